package com.valrinix.util;

/**
 * Helps convert objects into proper version numbers.
 */
public class VersioningHelper {

    /**
     * Converts a long containing one or more hex values into a version number.<br>
     * <b>Examples:</b><br>
     * <br>
     * 0xFF0D = 255.13<br>
     * 0x3F030001 = 63.3.0.1<br>
     * <br>
     * Be careful where you include periods!
     * @param num decimal representation of hex
     * @return version number
     */
    public static String dec2Version(long num){
        String version = "";
        // Zero and negative numbers give an empty hex string and so return "0".
        String numAsHex = dec2Hex(num);

        if (numAsHex.length() == 0) {
            return "0";
        }

        // if we have an odd number of values, first set is one number, subsequent numbers are two
        if(numAsHex.length() % 2 == 1) {
            version += hex2Dec(numAsHex.substring(0,1)) + ".";
            numAsHex = numAsHex.substring(1);
        }

        while(!numAsHex.isEmpty()) {
            // Each pair of hex digits becomes one decimal part from 0 to 255.
            version += hex2Dec(numAsHex.substring(0, 2)) + ".";
            numAsHex = numAsHex.substring(2);
        }

        if(!version.isEmpty()) {
            version = version.substring(0, version.length() - 1);
        }

        return version;
    }

    //converts dec to hex
    private static String dec2Hex(long dec){
        String returnVal = "";
        char[] hexChars = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F', };
        while (dec > 0){
            // Prepending puts the most significant digit first.
            returnVal = hexChars[(int)(dec%16)] + returnVal;
            dec = dec / 16;
        }
        return returnVal;
    }

    //converts hex to dec
    private static int hex2Dec(String hex){
        return Integer.parseInt(hex, 16);
    }

    /**
     * Provides the corresponding character of a number.
     * @param num number to convert, 1-26 will give you A-Z, anything else ?
     * @return ? or an uppercased letter
     */
    public static char int2Char(int num){
        // 1 + 64 is 'A' and 26 + 64 is 'Z'.
        return (num > 0 && num < 27 ? (char)((num + 64)) : '?');
    }
}

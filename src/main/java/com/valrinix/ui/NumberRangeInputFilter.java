/*
 * An Android input filter that lets an edit through only if the resulting text parses as a number
 * within the two bounds, given in either order, and has no more than the allowed count of digits
 * after the point. Returning null keeps the typed text, and returning an empty string replaces it
 * with nothing.
 */
package com.valrinix.ui;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberRangeInputFilter implements InputFilter {

    private final double minima;
    private final double maxima;
    private final int decimalPlaces;

    public NumberRangeInputFilter(double min, double max, int decimalPlaces) {
        this.minima = min;
        this.maxima = max;
        // A negative count is taken by its magnitude, so -2 allows two decimal places.
        this.decimalPlaces = Math.abs(decimalPlaces);
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The candidate text is dest with its dstart to dend span replaced by the new source.
            String input = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            // A lone point becomes "0." when decimals are allowed, so a value can start with the
            // point.
            if(input.equals(".") && decimalPlaces > 0){
                return "0.";
            }
            if(input.contains(".")){
                String tempStr = input.substring(input.indexOf(".") + 1);
                int digits = tempStr.length();
                // With two places allowed, "3.141" has three digits after the point and is
                // refused.
                if(digits > decimalPlaces){
                    return "";
                }
            }
            double value = Double.parseDouble(input);
            if (inRange(value)){
                return null;
            }
        } catch (NumberFormatException nfe) { }

        // Text that does not parse, such as "-" on its own, ends here through the caught
        // NumberFormatException.
        return "";
    }
    private boolean inRange(double input) {

        // Both bounds are inclusive and their order does not matter: min 10 and max 0 still accept
        // 5, and equal bounds accept only that one value.
        if(this.maxima > this.minima){
            return this.minima <= input && input <= this.maxima;
        }else{
            return this.maxima <= input && input <= this.minima;
        }
    }

}

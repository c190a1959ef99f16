/*
 * Reads, writes and deletes whole text files by path, always as UTF-8. Each method is static and
 * opens its own stream, so the methods share no state and need no call order.
 */
package com.valrinix.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes whole text files by path.
 */
public class FilesManager {

    public static boolean fileExists(String fileName) {
        // A folder standing at the path counts as absent, the same as a missing path.
        return new File(fileName).isFile();
    }

    public static String read(String fileName) throws IOException {
        File file = new File(fileName);
        // The buffer is sized from the file's length. The loop keeps reading because one read may
        // return fewer bytes, and it stops early at end of stream.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Replaces the file's contents, making its parent folders first.
     */
    public static void write(String fileName, String contents) throws IOException {
        File file = new File(fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot make " + parent);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(contents.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void remove(String fileName) throws IOException {
        File file = new File(fileName);
        // An absent file is not an error; only a failed delete of an existing file throws.
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot remove " + fileName);
        }
    }
}

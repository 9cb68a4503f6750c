/*
 * Copies files byte for byte and reads or writes whole text files as UTF-8. copyFile is static and
 * reports failure by returning false. The text methods are instance methods and throw IOException.
 */
package com.ixvoro.android.v5.v5comm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers: copying files and reading or writing a whole text file (UTF-8).
 */
public class FileUtils {

    /**
     * Copies src to dest, creating dest's folder; false when src is missing or the copy fails.
     */
    public static boolean copyFile(String src, String dest) {
        File source = new File(src);
        if (!source.isFile()) {
            return false;
        }
        File target = new File(dest);
        File parent = target.getParentFile();
        // Creates missing parent folders. The mkdirs result is ignored; if it fails, opening
        // target throws and copyFile returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // try-with-resources closes both streams, even when a read or write throws.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // Loops until read returns -1 at end of file. With a non-empty buffer, read never
            // returns 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * All bytes are gathered before decoding, so a multibyte UTF-8 character split across two
     * 4096-byte reads still decodes correctly.
     */
    public String readTextFile(String fileName) throws IOException {
        try (InputStream in = new FileInputStream(fileName)) {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Replaces the file's content with text.
     */
    public void writeTextFile(String fileName, String text) throws IOException {
        // append is false, so an existing file is truncated. Null text leaves an empty file.
        try (OutputStream out = new FileOutputStream(fileName, false)) {
            out.write(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
        }
    }
}

/*
 * Reads whole streams or files into bytes or strings. file2string first guesses the charset from
 * the file's first two bytes through getCharset, which opens and closes its own stream. It then
 * opens the file again and passes that stream to stream2string, which uses stream2bytes to read it
 * fully and decode it. stream2bytes closes the stream it is given, so callers must not use a
 * stream after passing it in.
 */
package com.sdk.base.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class IOUtile {

    /**
     * Charset used by stream2string when the caller passes null or an empty name.
     */
    private final static String CHARSET = "utf-8";

    /**
     * One-megabyte read buffer, allocated anew on each stream2bytes call.
     */
    private final static int LENGTH = 1024 * 1024;

    /**
     * Reads only the first two bytes. A file shorter than two bytes gives a negative value and
     * keeps UTF-8, as does a read failure.
     */
    public static String getCharset(File file) {
        String code = "UTF-8";
        BufferedInputStream bin = null;
        try {
            bin = new BufferedInputStream(new FileInputStream(file));
            // Guess the encoding from the first two bytes
            int p = (bin.read() << 8) + bin.read();
            // Only the listed byte-order marks pick another charset. Any other start, including
            // UTF-8 text without a mark, keeps UTF-8.
            switch (p) {
                case 0xefbb:
                    code = "UTF-8";
                    break;
                case 0xfffe:
                    code = "Unicode";
                    break;
                case 0xfeff:
                    code = "UTF-16BE";
                    break;
                default:
                    code = "UTF-8";
            }
        } catch (Exception e) {
        } finally {
            close(bin);
        }
        return code;
    }

    /**
     * A null argument does nothing, and a failure to close is printed rather than thrown, so
     * callers in finally blocks never see it.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static byte[] stream2bytes(InputStream input) {
        if (input == null) {
            return null;
        }

        byte[] out = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[LENGTH];
        try {
            // The loop ends on the first read that returns zero or less, which includes the -1
            // returned at end of stream.
            for (int n = input.read(buffer); n > 0; n = input.read(buffer)) {
                output.write(buffer, 0, n);
            }
            // If a read throws, out stays null, so the caller gets null rather than the bytes read
            // so far.
            out = output.toByteArray();
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(output);
            // The input is closed here whether reading succeeded or not.
            close(input);
        }

        return out;
    }

    public static String stream2string(InputStream input, String charsetName) {
        byte[] source = stream2bytes(input);
        if (source == null) {
            return null;
        }

        if (charsetName == null || charsetName.isEmpty()) {
            charsetName = CHARSET;
        }

        String result;
        try {
            result = new String(source, charsetName);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset instead of
            // failing.
            result = new String(source);
        }

        return result;
    }

    public static String file2string(File file) {
        try {
            // A missing or unreadable file makes the FileInputStream constructor throw, which is
            // printed, and the method returns null.
            return stream2string(new FileInputStream(file), getCharset(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}

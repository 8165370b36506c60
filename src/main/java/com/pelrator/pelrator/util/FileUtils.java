/*
 * Reads a file as UTF-8 text; readLines splits what readText returns.
 */
package com.pelrator.pelrator.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.List;

public final class FileUtils {

    /**
     * This is a static utility class.
     */
    private FileUtils() {}

    public static String readText(File file) throws IOException {

        InputStream is = new FileInputStream(file);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];

        try {
            Reader reader =
                    new BufferedReader(new InputStreamReader(is, "UTF-8"));

            int n;
            // Copying only n chars keeps a short final read from adding stale buffer contents.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            is.close();
        }

        return writer.toString();
    }

    public static List<String> readLines(File file) throws IOException {
        // Splits on LF or CRLF into a fixed-size list; split drops trailing empty strings, so
        // "a\n\n" gives [a], but an empty file gives [""].
        return Arrays.asList(readText(file).split("\\r?\\n"));
    }
}

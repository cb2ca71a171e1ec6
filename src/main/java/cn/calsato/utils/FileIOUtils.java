/*
 * Reads a whole file into memory, 8 KB at a time.
 */
package cn.calsato.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileIOUtils {

    /**
     * The whole file; a missing or unreadable file gives null.
     */
    public static byte[] readFile2BytesByStream(File file) {
        // Paths that do not exist, and directories, fail isFile and give null.
        if (file == null || !file.isFile()) {
            return null;
        }
        // The stream is closed on every path, including errors.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // Bytes already read are dropped; an error part way through gives null, never part of
            // the file.
            return null;
        }
    }
}

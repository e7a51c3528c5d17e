package app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    /**
     * Copies source and everything below it into target, creating folders as needed. Existing
     * files of the same name are overwritten.
     */
    public static void copyDirectory(File source, File target) throws IOException {
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("Cannot create " + target);
        }
        File[] children = source.listFiles();
        // listFiles returns null when the folder cannot be read.
        if (children == null) {
            throw new IOException("Cannot read " + source);
        }
        for (File child : children) {
            File copy = new File(target, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child, copy);
            } else {
                try (InputStream in = new FileInputStream(child); OutputStream out = new FileOutputStream(copy)) {
                    com.bumptech.glide.FileHelpers.copy(in, out);
                }
            }
        }
    }
}

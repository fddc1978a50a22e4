/*
 * Writes bitmaps to disk and copies files byte for byte.
 */
package com.talbedor.daojiashop.fileupload;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writing the pictures that are uploaded.
 */
public class FileOpreateUtils {

    /** Saves the bitmap as dir + name, a PNG when the name ends in .png, else a JPEG. */
    public static void saveFile(Bitmap bitmap, String dir, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) folder.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            // The format follows the name case-insensitively: "a.PNG" is saved as PNG, while
            // "a.jpg" or any other name is saved as JPEG at quality 90, which PNG ignores.
            bitmap.compress(name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // The stream is closed whether or not compress succeeds; an IOException still reaches
            // the caller.
            if (out != null) {
                out.close();
            }
        }
    }

    public static void copyfile(File from, File to) {
        // Opening the output stream would truncate a file copied onto itself, so identical paths
        // return at once.
        if (from.getAbsolutePath().equals(to.getAbsolutePath())) return;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the file, which ends the loop; each pass writes only
            // the n bytes just read.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            // Errors are printed and not rethrown, so copyfile returns normally either way.
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure while closing the output does not
            // keep the input open.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

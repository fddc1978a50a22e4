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
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    public static void copyfile(File from, File to) {
        if (from.getAbsolutePath().equals(to.getAbsolutePath())) return;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

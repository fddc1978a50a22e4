/*
 * Helpers for photos before upload. One loads a uri as a picture no larger than 1024 pixels on its
 * longer side. Others read the EXIF turn and undo it with a matrix, build a uri for a file to
 * share, and map a uri back to a file path. Each method is static and keeps no state, and
 * getBitmapFormUri opens the uri twice.
 */
package com.talbedor.daojiashop.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading, turning and locating the pictures taken or picked for upload.
 */
public class ImgBitmapUtil {
    private static final int MAX_SIDE = 1024;

    /** The picture behind the uri, scaled down so that its longer side is at most 1024 pixels. */
    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws FileNotFoundException, IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the width and height, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size doubles until the longer side divided by it is at most 1024. For 4000 by
        // 3000, sizes 1 and 2 give 4000 and 2000, both above 1024, and 4 gives 1000, so the
        // picture loads at 1000 by 750.
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        in = null;
        // The first stream has been read through, so the uri is opened again to decode the pixels.
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.talbedor.daojiashop.fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /** How far the photo's metadata says it is turned, in degrees. */
    public static int getBitmapDegree(String path) {
        try {
            // Only the three plain turns map to degrees. Any other orientation value, including
            // the mirrored ones, and any read failure give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // This returns a new bitmap and leaves the input unchanged. A 90 or 270 degree turn swaps
        // width and height, and filtering smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The file path behind a file or media uri, or null. */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        // A uri with no scheme is taken to be a plain path, the same as a file uri.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = null;
        try {
            // Other uris are looked up in the media store's DATA column, and the result is null
            // when no row comes back.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

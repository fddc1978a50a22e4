/*
 * Backs Volley's ImageLoader with an in-memory LruCache keyed by the string ImageLoader passes,
 * dropping the least recently used pictures once their byte total passes the limit.
 */
package com.talbedor.daojiashop.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Keeps the pictures Volley loaded in memory, up to 8 MB.
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Counts bytes, to match the 8 MiB limit. For example, a 1024 by 1024 ARGB_8888
            // picture is 4096 × 1024 bytes, or 4 MiB, so two fit.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}

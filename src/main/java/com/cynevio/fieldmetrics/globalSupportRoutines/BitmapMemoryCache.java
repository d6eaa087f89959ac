/*
 * Caches decoded bitmaps by string key for Volley's ImageLoader, evicting least recently used
 * entries once their summed byte size passes a limit taken from the screen size.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import androidx.collection.LruCache;

public class BitmapMemoryCache extends LruCache<String, Bitmap> implements com.android.volley.toolbox.ImageLoader.ImageCache {


    private BitmapMemoryCache(int cacheSize) {
        super(cacheSize);
    }

    public BitmapMemoryCache(Context context) {
        this(screenCacheSize(context));
    }

    // Room for three full-screen ARGB_8888 bitmaps
    private static int screenCacheSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width times height times four bytes, so a 1080x1920 screen gives 8,294,400 bytes and a
        // cache limit of 24,883,200.
        int screenBytes = dm.widthPixels * dm.heightPixels * 4;

        return screenBytes * 3;

    }

    @Override
    public Bitmap getBitmap(String key) {
        return get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Entries are measured in bytes, so the limit is a byte budget and not an entry count.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}

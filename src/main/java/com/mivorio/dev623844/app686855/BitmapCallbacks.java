package com.mivorio.dev623844.app686855;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one in-memory cache of decoded images, keyed by asset path and bounded to an eighth
 * of the heap.
 */
public final class BitmapCallbacks {

    private static BitmapCallbacks instance;

    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            return value.getBitmap().getByteCount();
        }
    };

    private BitmapCallbacks() {
    }

    public static synchronized BitmapCallbacks getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCallbacks();
        }
        return instance;
    }

    /**
     * Returns the cached image at once; else starts the task, which caches it, and returns null.
     */
    public BitmapDrawable loadBitmap(String assetPath, ImageLoadTask task) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached == null) {
            task.execute();
        }
        return cached;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}

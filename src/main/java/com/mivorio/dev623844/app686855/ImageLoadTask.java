/*
 * BitmapCallbacks.loadBitmap starts this task on a cache miss. The task reads the asset twice:
 * first for its bounds only, then to decode at the chosen sample size. It stores the result in the
 * shared cache before handing it to the view. The target size is fixed when the task is built. The
 * view's tag is the handshake: PhotoViewerFragment sets it to the path before loading and clears
 * it once an image is set, so a late result for a reused view is dropped.
 */
package com.mivorio.dev623844.app686855;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread, no larger than its view needs and within TextureLimits,
 * caches it, and sets it on the view only while the view's tag still names that asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    /**
     * Weak, so a pending task does not keep a destroyed page's view alive.
     */
    private final WeakReference<ImageView> imageViewRef;
    private final String assetPath;
    private final Context context;
    private final int targetWidth;
    private final int targetHeight;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.assetPath = assetPath;
        // The application context, so the task holds no activity.
        this.context = imageView.getContext().getApplicationContext();
        // The view's size where it is known, else the screen's.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        this.targetWidth = params != null && params.width > 0 ? params.width : metrics.widthPixels;
        this.targetHeight = params != null && params.height > 0 ? params.height : metrics.heightPixels;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            // Halves while the half still covers the target, then until within the texture limits.
            options.inSampleSize = 1;
            // Example: a 4000x3000 asset for a 1080x1920 target. At 1, the half (1500 high) is
            // shorter than 1920, but 4000 exceeds 2048, so the size becomes 2. At 2, 2000x1500
            // fits the limits and its half is too small, so 2 stays.
            while ((options.outWidth / (options.inSampleSize * 2) >= targetWidth && options.outHeight / (options.inSampleSize * 2) >= targetHeight)
                    || options.outWidth / options.inSampleSize > TextureLimits.maxBitmapWidth
                    || options.outHeight / options.inSampleSize > TextureLimits.maxBitmapHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            // Null when BitmapFactory cannot decode the stream; nothing is then cached.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            BitmapCallbacks.getInstance(context).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView imageView = imageViewRef.get();
        if (drawable != null && imageView != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}

package com.renlemex.renlemex.utils;

import android.content.Context;
import android.os.Handler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Carries the resize inputs from resizeImageAsync through to the load and write steps. The nested
 * classes read these fields directly.
 */
class PhotoUtils$2 extends PhotoUtils.ImageBoundCallback {
    final Context context;
    final PhotoUtils.ResizeBundle bundle;
    final PhotoUtils.OnImageResizedListener onImageResizedListener;
    final Handler handler;

    PhotoUtils$2(final Context context, final PhotoUtils.ResizeBundle bundle, final PhotoUtils.OnImageResizedListener onImageResizedListener, final Handler handler) {
        this.context = context;
        this.bundle = bundle;
        this.onImageResizedListener = onImageResizedListener;
        this.handler = handler;
    }

    @Override
    public void onImageBoundCalculated(final PhotoUtils.ImageBounds imageBounds) {
        // This runs on the main looper, because getCalculatedImageBoundsAsync posts the callback
        // there, so the load is started from the main thread.
        if (imageBounds != null) {
            // Load the image scaled to the calculated bounds
            Glide.with(this.context)
                    .load(this.bundle.getFilePath())
                    .apply(new RequestOptions().override(imageBounds.getWidth(), imageBounds.getHeight()))
                    .into(new PhotoUtils$2$1(this));
        }
    }
}

package com.renlemex.renlemex.utils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Receives the drawable loaded at the calculated bounds. The transition argument is ignored.
 */
class PhotoUtils$2$1 extends SimpleTarget<Drawable> {
    final PhotoUtils$2 callback;

    PhotoUtils$2$1(final PhotoUtils$2 callback) {
        this.callback = callback;
    }

    /**
     * Each ready resource starts a separate named thread. The drawable is handed over without
     * being copied here.
     */
    @Override
    public void onResourceReady(final Drawable drawable, final Transition<? super Drawable> transition) {
        // Compress and write the image off the main thread
        new Thread(new PhotoUtils$2$1$1(this, drawable), "PHOTOUTILS_RESIZE_IMAGE_THREAD")
                .start();
    }
}

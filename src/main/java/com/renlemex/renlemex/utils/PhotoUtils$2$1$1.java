package com.renlemex.renlemex.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the loaded image as a JPEG, lowering quality until the file fits the bundle's byte limit.
 * The path is then posted to the listener on the main looper.
 */
class PhotoUtils$2$1$1 implements Runnable {
    final PhotoUtils$2$1 target;
    final Drawable resource;

    PhotoUtils$2$1$1(final PhotoUtils$2$1 target, final Drawable resource) {
        this.target = target;
        this.resource = resource;
    }

    public void run() {
        String temporaryFilePath;
        if (this.target.callback.bundle.getTemporaryFilePath() != null) {
            temporaryFilePath = this.target.callback.bundle.getTemporaryFilePath();
        } else {
            // Default name uses the current millisecond, so two resizes started in the same
            // millisecond share one file.
            temporaryFilePath = this.target.callback.context.getCacheDir() + "/temp_" + System.currentTimeMillis() + ".jpg";
        }
        final File file = new File(temporaryFilePath);
        // An existing file is reused and overwritten in place, because the stream below opens with
        // append set to false.
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    if (this.target.callback.onImageResizedListener != null) {
                        this.target.callback.handler.post(new Runnable() {
                            public void run() {
                                PhotoUtils$2$1$1.this.target.callback.onImageResizedListener.onError("Temporary image file could not be created.");
                            }
                        });
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (this.target.callback.onImageResizedListener != null) {
                    this.target.callback.handler.post(new Runnable() {
                        public void run() {
                            PhotoUtils$2$1$1.this.target.callback.onImageResizedListener.onError("IO error creating temporary file output stream.");
                        }
                    });
                }
                return;
            }
        }
        // Lower the JPEG quality until the file fits the size limit
        int n = 100;
        boolean b = false;
        while (!b) {
            // 524288 bytes (512 KiB) is used whenever the bundle's limit is zero or negative.
            int n2 = 524288;
            if (this.target.callback.bundle.getMaximumAllowedFileSize() > 0) {
                n2 = this.target.callback.bundle.getMaximumAllowedFileSize();
            }
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file, false);
                ((BitmapDrawable) this.resource).getBitmap().compress(Bitmap.CompressFormat.JPEG, n, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                if (new File(temporaryFilePath).length() > n2) {
                    // Quality steps down by 10 and then by 1: 100, 90, …, 10, 9, …, 1. The loop
                    // stops once it would reach 0.
                    if (n > 10) {
                        n -= 10;
                    } else {
                        --n;
                    }
                    if (n > 0) {
                        continue;
                    }
                    // The last oversized file stays on disk, and its path is still reported
                    // through onImageResized.
                    Log.e("PHOTOUTILS", "Could not reduce quality to bring file below file size. Welp...");
                    b = true;
                } else {
                    b = true;
                }
            } catch (Exception ex2) {
                // A write failure ends the loop and is reported through onError.
                ex2.printStackTrace();
                b = true;
                Log.e("PHOTOUTILS", "Failure to create temporary file of required size.");
                if (this.target.callback.onImageResizedListener != null) {
                    this.target.callback.handler.post(new Runnable() {
                        public void run() {
                            PhotoUtils$2$1$1.this.target.callback.onImageResizedListener.onError("Failure to create temporary file of required size.");
                        }
                    });
                }
                return;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        if (this.target.callback.onImageResizedListener != null) {
            this.target.callback.handler.post(new Runnable() {
                public void run() {
                    PhotoUtils$2$1$1.this.target.callback.onImageResizedListener.onImageResized(temporaryFilePath);
                }
            });
        }
    }
}

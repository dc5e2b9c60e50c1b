/*
 * Builds camera and gallery intents for getting a photo, reads an image's dimensions and scales
 * them to fit a square limit, and re-encodes an image as a JPEG under a byte limit. getPhotoIntent
 * returns the intent together with the camera's target file path in a PhotoHelperBundle.
 * resizeImageAsync starts a chain of steps. First the bounds are read on a worker thread and
 * posted to the main looper. ResizeBoundCallback then has Glide load the file at those bounds, and
 * ResizedImageTarget hands the drawable to a ResizedImageWriter thread. That writer compresses at
 * falling quality and posts the result or an error to the listener through the main-thread Handler
 * held by the callback.
 */
package com.renlemex.renlemex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotoUtils {

    /**
     * getPhotoIntent acts only on these two TYPE values; for any other value it returns a bundle
     * whose intent and path are both null.
     */
    public static final int PHOTO_TYPE_TAKE = 0;
    public static final int PHOTO_TYPE_CHOOSE = 1;

    /**
     * Creates an empty .jpg in the shared public Pictures directory, with a name like
     * JPEG_<yyyyMMdd_HHmmss>_ plus the random part that File.createTempFile adds, so two calls in
     * the same second get different files. Throws IOException when the file cannot be created.
     */
    public static File createImageFile(final Context CONTEXT) throws IOException {
        // Create an image file name
        String temporaryTimeStamp =
                "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK).format(new Date()) + "_";

        File storageDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // mkdir creates only the last path level; if the directory still does not exist,
        // createTempFile below throws IOException to the caller.
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }

        return File.createTempFile(
                temporaryTimeStamp, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        );
    }

    /* METHOD USED IN CASES WHERE CALCULATION OF IMAGE BOUNDS IS NOT NEEDED ON MAIN THREAD */
    public static ImageBounds getCalculatedImageBounds(final String TEMPORARY_URI, final int MAXIMUM_IMAGE_SIZE) {
        // Set the options
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight, so large photos cost no pixel memory here.
        options.inJustDecodeBounds = true;

        // Read only the dimensions of the image at the given path
        BitmapFactory.decodeFile(TEMPORARY_URI, options);

        // Get the current height/ width
        int imageHeight = options.outHeight;
        int imageWidth =  options.outWidth;

        // Width is scaled first, then height, each time keeping the aspect ratio and rounding
        // down, so both sides end at or below MAXIMUM_IMAGE_SIZE. With a limit of 1000, 4000x3000
        // gives ratio 0.25 and 1000x750. For 2000x5000, the first step gives 1000x2500, then a
        // height ratio of 0.4 gives 1000x400. An image already inside the limit is returned as is;
        // if decoding fails, BitmapFactory leaves both sizes at -1 and they pass through
        // unchanged.
        if (imageWidth > MAXIMUM_IMAGE_SIZE) {
            double ratio = ((double)MAXIMUM_IMAGE_SIZE / (double)imageWidth);
            imageWidth = MAXIMUM_IMAGE_SIZE;
            imageHeight = (int)Math.floor(imageHeight * ratio);
        }
        if (imageHeight > MAXIMUM_IMAGE_SIZE) {
            double ratio = ((double)MAXIMUM_IMAGE_SIZE / (double)imageHeight);
            imageHeight = MAXIMUM_IMAGE_SIZE;
            imageWidth = (int)Math.floor(imageWidth * ratio);
        }

        return new ImageBounds(imageWidth, imageHeight);
    }

    /**
     * Runs the bounds calculation on a new thread so the file read stays off the caller's thread,
     * then posts to the main looper, so CALLBACK runs on the main thread whichever thread called
     * this. Each call starts its own thread.
     */
    public static void getCalculatedImageBoundsAsync(final String TEMPORARY_URI, final int MAXIMUM_IMAGE_SIZE, final ImageBoundCallback CALLBACK) {
        final Handler HANDLER = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ImageBounds IMAGE_BOUNDS = getCalculatedImageBounds(TEMPORARY_URI, MAXIMUM_IMAGE_SIZE);

                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        CALLBACK.onImageBoundCalculated(IMAGE_BOUNDS);
                    }
                });
            }
        }).start();
    }

    /**
     * Turns a gallery pick result into a filesystem path by querying the MediaStore DATA column
     * for the URI in INTENT.getData(). Returns null when the query gives no cursor, and closes the
     * cursor before returning the path.
     */
    public static String getPhotoFilePathFromChooseIntent(final Context CONTEXT, final Intent INTENT) {
        Uri selectedImage = INTENT.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = CONTEXT.getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String filePathString = cursor.getString(columnIndex);
            cursor.close();

            return filePathString;
        }

        return null;
    }

    /* Returns a PhotoHelperBundle holding the intent to start and, when taking a photo,
    the path of the file the camera will write to */
    public static PhotoHelperBundle getPhotoIntent(final Context CONTEXT, final int TYPE) {
        PhotoHelperBundle photoHelperBundle = new PhotoHelperBundle();

        // The bundle's file path is set as soon as the file exists, but its intent only after a
        // content URI has been built. If createImageFile throws, both stay null and only the stack
        // trace is printed.
        if (TYPE == PHOTO_TYPE_TAKE) {
            // Prepare the intent
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File photoFile = null;

            // Create the File where the photo should go
            try {
                photoFile = createImageFile(CONTEXT);

                // Apply this to the bundle
                photoHelperBundle.setFilePath(photoFile.getAbsolutePath());
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // getUriForFile throws IllegalArgumentException when no FileProvider with this
                // authority covers the directory of photoFile.
                Uri photoURI = FileProvider.getUriForFile(CONTEXT,
                        CONTEXT.getApplicationContext().getPackageName() + ".provider", photoFile);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // setFlags replaces any flags already on the intent. The read and write grants let
                // the camera app write into the content URI it receives through EXTRA_OUTPUT.
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Grants are also given directly to every package able to handle the capture
                // intent, because the app that will handle it is known only once the intent is
                // launched.
                setupProviderPermissions(CONTEXT, intent, photoURI);

                photoHelperBundle.setIntent(intent);
            }
        }

        // For CHOOSE only the intent is set and the file path stays null; the picked image's path
        // comes from the result intent, for example through getPhotoFilePathFromChooseIntent.
        if (TYPE == PHOTO_TYPE_CHOOSE) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            Intent choser = Intent.createChooser(photoPickerIntent, "Choose Image From");

            photoHelperBundle.setIntent(choser);
        }

        return photoHelperBundle;
    }

    /**
     * Entry point of the resize chain. A null RESIZE_BUNDLE is logged and LISTENER is never
     * called. The bundle's starting resolution is the bounds limit, so with the default 1000 the
     * image is first downscaled to fit 1000x1000 before any quality reduction.
     */
    public static void resizeImageAsync(final Context CONTEXT, final ResizeBundle RESIZE_BUNDLE, final OnImageResizedListener LISTENER) {
        if (RESIZE_BUNDLE == null) {
            Log.e("PHOTOUTILS", "Could not create resized image, ResizeBundle is NULL.");
            return;
        }

        // The handler will help us send messages back to our listener on the main thread
        final Handler HANDLER = new Handler(CONTEXT.getMainLooper());

        // The callback is used to catch the finished bound values
        PhotoUtils.getCalculatedImageBoundsAsync(RESIZE_BUNDLE.getFilePath(), RESIZE_BUNDLE.getStartingResolution(),
                new ResizeBoundCallback(CONTEXT, RESIZE_BUNDLE, LISTENER, HANDLER));
    }

    /**
     * Grants read and write access to FILE_URI to the package of each activity that matches INTENT
     * under MATCH_DEFAULT_ONLY; if none match, nothing is granted.
     */
    public static void setupProviderPermissions(final Context CONTEXT, final Intent INTENT, final Uri FILE_URI) {
        // Grab the list of possible activities and ensure we have all the permissions
        // to access the URI
        List<ResolveInfo> list = CONTEXT.getPackageManager().queryIntentActivities(INTENT, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : list) {
            CONTEXT.grantUriPermission(resolveInfo.activityInfo.packageName, FILE_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * Width and height pair fixed at construction; note the constructor takes width before height.
     */
    public static class ImageBounds {
        private int height = 0;
        private int width = 0;

        public ImageBounds(int WIDTH, int HEIGHT) {
            this.width = WIDTH;
            this.height = HEIGHT;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }

    /**
     * Receives the result of getCalculatedImageBoundsAsync, once, on the main thread.
     */
    public static abstract class ImageBoundCallback {
        public abstract void onImageBoundCalculated(ImageBounds IMAGE_BOUNDS);
    }

    /**
     * Receives the outcome of resizeImageAsync. onImageResized gets the path of the written JPEG
     * and onError a short message, both on the main thread.
     */
    public static abstract class OnImageResizedListener {
        public abstract void onImageResized(String RESIZED_FILE_PATH); // Result on completion
        public abstract void onError(String ERROR_MESSAGE); // Reports error
    }

    /**
     * Result of getPhotoIntent. Either field may be null, so check getIntent() before starting an
     * activity with it.
     */
    public static class PhotoHelperBundle {
        private String filePath = null;
        private Intent intent = null;

        public String getFilePath() {
            return filePath;
        }

        public Intent getIntent() {
            return intent;
        }

        public void setFilePath(String FILE_PATH) {
            this.filePath = FILE_PATH;
        }

        public void setIntent(Intent INTENT) {
            this.intent = INTENT;
        }
    }

    /**
     * Settings for resizeImageAsync. A maximumAllowedFileSize of zero or below makes the writer
     * use its 524288-byte (512 KiB) default. A null temporaryFilePath means a new
     * temp_<millis>.jpg in the app cache directory.
     */
    public static class ResizeBundle {
        private int maximumAllowedFileSize = -1; // Custom file size limit (bytes)
        private int startingResolution = 1000; // Upper limit to the resolution
        private String filePath = null; // Used to read the file
        private String temporaryFilePath = null; // Use a custom temporary path

        /**
         * Writes straight into a single ResizeBundle, and build returns that same instance, so
         * setters called after build still change the built bundle.
         */
        public static class Builder {
            private ResizeBundle bundle;

            public Builder(String FILE_PATH) {
                bundle = new ResizeBundle(FILE_PATH);
            }

            public ResizeBundle build() {
                return bundle;
            }

            public Builder setMaximumAllowedFileSize(int MAX_ALLOWED_FILE_SIZE) {
                bundle.setMaximumAllowedFileSize(MAX_ALLOWED_FILE_SIZE);
                return this;
            }

            public Builder setStartingResolution(int STARTING_RESOLUTION) {
                bundle.setStartingResolution(STARTING_RESOLUTION);
                return this;
            }

            public Builder setTemporaryFilePath(String TEMPORARY_FILE_PATH) {
                bundle.setTemporaryFilePath(TEMPORARY_FILE_PATH);
                return this;
            }
        }

        public ResizeBundle(String FILE_PATH) {
            this.filePath = FILE_PATH;
        }

        public String getFilePath() {
            return filePath;
        }

        public int getMaximumAllowedFileSize() {
            return maximumAllowedFileSize;
        }

        public int getStartingResolution() {
            return startingResolution;
        }

        public String getTemporaryFilePath() {
            return temporaryFilePath;
        }

        public void setFilePath(String FILE_PATH) {
            this.filePath = FILE_PATH;
        }

        public void setMaximumAllowedFileSize(int MAX_ALLOWED_FILE_SIZE) {
            this.maximumAllowedFileSize = MAX_ALLOWED_FILE_SIZE;
        }

        public void setStartingResolution(int STARTING_RESOLUTION) {
            this.startingResolution = STARTING_RESOLUTION;
        }

        public void setTemporaryFilePath(String TEMPORARY_FILE_PATH) {
            this.temporaryFilePath = TEMPORARY_FILE_PATH;
        }
    }

    /**
     * Second step of the chain. It holds the bundle, listener and main-thread handler, which the
     * later steps reach through ResizedImageTarget.callback. Its Context goes to Glide.with, which
     * ties the load to that context's lifecycle.
     */
    static class ResizeBoundCallback extends PhotoUtils.ImageBoundCallback {
        final Context context;
        final PhotoUtils.ResizeBundle bundle;
        final PhotoUtils.OnImageResizedListener onImageResizedListener;
        final Handler handler;

        ResizeBoundCallback(final Context context, final PhotoUtils.ResizeBundle bundle, final PhotoUtils.OnImageResizedListener onImageResizedListener, final Handler handler) {
            this.context = context;
            this.bundle = bundle;
            this.onImageResizedListener = onImageResizedListener;
            this.handler = handler;
        }

        @Override
        public void onImageBoundCalculated(final PhotoUtils.ImageBounds imageBounds) {
            // If imageBounds is null nothing is loaded and the listener is not called. override
            // makes Glide size the loaded image to the bounds computed earlier instead of decoding
            // it at full size.
            if (imageBounds != null) {
                // Load the image scaled to the calculated bounds
                Glide.with(this.context)
                        .load(this.bundle.getFilePath())
                        .apply(new RequestOptions().override(imageBounds.getWidth(), imageBounds.getHeight()))
                        .into(new ResizedImageTarget(this));
            }
        }
    }

    /**
     * Glide delivers the drawable on the main thread, so onResourceReady only starts a named
     * worker thread for the compression and file writes.
     */
    static class ResizedImageTarget extends SimpleTarget<Drawable> {
        final ResizeBoundCallback callback;

        ResizedImageTarget(final ResizeBoundCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResourceReady(final Drawable drawable, final Transition<? super Drawable> transition) {
            // Compress and write the image off the main thread
            new Thread(new ResizedImageWriter(this, drawable), "PHOTOUTILS_RESIZE_IMAGE_THREAD")
                    .start();
        }

        /**
         * A file missing or not an image: reported on the main looper, where Glide calls this.
         */
        @Override
        public void onLoadFailed(final Drawable errorDrawable) {
            if (this.callback.onImageResizedListener != null) {
                this.callback.onImageResizedListener.onError("Image could not be loaded.");
            }
        }
    }

    /**
     * Last step of the chain. It writes the drawable to the bundle's temporary path or to a new
     * cache file, retrying at lower quality, and posts every outcome to the listener through the
     * callback's handler.
     */
    static class ResizedImageWriter implements Runnable {
        final ResizedImageTarget target;
        final Drawable resource;

        ResizedImageWriter(final ResizedImageTarget target, final Drawable resource) {
            this.target = target;
            this.resource = resource;
        }

        public void run() {
            String temporaryFilePath;
            if (this.target.callback.bundle.getTemporaryFilePath() != null) {
                temporaryFilePath = this.target.callback.bundle.getTemporaryFilePath();
            } else {
                temporaryFilePath = this.target.callback.context.getCacheDir() + "/temp_" + System.currentTimeMillis() + ".jpg";
            }
            final File file = new File(temporaryFilePath);
            // An existing file is reused and overwritten, because the stream below opens with
            // append set to false. If createNewFile returns false or throws, the run ends with
            // onError.
            if (!file.exists()) {
                try {
                    if (!file.createNewFile()) {
                        if (this.target.callback.onImageResizedListener != null) {
                            this.target.callback.handler.post(new Runnable() {
                                public void run() {
                                    ResizedImageWriter.this.target.callback.onImageResizedListener.onError("Temporary image file could not be created.");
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
                                ResizedImageWriter.this.target.callback.onImageResizedListener.onError("IO error creating temporary file output stream.");
                            }
                        });
                    }
                    return;
                }
            }
            // Lower the JPEG quality until the file fits the size limit
            int quality = 100;
            boolean done = false;
            // Each pass rewrites the whole file at the current quality and then measures its
            // length. Quality falls by 10 down to 10, then by 1: 100, 90, ..., 10, 9, ..., 1. If
            // the file is still too large when quality would reach 0, the loop stops and keeps the
            // last oversized file. For example, a 600000-byte file against the 524288 default
            // leads to another pass.
            while (!done) {
                // Read again on each pass; the 524288 default applies whenever the bundle's limit
                // is zero or below.
                int maximumFileSize = 524288;
                if (this.target.callback.bundle.getMaximumAllowedFileSize() > 0) {
                    maximumFileSize = this.target.callback.bundle.getMaximumAllowedFileSize();
                }
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file, false);
                    ((BitmapDrawable) this.resource).getBitmap().compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    if (new File(temporaryFilePath).length() > maximumFileSize) {
                        if (quality > 10) {
                            quality -= 10;
                        } else {
                            --quality;
                        }
                        if (quality > 0) {
                            continue;
                        }
                        Log.e("PHOTOUTILS", "Could not reduce quality to bring file below file size. Welp...");
                        done = true;
                    } else {
                        done = true;
                    }
                } catch (Exception e) {
                    // A write failure ends the loop and is reported through onError.
                    e.printStackTrace();
                    done = true;
                    Log.e("PHOTOUTILS", "Failure to create temporary file of required size.");
                    if (this.target.callback.onImageResizedListener != null) {
                        this.target.callback.handler.post(new Runnable() {
                            public void run() {
                                ResizedImageWriter.this.target.callback.onImageResizedListener.onError("Failure to create temporary file of required size.");
                            }
                        });
                    }
                    // Returning here skips the success post, so after a write failure only onError
                    // is called; the finally block still runs first.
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
            // Reached both when the file fits and when quality ran out, so a call to
            // onImageResized does not mean the file is under the size limit.
            if (this.target.callback.onImageResizedListener != null) {
                this.target.callback.handler.post(new Runnable() {
                    public void run() {
                        ResizedImageWriter.this.target.callback.onImageResizedListener.onImageResized(temporaryFilePath);
                    }
                });
            }
        }
    }
}

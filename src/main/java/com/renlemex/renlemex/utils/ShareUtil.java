/*
 * Shares a content link as text through the system chooser, with an optional image attached
 * through a FileProvider. shareService and its SupportService overload choose a message template
 * by service type and build a link from the item ID. shareContent then fetches the preview image
 * from Glide's cache on a background thread and hands off to internalShareContent on the main
 * thread. Sharing still goes ahead without the image if fetching it fails.
 */
package com.renlemex.renlemex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.request.RequestOptions;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.entity.support.SupportService;
import com.renlemex.renlemex.data.network.Networking;

import java.io.File;
import java.util.List;

public class ShareUtil {

    /**
     * Adds a fixed path segment in front of the shortcode and lets Networking build the full
     * wellbeing URL from it.
     */
    public static String createContentUrl(String shortcode) {
        return Networking.getWellbeingBaseUrl("0004/" + shortcode);
    }

    /**
     * The share text is the title, a space, then the URL; for example "Try this" and "x/y" give
     * "Try this x/y". If a file is given, it is exposed under the "<package>.provider" authority.
     * If that fails, the text is shared without it.
     */
    private static void internalShareContent(Context context, String contentUrl, String titleText, File file) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareText = titleText + " " + contentUrl;
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        Log.d("SHARE_UTIL", "Content Url: " + contentUrl);

        Uri uriForFile = null;

        if(file != null) {

            try {
                // Attach the image file to the Intent
                uriForFile = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                // setFlags replaces any flags already on the intent; only the read grant is needed
                // here.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch(Exception ex) {
                ex.printStackTrace();
            }

        }

        Intent chooser = Intent.createChooser(shareIntent, context.getString(R.string.generic_share_with));

        // Only continue if there are apps able to fulfill the chooser
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
        // When no activity matches, a toast is shown and nothing is started.
        if(resInfoList.size() > 0) {

            if(uriForFile != null) {

                // The user's pick is not known in advance, so every app listed for the chooser
                // gets read access to the file URI.
                for (int i = 0; i < resInfoList.size(); i++) {
                    ResolveInfo resolveInfo = resInfoList.get(i);
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Log.d("SHARE_UTIL", "Granting read URI permission to: " + packageName);
                }

            }

            try {
                context.startActivity(chooser);
            } catch(Exception ex) {
                ex.printStackTrace();
            }

        } else
            Toast.makeText(context, context.getString(R.string.sharing_error_no_apps), Toast.LENGTH_LONG).show();

    }

    /**
     * Handler is bound to the main looper, so both outcomes below run internalShareContent on the
     * UI thread. The Glide call blocks on get(), which is why it runs on a new thread.
     */
    public static void shareContent(final Context context, final String contentUrl, final String message, final String imageUrl) {

        final Handler handler = new Handler(context.getMainLooper());

        (new Thread(new Runnable() {              // Load the image off the main thread
            @Override
            public void run() {

                try {

                    // onlyRetrieveFromCache means the image must already be in Glide's cache.
                    // Otherwise the request fails, the catch below runs, and the share goes out
                    // without an image.
                    final File imageFile = com.bumptech.glide.Glide.with(context)
                            .downloadOnly()
                            .load(imageUrl)
                            .apply(new RequestOptions().onlyRetrieveFromCache(true)
                                    .error(R.mipmap.ic_launcher))
                            .submit()
                            .get();

                    handler.post(new Runnable() {
                        public void run() {
                            // UI thread
                            internalShareContent(context, contentUrl, message, imageFile);

                        }
                    });

                } catch(Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            // UI thread
                            internalShareContent(context, contentUrl, message, null);

                        }
                    });
                }

            }
        })).start();

    }

    public static void shareService(final Context context,
                                    int typeId, int itemId,
                                    String title, String imagePreviewUrl, String subtitle) {

        // The shared link points at "service/<itemId>". For example, item 15 gives the suffix
        // "service/15".
        String serviceUrlSuffix = "service/" + itemId;

        String appName = context.getString(R.string.app_name);

        // The generic message is the default and is kept for any type, or native feature ID, not
        // matched below.
        String message = context.getString(R.string.sharing_service_message_generic,
                title,
                subtitle,
                appName);

        if(typeId == SupportService.TYPE_CHALLENGE) {

            message = context.getString(R.string.sharing_service_message_challenge,
                    title,
                    subtitle,
                    appName);

        } else if(typeId == SupportService.TYPE_NATIVE_FEATURE) {

            // For some of the more in depth features, use a different string.

            if (itemId == SupportService.SERVICE_ID_BREATHING_CONTROL || itemId == SupportService.SERVICE_ID_BELLY_BREATHING || itemId == SupportService.SERVICE_ID_FOUR_SEVEN_EIGHT_BREATHING) {

                // The breathing, here-and-now and pomodoro templates take only the subtitle and
                // app name, not the title.
                message = context.getString(R.string.sharing_service_message_native_breathing,
                        subtitle,
                        appName);

            } else if (itemId == SupportService.SERVICE_ID_HERE_AND_NOW) {

                message = context.getString(R.string.sharing_service_message_here_now,
                        subtitle,
                        appName);

            } else if (itemId == SupportService.SERVICE_ID_POMODORO) {

                message = context.getString(R.string.sharing_service_message_pomodoro,
                        subtitle,
                        appName);

            }

        } else if(typeId == SupportService.TYPE_PODCAST) {

            message = context.getString(R.string.sharing_service_message_podcast,
                    title,
                    subtitle,
                    appName);

        } else if(typeId == SupportService.TYPE_YOUTUBE) {

            message = context.getString(R.string.sharing_service_message_video,
                    title,
                    subtitle,
                    appName);

        }

        shareContent(context, createContentUrl(serviceUrlSuffix), message, imagePreviewUrl);

    }

    public static void shareService(final Context context,
                                    SupportService supportService, String subtitle) {

        // Uses the service ID when it is positive and otherwise the support service's own ID. For
        // example, id 12 with serviceId 0 or null gives 12, and serviceId 7 gives 7.
        int intentId = supportService.getId();

        if(supportService.getServiceId() != null && supportService.getServiceId() > 0)
            intentId = supportService.getServiceId();

        // getTypeId() is unboxed into the int parameter here, so the type ID must be non-null.
        shareService(context,
                supportService.getTypeId(),
                intentId, // Fall back to the Support Service id if there is no Service id
                supportService.getTitle(),
                supportService.getImageUrl(),
                subtitle);

    }

}

/*
 * Asks the user whether they want to rate the app and, on a yes, opens the app's Google Play
 * listing. A second path asks the Play in-app review library for a review flow and falls back to
 * the same listing when that request fails. Both paths end in launchPlayStoreIntent, which needs a
 * live Activity because it starts activities from it.
 */
package com.renlemex.renlemex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.renlemex.renlemex.R;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class RatingUtil {


    /**
     * Tries the store's own scheme first and the web listing second, and stops at the first
     * startActivity that does not throw. If both throw, nothing opens and only the stack traces
     * are printed.
     */
    private static void launchPlayStoreIntent(Activity context) {

        String[] urls = {
                "market://details?id=" + context.getPackageName(),
                "http://play.google.com/store/apps/details?id=" + context.getPackageName()
        };

        for (String url : urls) {

            Uri uri = Uri.parse(url);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of this app's back stack once the user leaves
            // it, and MULTIPLE_TASK lets it open as a separate task.
            int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
            // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so it is added only on those
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
            }
            goToMarket.addFlags(flags);
            try {
                context.startActivity(goToMarket);
                break; // stop after first successful call, if it succeeds
            } catch (Exception e) {
                e.printStackTrace();
            }

        }



    }

    /**
     * Does not show a dialog of its own; it goes straight to the store listing.
     */
    private static void showFallbackPlayStoreRatingDialog(Activity context) {
        launchPlayStoreIntent(context);
    }

    /**
     * Requests review info asynchronously and, on success, launches the review flow over the given
     * activity. A failed request, or an exception while setting the request up, sends the user to
     * the store listing instead. The outcome of the launched flow is only logged, with no
     * fallback.
     */
    private static void showInAppRatingDialog(Activity context) {

        try {

            final ReviewManager reviewManager = ReviewManagerFactory.create(context);
            Task<ReviewInfo> requestReviewFlow = reviewManager.requestReviewFlow();
            requestReviewFlow.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = reviewManager.launchReviewFlow(context, reviewInfo);
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {

                                if (task.isSuccessful()) {
                                    Log.d("REVIEW", "Shown review.");
                                } else {
                                    Log.e("REVIEW", "Did not show review.");
                                }
                            }
                        });
                    } else {
                        // The review info request failed, so the store listing is used in its
                        // place.
                        showFallbackPlayStoreRatingDialog(context);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            showFallbackPlayStoreRatingDialog(context);
        }


    }

    /**
     * Builds a two-button dialog from string resources. The positive button dismisses it and opens
     * the store listing, and the negative button only dismisses it.
     */
    public static void showPlayStoreRatingDialog(Activity context) {

        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(R.string.rating_title)
                .setMessage(R.string.rating_message)
                .setPositiveButton(R.string.rating_positive_response, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        launchPlayStoreIntent(context);
                    }})
                .setNegativeButton(R.string.rating_negative_response, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancelled the dialog
                        dialog.dismiss();
                    }})
                .show();

    }


}

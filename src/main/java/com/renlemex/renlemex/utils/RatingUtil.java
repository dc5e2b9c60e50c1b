package com.renlemex.renlemex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.b_2;
import com.google.android.play.core.review.c_2;
import com.renlemex.renlemex.R;

import d.b.a.e.a.d.a;
import d.b.a.e.a.d.e_2;

public class RatingUtil {


    /**
     * Tries the market: scheme first, then the web URL. It stops at the first startActivity that
     * does not throw. If neither URL can be handled, both failures are only printed and nothing is
     * shown.
     */
    private static void launchPlayStoreIntent(Activity context) {

        String[] urls = {
                "market://details?id=" + context.getPackageName(),
                "http://play.google.com/store/apps/details?id=" + context.getPackageName()
        };

        for (String url : urls) {

            Uri uri = Uri.parse(url);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // The store page opens in its own task, outside this app's back stack. NEW_DOCUMENT
            // exists only from Lollipop on, hence the version check.
            int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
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

    private static void showFallbackPlayStoreRatingDialog(Activity context) {
        launchPlayStoreIntent(context);
    }

    /**
     * If the first step does not succeed, or setting it up throws, the user is sent to the store
     * listing instead. A failure of the second step is only logged and has no fallback.
     */
    private static void showInAppRatingDialog(Activity context) {

        try {

            final b_2 reviewManager = c_2.a(context);
            e_2<ReviewInfo> requestReviewFlow = reviewManager.b();
            requestReviewFlow.a(new a<ReviewInfo>() {
                @Override
                public void onComplete(e_2<ReviewInfo> task) {
                    if (task.g()) {
                        ReviewInfo reviewInfo = task.e();
                        e_2<Void> flow = reviewManager.a(context, reviewInfo);
                        flow.a(new a<Void>() {
                            @Override
                            public void onComplete(e_2<Void> task) {

                                if (task.g()) {
                                    Log.d("REVIEW", "Shown review.");
                                } else {
                                    Log.e("REVIEW", "Did not show review.");
                                }
                            }
                        });
                    } else {
                        // The first step did not succeed, so the store listing opens directly.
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
     * Asks the user before leaving the app. Only the positive button opens the store; the negative
     * one just dismisses.
     */
    public static void showPlayStoreRatingDialog(Activity context) {

        new androidx.appcompat.app.c_2.a(context)
                .n(R.string.rating_title)
                .f(R.string.rating_message)
                .k(R.string.rating_positive_response, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        launchPlayStoreIntent(context);
                    }})
                .h(R.string.rating_negative_response, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancelled the dialog
                        dialog.dismiss();
                    }})
                .q();

    }


}

/*
 * Runs a bottom navigation bar. It marks one area active, shows today's habit-log progress in a
 * pie, and reports the areas the user taps. setupNavigationBar reads today's HabitLog rows from
 * Realm to fill the pie, attaches tap handlers to five containers, and then marks the initial
 * area. Each tap goes through onNavigationItemClick, which updates the visuals before notifying
 * the listener. NAVIGATION_AREA_CHALLENGES has no row in the item table, so passing it leaves
 * every item inactive.
 */
package com.renlemex.renlemex.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.view.WellbeingPieView;

import io.realm.RealmResults;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class NavigationBarUtil {

    public static final int NAVIGATION_AREA_FEED = 1;
    public static final int NAVIGATION_AREA_CHALLENGES = 2;
    public static final int NAVIGATION_AREA_WELLBEING = 3;
    public static final int NAVIGATION_AREA_SUPPORT = 4;
    public static final int NAVIGATION_AREA_MONEY = 5;
    public static final int NAVIGATION_AREA_CHARLEY = 6;

    /**
     * Receives one of the NAVIGATION_AREA_ constants whenever the user taps an item.
     */
    public static abstract class OnNavigationChangedListener {
        public abstract void onNavigationChanged(int naviagtionArea);
    }

    private static void onNavigationItemClick(View root, int naviagtionArea, OnNavigationChangedListener listener) {
        onNavigationItemClick(root, naviagtionArea, listener, true);
    }

    /**
     * Passing false for user updates only the visuals and does not fire the listener. A null
     * listener is allowed.
     */
    private static void onNavigationItemClick(View root, int naviagtionArea, OnNavigationChangedListener listener, boolean user) {
        setNavigationActive(root, naviagtionArea);

        if (user && listener != null) {
            listener.onNavigationChanged(naviagtionArea);
        }
    }

    public static void setNavigationActive(View root, int naviagtionArea) {
        // Each row is {area, container id, inactive icon, active icon}, and the code reads the
        // rows by index.
        int[][] items = new int[][] {
                { NAVIGATION_AREA_FEED, R.id.llFeed, R.drawable.ic_feed_empty, R.drawable.ic_feed_filled },
                { NAVIGATION_AREA_MONEY, R.id.llMoney, R.drawable.ic_mood_journal_empty, R.drawable.ic_mood_journal_filled },
                { NAVIGATION_AREA_WELLBEING, R.id.llWellbeing, R.drawable.ic_wellbeing_empty, R.drawable.ic_wellbeing_filled },
                { NAVIGATION_AREA_SUPPORT, R.id.llSupport, R.drawable.ic_explore_empty, R.drawable.ic_explore },
                { NAVIGATION_AREA_CHARLEY, R.id.llCharley, R.drawable.ic_charley_empty, R.drawable.ic_charley_filled }
        };

        for (int[] item : items) {
            float alpha;
            int icon;
            int color;

            // For area 3, for example, llWellbeing gets alpha 1.0 and ic_wellbeing_filled, while
            // every other container gets alpha 0.4 and its empty icon.
            if (item[0] == naviagtionArea) {
                alpha = 1.0f;
                icon = item[3];
                color = R.color.navigation_active;
            } else {
                alpha = 0.4f;
                icon = item[2];
                color = R.color.navigation_inactive;
            }

            ViewGroup container = root.findViewById(item[1]);
            // Containers missing from the layout are skipped, so layouts without some items still
            // work.
            if (container != null) {
                for (int i = 0; i < container.getChildCount(); i++) {
                    // The pie child is not faded. Its border colour switches instead, while every
                    // other child animates its alpha over 100 ms.
                    if (container.getChildAt(i).getId() != R.id.wbpPie) {
                        container.getChildAt(i).animate()
                                .setDuration(100)
                                .alpha(alpha);
                    } else {
                        WellbeingPieView wellbeingPieView = (WellbeingPieView)container.getChildAt(i);
                        wellbeingPieView.setBorderColourRes(color);
                    }
                    // Every ImageView child in the container gets the same icon.
                    if (container.getChildAt(i) instanceof ImageView) {
                        ((ImageView)container.getChildAt(i)).setImageResource(icon);
                    }
                }
            }
        }
    }

    public static void setupNavigationBar(Context context, final View root, int naviagtionArea, final OnNavigationChangedListener listener) {
        WellbeingPieView pieView = root.findViewById(R.id.wbpPie);
        WellbeingPieUtils.setupDefaultPie(pieView, context);

        // setup pie graph to represent habit logger data
        Realm realm = Realm.getDefaultInstance();
        Calendar now = Calendar.getInstance();
        // The time zone is set to UTC before the time is stripped. The query then matches only
        // logs whose date is exactly today's midnight in UTC.
        now.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateUtil.stripTimeFromCalendar(now);
        RealmResults results = realm.where(HabitLog.class).equalTo("date", now.getTime()).findAll();
        // The slice data is computed while the Realm is still open, and the instance is closed
        // right after.
        WellbeingPieView.PieSliceData data = WellbeingPieView.getPieSliceData(new ArrayList<>(results));
        realm.close();
        pieView.setPending(data.getPendingCategories());
        pieView.setCounts(data.getCompletedCounts());

        // show the star only when every pending category has at least one entry
        boolean allPending = true;
        // A star needs at least one pending category, and every pending category needs a non-zero
        // count. For example, pending [true, false, true] with counts [2, 0, 1] shows the star,
        // counts [2, 0, 0] don't, and no pending categories show no star.
        boolean anyPending = false;
        for (int i = 0; i < data.getPendingCategories().length; i++) {
            if (data.getPendingCategories()[i]) {
                anyPending = true;
                if (data.getCategoryCounts()[i] == 0) {
                    allPending = false;
                    break;
                }
            }
        }

        pieView.setShowStar(allPending && anyPending);

        // These handlers capture root and listener, and each tap counts as a user action, so the
        // listener fires.
        root.findViewById(R.id.llFeed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationItemClick(root, NAVIGATION_AREA_FEED, listener);
            }
        });

        root.findViewById(R.id.llCharley).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationItemClick(root, NAVIGATION_AREA_CHARLEY, listener);
            }
        });

        root.findViewById(R.id.llWellbeing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationItemClick(root, NAVIGATION_AREA_WELLBEING, listener);
            }
        });

        root.findViewById(R.id.llSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationItemClick(root, NAVIGATION_AREA_SUPPORT, listener);
            }
        });

        root.findViewById(R.id.llMoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationItemClick(root, NAVIGATION_AREA_MONEY, listener);
            }
        });

        // setup UI based on active navigation
        setNavigationActive(root, naviagtionArea);
    }
}

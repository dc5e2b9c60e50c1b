package com.renlemex.renlemex.fragment.shared;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.entity.support.SupportService;
import com.renlemex.renlemex.fragment.challenges.ChallengeFragment;
import com.renlemex.renlemex.fragment.chat.ChatbotFragment;
import com.renlemex.renlemex.fragment.feed.FeedFragment;
import com.renlemex.renlemex.fragment.journal.JournalFragment;
import com.renlemex.renlemex.fragment.support.SupportServiceListFragment;
import com.renlemex.renlemex.fragment.wellbeing.WellbeingLandingFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.NavigationBarUtil;

/**
 * The main screen once onboarded: the bottom navigation bar and, above it, the screen of the
 * chosen tab. Feed, Charley (the chat, shown first), Wellbeing, Explore and the mood journal each
 * start a fresh stack of child screens in flContent; screens opened from a tab navigate inside
 * this holder.
 *
 * Arguments: a deep link (ARG_DEEPLINK type, ARG_DEEPLINK_ID id) opens the tab that shows that
 * type and hands the id on under the names the tab's screen reads; ARG_TO_RESULTS_PAGE opens the
 * chat on its way to the score results.
 */
public class NavigationBarHolderFragment extends NavigableFragment {

    public static final String ARG_DEEPLINK = "_deepLink";
    public static final String ARG_DEEPLINK_ID = "_deepLinkId";
    public static final String ARG_TO_RESULTS_PAGE = "_toResultsPage";

    private static final String STATE_NAVIGATION_AREA = "_navigationArea";

    private View incNav;

    /**
     * The tab shown. Kept on the instance, so a view rebuilt after coming back keeps its tab.
     */
    private int navigationArea = NavigationBarUtil.NAVIGATION_AREA_CHARLEY;

    private NavigationBarViewModel navigationBarViewModel;

    private final NavigationBarUtil.OnNavigationChangedListener onNavigationChangedListener = new NavigationBarUtil.OnNavigationChangedListener() {
        @Override
        public void onNavigationChanged(int naviagtionArea) {
            // A tap on the tab already shown takes it back to its first screen
            showArea(naviagtionArea, null);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_navigation_holder, container, false);

        incNav = view.findViewById(R.id.incNav);

        if (savedInstanceState != null) {
            navigationArea = savedInstanceState.getInt(STATE_NAVIGATION_AREA, navigationArea);
        }

        //noinspection ConstantConditions
        navigationBarViewModel = ViewModelProviders.of(getActivity()).get(NavigationBarViewModel.class);

        NavigationBarUtil.setupNavigationBar(getContext(), incNav, navigationArea, onNavigationChangedListener);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupObservers();

        // The child screens outlive this view (e.g. when another screen was shown over the holder
        // and popped), so a tab is only opened when flContent has nothing yet.
        if (getChildFragmentManager().findFragmentById(R.id.flContent) == null) {
            handleArguments();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // As the primary navigation fragment, back presses pop the tab's child screens first.
        // Set once the transactions already queued have run, and only if this holder is still
        // shown: one of them may replace it (a notification's screen opens over a fresh holder)
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isResumed() && getParentFragmentManager().getPrimaryNavigationFragment() != NavigationBarHolderFragment.this) {
                    getParentFragmentManager().beginTransaction()
                            .setPrimaryNavigationFragment(NavigationBarHolderFragment.this)
                            .commit();
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(STATE_NAVIGATION_AREA, navigationArea);
    }

    /**
     * Switches to a tab as if it had been tapped (FeedFragment asks for the wellbeing tab this way).
     */
    public void requestNavigation(int area) {
        if (incNav != null) {
            NavigationBarUtil.setNavigationActive(incNav, area);
        }

        showArea(area, null);
    }

    private void setupObservers() {
        // Habit logs changed elsewhere: the bar is set up again so the pie shows today's logs
        navigationBarViewModel.updateTime.observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long updateTime) {
                if (updateTime != null && isAdded()) {
                    NavigationBarUtil.setupNavigationBar(getContext(), incNav, navigationArea, onNavigationChangedListener);
                }
            }
        });
    }

    /**
     * Opens the tab the arguments ask for, once: the arguments are removed when used, so a holder
     * rebuilt later opens its current tab instead.
     */
    private void handleArguments() {
        Bundle args = getArguments();

        if (args != null && args.getString(ARG_DEEPLINK) != null) {
            String deepLinkType = args.getString(ARG_DEEPLINK);
            int deepLinkId = args.getInt(ARG_DEEPLINK_ID, 0);

            args.remove(ARG_DEEPLINK);
            args.remove(ARG_DEEPLINK_ID);

            handleDeepLink(deepLinkType, deepLinkId);

        } else if (args != null && args.getBoolean(ARG_TO_RESULTS_PAGE, false)) {
            args.remove(ARG_TO_RESULTS_PAGE);

            // The chat screen moves on to the score results when it sees this flag
            Bundle tabArgs = new Bundle();
            tabArgs.putBoolean(ChatbotFragment.ARG_IS_TO_RESULTS, true);
            showArea(NavigationBarUtil.NAVIGATION_AREA_CHARLEY, tabArgs);

        } else {
            showArea(navigationArea, null);
        }

        NavigationBarUtil.setNavigationActive(incNav, navigationArea);
    }

    /**
     * Deep link types and where they land: post → Feed (the post), service and podcast → Explore
     * (the service, or the podcast's detail), wellbeing → Wellbeing, award and habit → Wellbeing
     * (the awards, or the habit's detail), challenge → Wellbeing with the challenge over it.
     */
    private void handleDeepLink(String deepLinkType, int deepLinkId) {
        Bundle tabArgs = new Bundle();

        switch (deepLinkType) {
            case "post":
                tabArgs.putInt(FeedFragment.ARG_DEEPLINK_ID, deepLinkId);
                showArea(NavigationBarUtil.NAVIGATION_AREA_FEED, tabArgs);
                break;

            case "service":
                tabArgs.putInt(SupportServiceListFragment.ARG_DEEPLINK_ID, deepLinkId);
                showArea(NavigationBarUtil.NAVIGATION_AREA_SUPPORT, tabArgs);
                break;

            case "podcast":
                // Explore opens the id as a podcast when the type is present
                tabArgs.putString(SupportServiceListFragment.ARG_DEEPLINK, deepLinkType);
                tabArgs.putInt(SupportServiceListFragment.ARG_DEEPLINK_ID, deepLinkId);
                showArea(NavigationBarUtil.NAVIGATION_AREA_SUPPORT, tabArgs);
                break;

            case "award":
            case "habit":
                tabArgs.putString(WellbeingLandingFragment.ARG_AWARD_DEEPLINK, deepLinkType);
                tabArgs.putInt(WellbeingLandingFragment.ARG_DEEPLINK_ID, deepLinkId);
                showArea(NavigationBarUtil.NAVIGATION_AREA_WELLBEING, tabArgs);
                break;

            case "challenge":
                // Challenges are reached from the wellbeing screen, so the challenge opens over it
                showArea(NavigationBarUtil.NAVIGATION_AREA_WELLBEING, null);

                tabArgs.putInt(ChallengeFragment.ARG_CHALLENGE_ID, deepLinkId);
                tabArgs.putBoolean(ChallengeFragment.ARG_IS_DEEPLINK, true);
                Fragment challengeFragment = new ChallengeFragment();
                challengeFragment.setArguments(tabArgs);

                Navigator.Builder(this)
                        .setFragment(challengeFragment)
                        .setBackstackTag(WellbeingLandingFragment.BACKSTACK_TAG)
                        .setTransitionPreset(1)
                        .navigate();
                break;

            case "wellbeing":
                showArea(NavigationBarUtil.NAVIGATION_AREA_WELLBEING, null);
                break;

            default:
                showArea(navigationArea, null);
        }
    }

    /**
     * Shows the first screen of a tab in flContent, clearing the screens opened in the tab before.
     * tabArgs are added to the screen's own arguments.
     */
    private void showArea(int area, @Nullable Bundle tabArgs) {
        Fragment fragment;
        Bundle args = new Bundle();

        switch (area) {
            case NavigationBarUtil.NAVIGATION_AREA_FEED:
                fragment = new FeedFragment();
                break;

            case NavigationBarUtil.NAVIGATION_AREA_MONEY:
                // The fifth tab is the mood journal, at the root of its tab
                fragment = new JournalFragment();
                args.putInt(JournalFragment.ARG_MODE, JournalFragment.MODE_NAV_ROOT);
                break;

            case NavigationBarUtil.NAVIGATION_AREA_WELLBEING:
                fragment = new WellbeingLandingFragment();
                break;

            case NavigationBarUtil.NAVIGATION_AREA_SUPPORT:
                // Explore's top level: no back or close button
                fragment = new SupportServiceListFragment();
                args.putInt(SupportServiceListFragment.ARG_SUPPORT_SERVICE_TYPE_ID, SupportService.SECTION_SUPPORT);
                args.putInt(SupportServiceListFragment.ARG_NAVIGATION_TYPE, SupportServiceListFragment.NAVIGATION_TYPE_NONE);
                break;

            case NavigationBarUtil.NAVIGATION_AREA_CHARLEY:
            default:
                area = NavigationBarUtil.NAVIGATION_AREA_CHARLEY;
                fragment = new ChatbotFragment();
                break;
        }

        if (tabArgs != null) {
            args.putAll(tabArgs);
        }
        fragment.setArguments(args);

        navigationArea = area;

        Navigator.Builder(this)
                .setFragment(fragment)
                .setPopBackstackTo("__VOIDITALL__")
                .setTransitionPreset(3)
                .navigate();
    }

    /**
     * Activity-scoped: screens that change today's habit logs post the time here, and the holder
     * redraws the wellbeing pie of the bar.
     */
    public static class NavigationBarViewModel extends ViewModel {
        public MutableLiveData<Long> updateTime = new MutableLiveData<>();
    }
}

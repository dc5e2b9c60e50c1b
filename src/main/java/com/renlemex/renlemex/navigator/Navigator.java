package com.renlemex.renlemex.navigator;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.renlemex.renlemex.R;

/**
 * A navigation request: the fragment to show, the backstack tag it is pushed under, the tag the
 * backstack is popped back to first ("__VOIDITALL__" clears it all) and the transition. Built with
 * a Builder and carried out by the Navigable it was built for.
 */
public class Navigator {

    private Fragment fragment;
    private String backstackTag;
    private String backstackTagTo;
    private boolean popLastBackstackTag;
    private int transitionEnterRes;
    private int transitionExitRes;
    private int transitionPopEnterRes;
    private int transitionPopExitRes;

    private Navigator() {
    }

    /**
     * Navigates in the given Navigable (MainActivity or a NavigableFragment).
     */
    public static Builder Builder(Navigable navigable) {
        return new Builder(navigable);
    }

    /**
     * Navigates in the activity, when it is a Navigable.
     */
    public static Builder Builder(Activity activity) {
        return new Builder(activity);
    }

    /**
     * The form Kotlin callers use, since Kotlin cannot tell the static Builder from the class.
     */
    public static Builder KotlinBuilder(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Navigates in the parent fragment when it is a Navigable, else in the activity.
     */
    public static Builder createFragmentBuilder(Fragment parent, Activity activity) {
        return parent instanceof Navigable ? new Builder((Navigable) parent) : new Builder(activity);
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getBackstackTag() {
        return backstackTag;
    }

    public String getBackstackTagTo() {
        return backstackTagTo;
    }

    public boolean popLastBackstackTag() {
        return popLastBackstackTag;
    }

    public int getTransitionEnterRes() {
        return transitionEnterRes;
    }

    public int getTransitionExitRes() {
        return transitionExitRes;
    }

    public int getTransitionPopEnterRes() {
        return transitionPopEnterRes;
    }

    public int getTransitionPopExitRes() {
        return transitionPopExitRes;
    }

    public static class Builder {

        private final Navigable navigable;
        private final Navigator navigator = new Navigator();

        public Builder(Navigable navigable) {
            this.navigable = navigable;
        }

        public Builder(Activity activity) {
            this(activity instanceof Navigable ? (Navigable) activity : null);
        }

        public Builder setFragment(Fragment fragment) {
            navigator.fragment = fragment;
            return this;
        }

        public Builder setBackstackTag(String backstackTag) {
            navigator.backstackTag = backstackTag;
            return this;
        }

        public Builder setPopBackstackTo(String backstackTagTo) {
            navigator.backstackTagTo = backstackTagTo;
            return this;
        }

        /**
         * Removes the last backstack entry before the new fragment is shown.
         */
        public Builder popLastBackstackTag() {
            navigator.popLastBackstackTag = true;
            return this;
        }

        /**
         * 1 slides the new screen in from the right, 3 fades it in, 4 slides it up from the
         * bottom; any other value shows it without a transition.
         */
        public Builder setTransitionPreset(int preset) {
            switch (preset) {
                case 1:
                    setTransitions(R.anim.nav_slide_in_right, R.anim.nav_slide_out_left,
                            R.anim.nav_slide_in_left, R.anim.nav_slide_out_right);
                    break;
                case 3:
                    setTransitions(R.anim.nav_fade_in, R.anim.nav_fade_out,
                            R.anim.nav_fade_in, R.anim.nav_fade_out);
                    break;
                case 4:
                    setTransitions(R.anim.nav_slide_in_up, R.anim.nav_stay,
                            R.anim.nav_stay, R.anim.nav_slide_out_down);
                    break;
                default:
                    setTransitions(0, 0, 0, 0);
            }
            return this;
        }

        private void setTransitions(int enter, int exit, int popEnter, int popExit) {
            navigator.transitionEnterRes = enter;
            navigator.transitionExitRes = exit;
            navigator.transitionPopEnterRes = popEnter;
            navigator.transitionPopExitRes = popExit;
        }

        public void navigate() {
            if (navigable == null) {
                Log.w("NAVIGATOR", "Nothing to navigate in");
                return;
            }
            navigable.navigate(navigator);
        }
    }
}

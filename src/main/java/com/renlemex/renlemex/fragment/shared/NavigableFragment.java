/*
 * Hosts child fragments in one container and lets subclasses switch between them with Navigator
 * requests. navigate first pops the child back stack, either to a named tag or by one entry, and
 * stops there when the navigator carries no fragment. Otherwise it swaps the container's fragment
 * with optional animations and back stack tag. The container defaults to R.id.flContent, and
 * setContentId must run before the first navigate call to change it.
 */
package com.renlemex.renlemex.fragment.shared;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.navigator.Navigable;
import com.renlemex.renlemex.navigator.Navigator;

/**
 * Acts as a frame for navigating fragments inside another fragment. To use this class,
 * extend NavigableFragment in your own class.
 *
 */
public abstract class NavigableFragment extends Fragment implements Navigable {

    /**
     * Layout id of the container that child fragments replace; it must exist in the subclass's
     * view.
     */
    private int contentId = R.id.flContent;

    /**
     * Logs the whole child back stack before changing it, then pops, then optionally commits a
     * replace transaction.
     */
    @Override
    public void navigate(Navigator navigator) {
        for (int i = 0; i < getChildFragmentManager().getBackStackEntryCount(); i++) {
            Log.d("F-BACKSTACK", "(" + i + ") " + getChildFragmentManager().getBackStackEntryAt(i).getName());
        }

        String backstackTag = null;

        // A target tag pops down through that tag; the "__VOIDITALL__" value becomes null, which
        // clears the entire child back stack.
        if (navigator.getBackstackTagTo() != null) {
            // Pop displacing tag
            backstackTag = navigator
                    .getBackstackTagTo().equals("__VOIDITALL__") ? null : navigator.getBackstackTagTo();

            voidBackstack(backstackTag);
        } else if (navigator.popLastBackstackTag() && getChildFragmentManager().getBackStackEntryCount() > 0) {
            // Remove last fragment in stack
            androidx.fragment.app.FragmentManager.BackStackEntry entry = getChildFragmentManager().getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 1);

            // Popping by the top entry's own name removes that entry, so a request with no
            // fragment acts as a plain back step.
            if (entry != null) {
                Log.d("BACKSTACK", "Popping Last Tag: " + entry.getName());

                backstackTag = entry.getName();
                voidBackstack(backstackTag);
            }
        }

        // With no fragment the call was only a pop request, so no transaction is started.
        if (navigator.getFragment() == null) {
            return;
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();

        // Only consider having pop animations if the pop enter value is defined
        boolean possiblePopAnimations = navigator.getTransitionPopEnterRes() != 0 && navigator.getTransitionExitRes() != 0;

        // Custom animations apply only when both enter and exit resources are non-zero; the
        // four-argument form is chosen when pop enter is also set.
        if (navigator.getTransitionEnterRes() != 0 && navigator.getTransitionExitRes() != 0) {
            if (possiblePopAnimations) {
                fragmentTransaction.setCustomAnimations(
                        navigator.getTransitionEnterRes(),
                        navigator.getTransitionExitRes(),
                        navigator.getTransitionPopEnterRes(),
                        navigator.getTransitionPopExitRes()
                );
            } else {
                fragmentTransaction.setCustomAnimations(
                        navigator.getTransitionEnterRes(),
                        navigator.getTransitionExitRes()
                );
            }
        }

        // replace removes whatever fragment currently sits in the container before adding the new
        // one.
        fragmentTransaction
                .replace(contentId, navigator.getFragment());

        // Without a tag the replace is not on the back stack, so back cannot undo it.
        if (navigator.getBackstackTag() != null) {
            fragmentTransaction.addToBackStack(navigator.getBackstackTag());
        }

        fragmentTransaction.commit();
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    /**
     * Pops through the most recent entry named tagTo, that entry included, using flag 1, which is
     * FragmentManager.POP_BACK_STACK_INCLUSIVE.
     */
    public void voidBackstack(String tagTo) {
        boolean targetTagExists = false;

        // Check if tag exists
        for (int i = 0; i < getChildFragmentManager().getBackStackEntryCount(); i++) {
            if (getChildFragmentManager().getBackStackEntryAt(i).getName().equals(tagTo)) {
                targetTagExists = true;
                break;
            }
        }

        // An unknown tag becomes null, and a null name with the inclusive flag pops every entry,
        // so a missing tag empties the child back stack.
        if (!targetTagExists) {
            tagTo = null;
        }

        // Pop inclusive
        getChildFragmentManager().popBackStack(
                tagTo,
                1
        );
    }
}

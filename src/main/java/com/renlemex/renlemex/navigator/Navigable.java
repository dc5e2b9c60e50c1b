package com.renlemex.renlemex.navigator;

/**
 * Something that can carry out a navigation request: the activity (its flContent) or a
 * NavigableFragment (its child fragments).
 */
public interface Navigable {

    void navigate(Navigator navigator);
}

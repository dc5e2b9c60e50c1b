package com.renlemex.renlemex.fragment.chat;

import androidx.fragment.app.Fragment;

import f.u.b.a;
import f.u.c.g_2;

/**
 * Returns the fragment given at construction, used as the owner for the fragment-scoped ViewModel
 * store.
 */
public final class FragmentOwnerProducer extends g_2 implements a<Fragment> {
    final Fragment fragment;

    public FragmentOwnerProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
        return fragment;
    }
}

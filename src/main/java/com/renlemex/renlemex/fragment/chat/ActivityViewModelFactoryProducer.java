package com.renlemex.renlemex.fragment.chat;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.d0;

import f.u.b.a;
import f.u.c.g_2;

public final class ActivityViewModelFactoryProducer extends g_2 implements a<d0.b_2> {
    final Fragment fragment;

    public ActivityViewModelFactoryProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final d0.b_2 invoke() {
        // Default factory of the host activity. Like the store producer, this throws if the
        // fragment is not attached when invoked.
        ComponentActivity activity = fragment.requireActivity();
        return activity.getDefaultViewModelProviderFactory();
    }
}

package com.renlemex.renlemex.fragment.chat;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.f0;

import f.u.b.a;
import f.u.c.g_2;

public final class ActivityViewModelStoreProducer extends g_2 implements a<f0> {
    final Fragment fragment;

    public ActivityViewModelStoreProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final f0 invoke() {
        // Uses the activity's store, so the ViewModel is shared at activity scope. requireActivity
        // throws if the fragment is not attached when this runs.
        ComponentActivity activity = fragment.requireActivity();
        f0 viewModelStore = activity.getViewModelStore();
        return viewModelStore;
    }
}

package com.renlemex.renlemex.fragment.chat;

import androidx.lifecycle.f0;
import androidx.lifecycle.g0;

import f.u.b.a;
import f.u.c.g_2;

public final class ViewModelStoreProducer extends g_2 implements a<f0> {
    final a ownerProducer;

    public ViewModelStoreProducer(a ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    public final f0 invoke() {
        // The owner producer must return an object of the cast type; anything else makes invoke
        // throw ClassCastException.
        f0 viewModelStore = ((g0)ownerProducer.invoke()).getViewModelStore();
        return viewModelStore;
    }
}

package com.renlemex.renlemex.data.model;

import androidx.lifecycle.b0;
import androidx.lifecycle.u;

/**
 * Model view for passing information about the system bar heights
 */
public class SystemBarViewModel extends b0 {
    /**
     * Public and reassignable; replacing either field leaves earlier references on the old
     * instance.
     */
    public u<Integer> statusBarHeight = new u<>();
    public u<Integer> navigationBarHeight = new u<>();
}

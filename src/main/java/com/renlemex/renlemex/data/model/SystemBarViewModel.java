package com.renlemex.renlemex.data.model;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Model view for passing information about the system bar heights
 */
public class SystemBarViewModel extends ViewModel {
    /**
     * Public and reassignable; replacing either field leaves earlier references on the old
     * instance.
     */
    public MutableLiveData<Integer> statusBarHeight = new MutableLiveData<>();
    public MutableLiveData<Integer> navigationBarHeight = new MutableLiveData<>();
}

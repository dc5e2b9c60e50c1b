package com.renlemex.renlemex.data.model;

import androidx.lifecycle.ViewModel;

import com.renlemex.renlemex.data.entity.friend.Friend;

/**
 * Model view used to pass the selected friend
 */
public class FriendViewModel extends ViewModel {
    /**
     * Null until a caller assigns it; nothing in this class clears it.
     */
    public Friend friendTransfer;
}

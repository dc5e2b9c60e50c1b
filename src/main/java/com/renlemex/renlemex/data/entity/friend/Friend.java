package com.renlemex.renlemex.data.entity.friend;

/**
 * A friend being invited to the user's circle, handed between screens through
 * FriendViewModel.friendTransfer. No screen reads any of its values yet.
 */
public class Friend {
}

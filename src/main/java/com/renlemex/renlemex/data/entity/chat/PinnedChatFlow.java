package com.renlemex.renlemex.data.entity.chat;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A chat topic pinned in the chat's topic list (chat/getPinnedChatFlows). Choosing it starts the
 * chat flow with this id.
 */
public class PinnedChatFlow extends RealmObject {

    @PrimaryKey
    private int id;
    private int order;
    private String title;

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }
}

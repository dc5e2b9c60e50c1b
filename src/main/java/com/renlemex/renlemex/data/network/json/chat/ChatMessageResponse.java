/*
 * Pairs one ChatMessage with a haveMoreItems flag inside a nested data object, with getters and
 * setters for both so the response can be read or assembled by hand.
 */
package com.renlemex.renlemex.data.network.json.chat;

import com.renlemex.renlemex.data.entity.chat.ChatMessage;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public final class ChatMessageResponse extends BaseResponse {

    private ChatMessageData data;

    public final ChatMessageData getData() {
        return data;
    }

    public final void setData(ChatMessageData chatMessageData) {
        this.data = chatMessageData;
    }

    public static final class ChatMessageData {

        private ChatMessage item;
        /**
         * Boxed Boolean, so besides true and false it is null when never set; unboxing it
         * directly, as in a plain if test, would then throw NullPointerException.
         */
        private Boolean haveMoreItems;

        public final Boolean getHaveMoreItems() {
            return haveMoreItems;
        }

        public final ChatMessage getItem() {
            return item;
        }

        public final void setHaveMoreItems(Boolean haveMoreItems) {
            this.haveMoreItems = haveMoreItems;
        }

        public final void setItem(ChatMessage chatMessage) {
            this.item = chatMessage;
        }
    }
}

/*
 * Wraps a single chat flow id in a nested data object, with setters so the response can also be
 * built by hand.
 */
package com.renlemex.renlemex.data.network.json.chat;

import com.renlemex.renlemex.data.network.json.BaseResponse;

public final class ChatFlowIdResponse extends BaseResponse {

    private ChatFlowIdData data;

    public final ChatFlowIdData getData() {
        return data;
    }

    public final void setData(ChatFlowIdData chatFlowIdData) {
        this.data = chatFlowIdData;
    }

    public static final class ChatFlowIdData {

        /**
         * Starts at -1, so an id that was never set reads as -1 rather than null;
         * setChatFlowID(null) still stores null.
         */
        private Integer chatFlowID = -1;

        public final Integer getChatFlowID() {
            return chatFlowID;
        }

        public final void setChatFlowID(Integer chatFlowID) {
            this.chatFlowID = chatFlowID;
        }
    }
}

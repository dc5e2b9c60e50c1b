/*
 * Wraps an array of ChatFlow entries in a nested data object. The getters and setters pass the
 * array reference through unchanged, so the caller and this response share one array. An unset
 * list reads as null, not as an empty array.
 */
package com.renlemex.renlemex.data.network.json.chat;

import com.renlemex.renlemex.data.entity.chat.ChatFlow;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public final class ChatFlowResponse extends BaseResponse {

    private ChatFlowData data;

    public final ChatFlowData getData() {
        return data;
    }

    public final void setData(ChatFlowData chatFlowData) {
        this.data = chatFlowData;
    }

    public static final class ChatFlowData {

        private ChatFlow[] chatFlows;

        public final ChatFlow[] getChatFlows() {
            return chatFlows;
        }

        public final void setChatFlows(ChatFlow[] chatFlows) {
            this.chatFlows = chatFlows;
        }
    }
}

/*
 * Has the same shape as the chat flow list response but holds PinnedChatFlow entries. Its nested
 * class is also named ChatFlowData and sits in the same package, so code using both needs the
 * outer class name to tell them apart.
 */
package com.renlemex.renlemex.data.network.json.chat;

import com.renlemex.renlemex.data.entity.chat.PinnedChatFlow;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public final class PinnedChatFlowResponse extends BaseResponse {

    private ChatFlowData data;

    public final ChatFlowData getData() {
        return data;
    }

    public final void setData(ChatFlowData chatFlowData) {
        this.data = chatFlowData;
    }

    public static final class ChatFlowData {

        private PinnedChatFlow[] chatFlows;

        public final PinnedChatFlow[] getChatFlows() {
            return chatFlows;
        }

        public final void setChatFlows(PinnedChatFlow[] chatFlows) {
            this.chatFlows = chatFlows;
        }
    }
}

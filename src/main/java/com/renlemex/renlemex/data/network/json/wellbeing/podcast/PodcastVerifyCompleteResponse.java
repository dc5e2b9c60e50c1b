package com.renlemex.renlemex.data.network.json.wellbeing.podcast;

import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * Whether the user has listened to a podcast to the end: completed is 1 if so.
 */
public class PodcastVerifyCompleteResponse extends BaseResponse {

    private VerifyCompleteData data;

    public VerifyCompleteData getData() {
        return data;
    }

    public static class VerifyCompleteData {
        private int podcastID;
        private int completed;

        public int getPodcastID() {
            return podcastID;
        }

        public int getCompleted() {
            return completed;
        }
    }
}

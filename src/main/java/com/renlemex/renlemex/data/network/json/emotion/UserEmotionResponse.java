/*
 * Reads the stored log from data.userEmotion as JournalEntryData, the element type of the history
 * in EmotionLogsResponse, so a new log has the fields of those fetched per month.
 */
package com.renlemex.renlemex.data.network.json.emotion;

import com.renlemex.renlemex.data.entity.emotion.JournalEntryData;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * Reply of emotion/createEmotionLog: the emotion log as stored by the server.
 */
public class UserEmotionResponse extends BaseResponse {

    private UserEmotionData data;

    public UserEmotionData getData() {
        return data;
    }

    public static class UserEmotionData {
        private JournalEntryData userEmotion;

        public JournalEntryData getUserEmotion() {
            return userEmotion;
        }
    }
}

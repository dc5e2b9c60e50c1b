/*
 * Reads the month's logs from data.history as JournalEntryData, the same type that
 * UserEmotionResponse returns for one newly created log, so both replies yield logs of one shape.
 */
package com.renlemex.renlemex.data.network.json.emotion;

import com.renlemex.renlemex.data.entity.emotion.JournalEntryData;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * The user's emotion logs of one month (emotion/getEmotionsHistory).
 */
public class EmotionLogsResponse extends BaseResponse {

    private EmotionLogsData data;

    public EmotionLogsData getData() {
        return data;
    }

    public static class EmotionLogsData {
        private JournalEntryData[] history;

        public JournalEntryData[] getHistory() {
            return history;
        }
    }
}

/*
 * Holds the emotions read from data.emotions inside the shared envelope; getEmotions returns the
 * array as stored, or null when the JSON has no such member.
 */
package com.renlemex.renlemex.data.network.json.emotion;

import com.renlemex.renlemex.data.entity.emotion.Emotion;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class EmotionsResponse extends BaseResponse {

    private EmotionsData data;

    public EmotionsData getData() {
        return data;
    }

    public static class EmotionsData {
        private Emotion[] emotions;

        public Emotion[] getEmotions() {
            return emotions;
        }
    }
}

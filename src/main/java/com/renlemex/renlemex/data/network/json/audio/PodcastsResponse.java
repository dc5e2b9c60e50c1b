/*
 * Carries a list of podcasts inside the shared envelope; the array under data.podcasts is filled
 * when the JSON is read, as the class has no setters.
 */
package com.renlemex.renlemex.data.network.json.audio;

import com.renlemex.renlemex.data.entity.audio.Podcast;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class PodcastsResponse extends BaseResponse {

    private PodcastsData data;

    public PodcastsData getData() {
        return data;
    }

    public static class PodcastsData {
        private Podcast[] podcasts;

        public Podcast[] getPodcasts() {
            return podcasts;
        }
    }
}

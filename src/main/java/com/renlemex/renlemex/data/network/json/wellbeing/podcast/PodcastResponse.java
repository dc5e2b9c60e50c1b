/*
 * Wraps the podcast/getPodcast reply, with the podcast under data; PodcastDetailFragment checks
 * both data and podcast for null before saving it.
 */
package com.renlemex.renlemex.data.network.json.wellbeing.podcast;

import com.renlemex.renlemex.data.entity.audio.Podcast;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class PodcastResponse extends BaseResponse {

    private PodcastData data;

    public PodcastData getData() {
        return data;
    }

    public static class PodcastData {
        private Podcast podcast;

        public Podcast getPodcast() {
            return podcast;
        }
    }
}

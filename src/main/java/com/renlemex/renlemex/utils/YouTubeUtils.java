package com.renlemex.renlemex.utils;

import android.net.Uri;

import java.util.List;
import java.util.Locale;

/**
 * Reads the video id out of the YouTube links that posts carry.
 */
public class YouTubeUtils {

    /**
     * The id of a YouTube video link: youtu.be/ID, youtube.com/watch?v=ID, and the
     * youtube.com/embed/ID, /v/ID, /shorts/ID and /live/ID forms, on any youtube.com subdomain
     * (www, m) or youtube-nocookie.com. Null for a null URL, a link to anywhere else, or a
     * YouTube link without an id.
     */
    public static String getVideoIdFromUrl(String url) {
        if (url == null) {
            return null;
        }

        Uri uri = Uri.parse(url.trim());

        if (uri.getHost() == null) {
            return null;
        }

        String host = uri.getHost().toLowerCase(Locale.ENGLISH);
        List<String> segments = uri.getPathSegments();
        String videoId = null;

        if (host.equals("youtu.be") || host.endsWith(".youtu.be")) {
            if (segments.size() > 0) {
                videoId = segments.get(0);
            }
        } else if (host.equals("youtube.com") || host.endsWith(".youtube.com")
                || host.equals("youtube-nocookie.com") || host.endsWith(".youtube-nocookie.com")) {
            if (segments.size() > 0 && segments.get(0).equals("watch")) {
                videoId = uri.getQueryParameter("v");
            } else if (segments.size() > 1) {
                String kind = segments.get(0);

                if (kind.equals("embed") || kind.equals("v") || kind.equals("shorts") || kind.equals("live")) {
                    videoId = segments.get(1);
                }
            }
        }

        if (videoId == null || videoId.isEmpty()) {
            return null;
        }

        return videoId;
    }
}

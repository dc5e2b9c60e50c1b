/*
 * Wraps one feed post read from data.post, using the same FeedPost type as the items of a
 * FeedPostsResponse page.
 */
package com.renlemex.renlemex.data.network.json.feed;

import com.renlemex.renlemex.data.entity.feed.FeedPost;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class FeedPostResponse extends BaseResponse {

    private FeedPostData data;

    public FeedPostData getData() {
        return data;
    }

    public static class FeedPostData {
        private FeedPost post;

        public FeedPost getPost() {
            return post;
        }
    }
}

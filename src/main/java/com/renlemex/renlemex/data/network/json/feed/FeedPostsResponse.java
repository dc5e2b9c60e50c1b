package com.renlemex.renlemex.data.network.json.feed;

import com.renlemex.renlemex.data.entity.feed.FeedPost;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * One page of the feed. haveMore is true while older items remain to be paged in.
 */
public class FeedPostsResponse extends BaseResponse {

    private FeedPostsData data;

    public FeedPostsData getData() {
        return data;
    }

    public static class FeedPostsData {
        private FeedPost[] items;
        private boolean haveMore;

        public FeedPost[] getItems() {
            return items;
        }

        public boolean haveMore() {
            return haveMore;
        }
    }
}

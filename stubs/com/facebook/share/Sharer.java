// Stand-in for the Facebook SDK (4.x): a share's result carries the content it was given.
package com.facebook.share;

import com.facebook.share.model.ShareLinkContent;

public interface Sharer {
    /**
     * Holds the content, unlike the Facebook SDK, whose result carries a post id.
     */
    class Result {
        public final ShareLinkContent content;

        public Result(ShareLinkContent content) {
            this.content = content;
        }
    }
}

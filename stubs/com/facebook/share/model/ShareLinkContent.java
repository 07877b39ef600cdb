// Stand-in for the Facebook SDK (4.x): a link to share.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    public String title;
    public String description;
    public Uri contentUrl;
    public Uri imageUrl;

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentTitle(String title) {
            content.title = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            content.description = description;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            content.contentUrl = url;
            return this;
        }

        public Builder setImageUrl(Uri url) {
            content.imageUrl = url;
            return this;
        }

        public ShareLinkContent build() {
            // Returns the same object each call, so later setters alter it, unlike Facebook's
            // builder.
            return content;
        }
    }
}

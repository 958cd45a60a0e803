// Stand-in for the Facebook share SDK (5.x is served, but it cannot start here: it needs a
// Facebook app id and calls Facebook's servers when it initializes).
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    public final Uri contentUrl;

    ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public static final class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** Facebook no longer takes a link's title: ignored. */
        public Builder setContentTitle(String contentTitle) {
            return this;
        }

        /** Facebook no longer takes a link's description: ignored. */
        public Builder setContentDescription(String contentDescription) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}

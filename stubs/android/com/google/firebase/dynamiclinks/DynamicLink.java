// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), which is not served:
// a link is made on this machine as <domain prefix>/?link=<encoded deep link>, with no short-link service.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) { this.uri = uri; }

    public Uri getUri() { return uri; }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix = "https://aimee.page.link";

        Builder() {}

        public Builder setLink(Uri link) { this.link = link; return this; }

        public Builder setDomainUriPrefix(String prefix) { this.domainUriPrefix = prefix; return this; }

        public DynamicLink buildDynamicLink() {
            if (link == null) throw new IllegalArgumentException("Link must be set");
            return new DynamicLink(Uri.parse(domainUriPrefix).buildUpon().path("/")
                    .appendQueryParameter("link", link.toString()).build());
        }

        /** The long link stands as the short one: there is no shortening service here. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            final Uri made;
            try {
                made = buildDynamicLink().getUri();
            } catch (IllegalArgumentException e) {
                return Tasks.forException(e);
            }
            return Tasks.forResult(new ShortDynamicLink() {
                @Override public Uri getShortLink() { return made; }
                @Override public Uri getPreviewLink() { return made.buildUpon().appendQueryParameter("d", "1").build(); }
            });
        }
    }
}

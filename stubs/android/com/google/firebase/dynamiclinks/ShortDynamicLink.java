// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), which is not served.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
    Uri getPreviewLink();
}

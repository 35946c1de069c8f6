/*
 * Callback for zbi: Y0 completes the zbi request with the returned status.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Status;

final class zbh extends zba {
    final zbi a;

    zbh(zbi operation) {
        this.a = operation;
    }

    @Override
    public final void Y0(Status status) {
        this.a.a(status);
    }
}

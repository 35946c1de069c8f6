package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Status;

/**
 * Callback for zbk: S6 completes the zbk request with the returned status.
 */
final class zbj extends zba {
    final zbk a;

    zbj(zbk operation) {
        this.a = operation;
    }

    @Override
    public final void S6(Status status) {
        this.a.a(status);
    }
}

/*
 * Request that calls O0 on the zbs service with a zbj callback and the client's p0 options; its
 * result is a bare Status, so f returns the given status unchanged.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zbk extends zbl {
    @Override
    protected final void r(Api.AnyClient anyClient) {
        zbe signInClient = (zbe) anyClient;
        ((zbs) signInClient.G()).O0(new zbj(this), signInClient.p0());
    }

    zbk(GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    @Override
    protected final Result f(Status status) {
        return status;
    }
}

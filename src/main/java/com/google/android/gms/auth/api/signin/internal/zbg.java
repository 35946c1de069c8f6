/*
 * Pending sign-in request. r casts the client to zbe, takes its zbs interface and calls W3 with a
 * zbf callback and the options t. The zbf callback reads s and t. f builds a failure result with a
 * null account.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zbg extends zbl {
    final Context s;
    final GoogleSignInOptions t;

    @Override
    protected final void r(Api.AnyClient anyClient) {
        ((zbs)((zbe)anyClient).G()).W3(new zbf(this), this.t);
    }

    zbg(GoogleApiClient googleApiClient, Context ctx, GoogleSignInOptions googleSignInOptions) {
        super(googleApiClient);
        this.s = ctx;
        this.t = googleSignInOptions;
    }

    @Override
    protected final Result f(Status status) {
        return new GoogleSignInResult(null, status);
    }
}

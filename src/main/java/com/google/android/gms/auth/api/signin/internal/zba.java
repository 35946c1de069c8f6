/*
 * Base sign-in callback in which all three callbacks throw UnsupportedOperationException; each
 * subclass overrides only the callback matching its own request.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class zba extends zbq {

    @Override
    public void P2(GoogleSignInAccount account, Status status)
    {
       throw new UnsupportedOperationException();
    }

    @Override
    public void S6(Status status)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void Y0(Status status)
    {
        throw new UnsupportedOperationException();
    }
}

/*
 * Callback for zbg: a non-null account from P2 is passed with zbg's options to zbn.c(context).e,
 * then zbg completes with a GoogleSignInResult; a null account still completes with the status.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

final class zbf extends zba {
    final zbg a;

    @Override
    public final void P2(GoogleSignInAccount account, Status status) {
        if (account != null) {
            zbn.c(this.a.s).e(this.a.t, account);
        }
        this.a.a(new GoogleSignInResult(account, status));
    }

    zbf(zbg operation) {
        this.a = operation;
    }
}

/*
 * IInterface with two argument-free void calls, T1 and w1.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;

public interface zbp extends IInterface {
    void T1();

    void w1();
}

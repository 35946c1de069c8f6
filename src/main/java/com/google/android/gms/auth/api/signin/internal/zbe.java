package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.internal.auth_api.zbbb;

public final class zbe extends GmsClient {
    private final GoogleSignInOptions I;

    public zbe(Context ctx, Looper looper, ClientSettings clientSettings, @Nullable GoogleSignInOptions options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(ctx, looper, 91, clientSettings, connectionCallbacks, connectionFailedListener);
        GoogleSignInOptions.Builder builder;
        if (options != null) {
            builder = new GoogleSignInOptions.Builder(options);
        } else {
            builder = new GoogleSignInOptions.Builder();
        }
        builder.h(zbbb.a());
        // With no scopes in the client settings, the options keep only what the builder already
        // holds.
        if (!clientSettings.d().isEmpty()) {
            for (Scope scope : clientSettings.d()) {
                builder.f(scope);
            }
        }
        this.I = builder.a();
    }

    @Override
    protected final IInterface v(IBinder service) {
        // A null binder yields a null interface; otherwise an in-process implementation is reused
        // if it is a zbs, and a new zbs proxy wraps the binder if not.
        if (service == null) {
            return null;
        }
        IInterface queryLocalInterface = service.queryLocalInterface("com.google.android.gms.auth.api.signin.internal.ISignInService");
        if (queryLocalInterface instanceof zbs) {
            return (zbs) queryLocalInterface;
        }
        return new zbs(service);
    }

    @Override
    protected final String H() {
        return "com.google.android.gms.auth.api.signin.internal.ISignInService";
    }

    @Override
    protected final String I() {
        return "com.google.android.gms.auth.api.signin.service.START";
    }

    @Override
    public final boolean b() {
        return true;
    }

    @Override
    public final int o() {
        return 12451000;
    }

    public final GoogleSignInOptions p0() {
        return this.I;
    }

    @Override
    public final Intent s() {
        return zbm.c(B(), this.I);
    }
}

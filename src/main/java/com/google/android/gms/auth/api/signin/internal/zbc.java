/*
 * Loader that starts sign-in on a set of GoogleApiClient instances and blocks its background load
 * until each started client reports back, or five seconds pass.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.SignInConnectionListener;

import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class zbc extends AsyncTaskLoader implements SignInConnectionListener
{
    // The connection clients to wait for.
    private final Set q;

    /**
     * Starts with no permits; each onComplete call adds one.
     */
    private final Semaphore p = new Semaphore(0);

    public zbc(Context context, Set clients) {
        super(context);
        this.q = clients;
    }

    @Override
    public final Object F() {
        int count = 0;
        // Only clients whose k(this) returns true are counted, so the wait asks for exactly that
        // many completions; with none, tryAcquire returns at once.
        for (GoogleApiClient client : (Set<GoogleApiClient>) this.q) {
            if (client.k(this)) {
                count++;
            }
        }
        // Wait up to five seconds for every started client to report completion
        try {
            // The boolean result is ignored, so a timeout also lets F return null.
            this.p.tryAcquire(count, 5, TimeUnit.SECONDS);
        } catch (InterruptedException ie) {
            Log.i("GACSignInLoader", "Unexpected InterruptedException", ie);
            // Restores the interrupt flag that the caught exception cleared.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    protected final void r() {
        // Drops permits left over from an earlier load so they cannot satisfy the next wait.
        this.p.drainPermits();
        h();
    }

    @Override
    public final void onComplete() {
        this.p.release();
    }
}

// Stand-in for Tencent Tinker (com.tencent.tinker), which is not served: no patch loading; the application
// creates the named ApplicationLike delegate itself and hands it the lifecycle calls, as Tinker's loader does.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Builds the delegate by reflection on first use; the flags, loader class and verify flag are
 * ignored, whereas Tinker uses them to load and verify patches.
 */
public abstract class TinkerApplication extends Application {
    private final String delegateClassName;
    private Application delegate;

    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName, boolean tinkerLoadVerifyFlag) {
        this.delegateClassName = delegateClassName;
    }

    private Application delegate() {
        if (delegate == null) {
            try {
                delegate = (Application) Class.forName(delegateClassName).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + delegateClassName, e);
            }
        }
        return delegate;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            java.lang.reflect.Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(delegate(), base);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delegate().onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate().onConfigurationChanged(newConfig);
    }
}

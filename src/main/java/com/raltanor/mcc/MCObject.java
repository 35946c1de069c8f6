package com.raltanor.mcc;

/**
 * Base of the objects that live in the native renderer; nativeContext is their handle, 0 when none.
 */
public abstract class MCObject {
    long nativeContext;

    public boolean isValid() {
        return M.valid(nativeContext);
    }

    public abstract void destroy();
}

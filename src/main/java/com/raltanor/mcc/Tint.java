package com.raltanor.mcc;

public class Tint extends MCObject {
    public Tint() {
        nativeContext = M.newTint();
    }

    /** Colours the layers called name; color is r, g, b (0..1), optionally followed by more. */
    public void set(String name, float[] color) {
        if (nativeContext == 0)
            throw new IllegalStateException();
        M.tintSet(nativeContext, name, color);
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            M.release(nativeContext);
        }
        nativeContext = 0;
    }
}

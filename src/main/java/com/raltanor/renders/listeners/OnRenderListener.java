/*
 * Render hook handed a GLContext together with a GLRenderTarget.
 */
package com.raltanor.renders.listeners;

import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;

public interface OnRenderListener {
    void onRender(GLContext myContext, GLRenderTarget renderTarget);
}

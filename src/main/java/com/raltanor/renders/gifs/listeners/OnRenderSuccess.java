/*
 * No-argument callback for a finished render; unlike the comics variant it passes no bitmap.
 */
package com.raltanor.renders.gifs.listeners;

/**
 * 渲染完成
 */

public interface OnRenderSuccess {
    void onRenderSuccess();
}

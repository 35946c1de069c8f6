/*
 * No-argument callback that reports a failed render.
 */
package com.raltanor.renders.gifs.listeners;

/**
 * 渲染失败
 */

public interface OnRenderFail {
    void onRenderFaild();
}

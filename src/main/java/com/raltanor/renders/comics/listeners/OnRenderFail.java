/*
 * Callback with one no-argument method that reports a failed render.
 */
package com.raltanor.renders.comics.listeners;

/**
 * 渲染失败
 */

public interface OnRenderFail {
    void onRenderFaild();
}

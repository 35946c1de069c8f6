/*
 * Single no-argument notification hook that passes no data back.
 */
package com.raltanor.renders.listeners;

/**
 * UI线程执行初步完成回调接口
 */
public interface OnRTListener {
    void onRenderThread();
}

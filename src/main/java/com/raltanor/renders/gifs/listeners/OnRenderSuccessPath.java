/*
 * Render completion callback that receives a path string.
 */
package com.raltanor.renders.gifs.listeners;

/**
 * 渲染完成
 */

public interface OnRenderSuccessPath {
    void onRenderSuccess(String path);
}

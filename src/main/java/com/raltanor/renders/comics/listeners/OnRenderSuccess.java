/*
 * Callback that receives the rendered Bitmap when a render completes.
 */
package com.raltanor.renders.comics.listeners;

import android.graphics.Bitmap;

/**
 * 渲染完成
 */

public interface OnRenderSuccess {
    void onRenderSuccess(Bitmap bitmap);
}

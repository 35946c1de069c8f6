/*
 * Callback pair for saving an animation file: success receives the saved File, failure receives
 * nothing.
 */
package com.raltanor.renders.comics.listeners;

import java.io.File;

/**
 * 动画文件保存完毕回调
 */
public interface OnAnimFileSavedCallback {
    void onSaved(File file);
    void onFailed();
}

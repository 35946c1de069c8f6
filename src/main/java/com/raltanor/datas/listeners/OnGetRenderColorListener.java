/*
 * Receives the skin tone table; it has no failure callback.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.skins.SkinBean;

public interface OnGetRenderColorListener {
    void OnSuccess(SkinBean skinBean);
}

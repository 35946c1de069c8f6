/*
 * Receives the hair colour data; it has no failure callback.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.remote.HairColorJson;

public interface OnGetHairColorListener {
    void OnSuccess(HairColorJson data);
}

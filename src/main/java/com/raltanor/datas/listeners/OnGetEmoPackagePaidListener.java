/*
 * Receives the paid pack items, or a failure call that carries no error type.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.remote.Items;

import java.util.List;

public interface OnGetEmoPackagePaidListener {
    void OnSuccess(List<Items> items);

    void OnFaild();
}

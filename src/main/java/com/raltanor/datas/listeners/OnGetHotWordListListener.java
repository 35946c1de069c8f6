/*
 * Receives the list of hot words, or the server error type when the request fails.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.local.HotWordEntity;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

public interface OnGetHotWordListListener {
    void OnSuccess(List<HotWordEntity> list);

    void OnFaild(ServerErrorTypes error);
}

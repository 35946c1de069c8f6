/*
 * Receives the search filter entries, or the server error type when the request fails.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.local.SearchFilterEntity;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

public interface OnGetSearchFilterListListener {
    void OnSuccess(List<SearchFilterEntity> list);

    void OnFaild(ServerErrorTypes error);
}

/*
 * Receives the resource list and whether it came from cache, or the server error type on failure.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

public interface OnGetDetailsInfoListener {
    void OnSuccess(List<ResourceLst> list, boolean isFromCache);

    void OnFaild(ServerErrorTypes error);
}

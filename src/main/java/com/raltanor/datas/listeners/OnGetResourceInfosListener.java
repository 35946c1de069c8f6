/*
 * Receives the resource entries, or the server error type when the request fails.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

public interface OnGetResourceInfosListener {
    void OnSuccess(List<ResourceLst> resourceLsts);

    void OnFaild(ServerErrorTypes error);
}

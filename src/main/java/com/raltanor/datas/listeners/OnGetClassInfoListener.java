/*
 * Receives the class tree and whether it came from cache, or the server error type.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.networks.ServerErrorTypes;

public interface OnGetClassInfoListener {
    void OnSuccess(DataClassTreeBean classTree, boolean isFromCache);

    void OnFaild(ServerErrorTypes error);
}

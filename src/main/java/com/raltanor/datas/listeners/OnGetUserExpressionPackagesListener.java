/*
 * Receives the user's expression packages, or the server error type when the request fails.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.remote.PackageItem;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

public interface OnGetUserExpressionPackagesListener {
    void OnSuccess(List<PackageItem> packageItems);

    void onFail(ServerErrorTypes error);
}

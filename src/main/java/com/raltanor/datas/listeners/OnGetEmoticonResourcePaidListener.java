/*
 * Receives the paid emoticon resource items, or the server error type on failure.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.remote.Item;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

public interface OnGetEmoticonResourcePaidListener {
    void OnSuccess(List<Item> items);

    void OnFaild(ServerErrorTypes error);
}

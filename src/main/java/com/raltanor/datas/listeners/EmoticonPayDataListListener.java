/*
 * Receives the data list of paid emoticon packs; it has no failure callback.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.remote.DataList;

public interface EmoticonPayDataListListener {
    void success(DataList data);
}

/*
 * Receives the latest-emoticon answer on success, or the server error type on failure.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.remote.LastedEmoticonResponse;
import com.raltanor.networks.ServerErrorTypes;

public interface EmoticonLoadLastedListener {
    void success(LastedEmoticonResponse response);

    void fail(ServerErrorTypes error);
}

/*
 * Receives the result of a search by content, or the server error type on failure.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.remote.SearchGetResourcesBean;
import com.raltanor.networks.ServerErrorTypes;

public interface SearchBeansByContentListener {
    void complete(SearchGetResourcesBean result);

    void onFaild(ServerErrorTypes error);
}

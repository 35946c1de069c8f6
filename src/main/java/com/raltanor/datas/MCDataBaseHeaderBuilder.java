/*
 * Supplies the common parameters and headers of the data layer's requests. Both are read from the
 * client provider afresh on each call, so a changed language or version shows in the next request
 * built.
 */
package com.raltanor.datas;

import com.raltanor.networks.BaseHeaderBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Common parameters and headers of the data layer's requests, taken from the client provider.
 */
public class MCDataBaseHeaderBuilder extends BaseHeaderBuilder {
    private final BaseClientProvider clientProvider;

    public MCDataBaseHeaderBuilder(BaseClientProvider clientProvider) {
        this.clientProvider = clientProvider;
    }

    @Override
    public Map<String, String> GetBaseParams() {
        // A new map on each call, so a caller may change it without affecting later requests.
        Map<String, String> params = new HashMap<>();
        params.put("language", clientProvider.getLanguage());
        params.put("fromtype", "android");
        // Numbers are sent as decimal text, e.g. a core id of 7 becomes "7".
        params.put("coreid", String.valueOf(clientProvider.getCoreID()));
        params.put("appversion", String.valueOf(clientProvider.getVersionCode()));
        return params;
    }

    @Override
    public void BuildBaseHeader(Request.Builder htpMessage) {
        // OkHttp's addHeader appends, so a builder that already holds Lang gets a second value.
        htpMessage.addHeader("Lang", clientProvider.getLanguage());
        htpMessage.addHeader("VersionCode", String.valueOf(clientProvider.getVersionCode()));
    }
}

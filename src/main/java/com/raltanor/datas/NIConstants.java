package com.raltanor.datas;

import com.raltanor.networks.NITypes;

/**
 * Endpoints of the data layer's own requests (MCDataRequestClient): the key of the configured URL,
 * the URL used when none is configured, and the request type.
 */
public enum NIConstants {
    /** Infos of resources by name (BaseDataManager.getResourceInfos): JSON ResourceRequestBean in, GetResourcesBean out. */
    data_resource_data_url("http://resource.example/Api/Resource/GetResourcesByNames", NITypes.JAVA);

    private final String confKey;
    private final String devUrl;
    private final NITypes niType;

    NIConstants(String devUrl, NITypes niType) {
        this.confKey = name();
        this.devUrl = devUrl;
        this.niType = niType;
    }

    public String getConfKey() {
        return confKey;
    }

    public String getDevUrl() {
        return devUrl;
    }

    public NITypes getNiType() {
        return niType;
    }
}

package com.raltanor.networks;

import java.util.Map;

import okhttp3.Request;

/**
 * Supplies the parameters and headers that every request of a client carries.
 */
public abstract class BaseHeaderBuilder {

    public abstract Map<String, String> GetBaseParams();

    public abstract void BuildBaseHeader(Request.Builder htpMessage);
}

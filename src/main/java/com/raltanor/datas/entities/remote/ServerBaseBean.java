package com.raltanor.datas.entities.remote;

import com.google.gson.annotations.SerializedName;

/**
 * Status part of a server answer; read from StatusCode/Description or statusCode/description.
 */
public class ServerBaseBean {
    @SerializedName(value = "StatusCode", alternate = {"statusCode"})
    public int StatusCode;

    @SerializedName(value = "Description", alternate = {"description"})
    public String Description;
}

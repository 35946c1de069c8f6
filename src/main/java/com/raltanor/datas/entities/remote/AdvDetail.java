/*
 * Advertisement details: content text, link URL, BottonContent and a user icon.
 */
package com.raltanor.datas.entities.remote;

/**
 * 广告详情
 */
public class AdvDetail {
    public String AdvContent;
    public String LinkUrl;
    public String BottonContent;
    public String UserIco;
}

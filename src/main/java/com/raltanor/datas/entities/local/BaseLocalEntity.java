/*
 * Shared fields for server data kept locally: a version code, a user ID and the server response.
 */
package com.raltanor.datas.entities.local;

import com.raltanor.datas.entities.remote.ServerBaseBean;

/**
 * 本地化服务器数据基类
 * 为了增加一些其他的状态信息
 */
public class BaseLocalEntity {

    public int versionCode;//版本
    public int uid;//用户ID
    public ServerBaseBean serverBean;
}

/*
 * Global update-time response: show type, next version time, server time and version, with success
 * code 80008.
 */
package com.raltanor.datas.entities.remote;

/**
 * 通过接口传回的全局更新时间的返回bean
 */
public class GetUpdateVersionResultBean extends ServerBaseBean{

	final static public int STATUS_CODE_SUCCESS = 80008; //成功
	public int ShowType;
	public long NextVersionTime;
	public long ServiceTime;
	public int Version;
}

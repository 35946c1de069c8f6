/*
 * Head slot with UID, gender, age and index. RoleID is -1 until assigned.
 */
package com.raltanor.datas.entities.remote;

public class Header {
	public String UID;
	public int Gender;
	public int Age;
	public int RoleID = -1;
	public int Index;
}

/*
 * Grouped resource response: a status, a description and Lst entries, each pairing resource JSON
 * with head roles.
 */
package com.raltanor.datas.entities.local.resources;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源json
 */
public class ResourceGroupDataBean {
	/**
	 * Same success value as ResourceDataBean.
	 */
	final static public int STATUS_CODE_SUCCESS = 80005; //成功

	public int StatusCode; // : 0,
	public String Description; // : ""
	public List<Lst> Lst = new ArrayList<Lst>();
}

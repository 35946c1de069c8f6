/*
 * Response listing a user's expression packages. Success uses code 18013, and Items starts empty.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

public class GetUserExpressionPackagesResp extends ServerBaseBean{

	public static final int STATUS_CODE_SUCCESS = 18013;

	public String UserID;// "userID",
	public List<PackageItem> Items = new ArrayList<PackageItem>();

}

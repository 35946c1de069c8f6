/*
 * Theme tree response. Its success code, 80007, differs from the 80005 used by the resources
 * beans, while the latest-version code is the same.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

public class GetThemeBean extends ServerBaseBean{

	final static public int STATUS_CODE_SUCCESS = 80007; //成功
	final static public int STATUS_CODE_ISNEW = -80112; //最新版本

	public int DataVersion;// : 0,
	/**
	 * Root list starts empty.
	 */
	public List<StemsListItem> RootListJson = new ArrayList<StemsListItem>();

}

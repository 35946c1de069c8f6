/*
 * Resources response for a theme and version. STATUS_CODE_SUCCESS marks success, and
 * STATUS_CODE_ISNEW marks that the data is already the latest version.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

public class GetResourcesBean extends ServerBaseBean{
	final static public int STATUS_CODE_SUCCESS = 80005; //成功
	final static public int STATUS_CODE_ISNEW = -80112; //最新版本
	public int ThemeID;
	public int Version;
	/**
	 * Starts empty rather than null.
	 */
	public List<ResourceLst> ResourceLst=new ArrayList<ResourceLst>();

}

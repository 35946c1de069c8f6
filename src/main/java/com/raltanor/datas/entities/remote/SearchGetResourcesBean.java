/*
 * Search result response with the same fields as GetResourcesBean plus RecommendTheme, though it
 * extends ServerBaseBean directly. It uses the same success and latest-version codes, and its
 * resource list starts empty.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索的资源返回类
 * 暂时和下载资源的实体一样
 */
public class SearchGetResourcesBean extends ServerBaseBean{
	final static public int STATUS_CODE_SUCCESS = 80005; //成功
	final static public int STATUS_CODE_ISNEW = -80112; //最新版本
	public int ThemeID;
	public int Version;
	public int RecommendTheme;
	public List<ResourceLst> ResourceLst=new ArrayList<ResourceLst>();

}

/*
 * Template banner data: version, resource and background IDs, image paths, headers, local index,
 * and the head currently selected.
 */
package com.raltanor.datas.entities.remote;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 模板Bean
 */
public class BannerBean {

	public int Version; // : 0,
	public String resId; // : "03010200000000000003",
	public String IcoPath; // : "resources/JsonIco/default.jpg",
	public String SourcePath; // :
								// "resources/ColorSourcewh/031300000001/sw_032/default.jpg",
	public String bgId; // : "03010200000000000001",
	
	public int productType; // : 2,
	
	public String resColorSourcePath;// 检测到最新的主题后，若对应主题背景存在，则便是所对应的主题背景，否则为默认的的resColorSourcePath
	public String localBgPath;
	
	/**
	 * header and localIndex have no initial value, so they are null until assigned.
	 */
	public List<Header> header; 
	public String[] localIndex;

	public String[] CurrentSelectedHeadStrs;
    /**
     * A LinkedHashMap, so iteration follows insertion order; it starts empty.
     */
    public LinkedHashMap<String, String> headIDMap = new LinkedHashMap<String, String>();
    
    /**
     * These selection fields start null, so readers must handle the unset case.
     */
    public String CurrentSelectedHeadUID = null;
    public String CurrentSelectedResID = null;
    public String CurrentSelectedHeadStr = null;
}

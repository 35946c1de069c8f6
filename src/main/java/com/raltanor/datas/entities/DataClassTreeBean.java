/*
 * Holds one node of a class tree in public fields, and finds a node by classID through a recursive
 * depth-first search over its children.
 */
package com.raltanor.datas.entities;

import com.raltanor.datas.entities.remote.PriceItem;

import java.util.List;

public class DataClassTreeBean {

	public String nameStr;
	public int classID;
	public boolean isEndNode;
	public PriceItem priceItem;
	public String skuId;

	public List<DataClassTreeBean> children;
	public DataClassTreeBean parentBean;
	public int Hot;
	public String iconPath,selectICOPath,bannerPath, keyIconPath, keySelectICOPath;
	public int genderType;
	public int versionCode;

	/**
	 * 通过ClassID获取对应的Bean
	 * @param parBean
	 * @param classID
	 * @return
	 */
	public static DataClassTreeBean getClassBeanByID(DataClassTreeBean parBean,int classID){
		if(parBean == null){
			return null;
		}
		// The node is tested before its children, so the search is pre-order; with duplicate IDs,
		// the first node reached in that order is returned.
		if(parBean.classID == classID){
			return parBean;
		}
		List<DataClassTreeBean> chindren = parBean.children;
		// A leaf with null children ends here; a null child in the list is caught by the null
		// check at the top of the recursive call.
		if(chindren == null){
			return null;
		}
		for (DataClassTreeBean dataClassTreeBean : chindren) {
			DataClassTreeBean resultBean = getClassBeanByID(dataClassTreeBean, classID);
			if(resultBean != null){
				return resultBean;
			}
		}
		return null;
	}
}

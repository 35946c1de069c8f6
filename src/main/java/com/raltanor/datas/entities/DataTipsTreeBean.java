/*
 * Holds one node of a tips tree, with resource IDs and child nodes, and looks up a node by classID
 * using the same pre-order recursion as DataClassTreeBean.
 */
package com.raltanor.datas.entities;

import java.util.List;

public class DataTipsTreeBean {

	public int classID;
	public int parID;

	public List<String> resourceIDs;
	public List<DataTipsTreeBean> children;
	public int versionCode;

	/**
	 * 通过ClassID获取对应的Bean
	 * 
	 * @param parBean
	 * @param classID
	 * @return
	 */
	public static DataTipsTreeBean getTipsBeanByID(DataTipsTreeBean parBean, int classID) {
		if (parBean == null) {
			return null;
		}
		if (parBean.classID == classID) {
			return parBean;
		}
		List<DataTipsTreeBean> chindren = parBean.children;
		// A null children list returns null here; an empty list reaches the same result by
		// skipping the loop.
		if (chindren == null) {
			return null;
		}
		for (DataTipsTreeBean dataTipsTreeBean : chindren) {
			DataTipsTreeBean resultBean = getTipsBeanByID(dataTipsTreeBean, classID);
			if (resultBean != null) {
				return resultBean;
			}
		}
		return null;

	}

}

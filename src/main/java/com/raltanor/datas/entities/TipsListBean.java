/*
 * Flattens one tips-tree node into either a list of resource IDs or a list of child class IDs,
 * keeping the node's classID as the parent.
 */
package com.raltanor.datas.entities;

import com.raltanor.datas.ClassesConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于提示类型的页面的数据
 */
public class TipsListBean {
	

	public List<String> tipResources;
	/**包含二级类别数组**/
	public List<Integer> tipClasses;
	/**默认都有的父节点的classID**/
	public int parentClassID;
	
	
	/**
	 * Returns null for a null node; otherwise it returns a new bean whose lists are freshly built
	 * and never share the node's own lists.
	 */
	public static TipsListBean CreateFromTreeBean(DataTipsTreeBean treeTipBean) {
		if (treeTipBean == null) {
			return null;
		}
		TipsListBean resultBean = new TipsListBean();
		resultBean.parentClassID = treeTipBean.classID;
		

		// Resources take priority: when this list is non-empty the children are ignored and
		// tipClasses stays null, and with no resources and null children both lists stay null.
		if(treeTipBean.resourceIDs != null && !treeTipBean.resourceIDs.isEmpty()){
			resultBean.tipResources = new ArrayList<String>();
			for (String resourseIDStr : treeTipBean.resourceIDs) {
				resultBean.tipResources.add(resourseIDStr);
			}
		}else if (treeTipBean.children != null) {
			resultBean.tipClasses = new ArrayList<Integer>();
			for (DataTipsTreeBean tipBean : treeTipBean.children) {
				if (tipBean == null) {
					continue;
				}

				// Example: children A (IsBaseClass true, nothing below), B (IsBaseClass true,
				// resources only) and C (not base, empty) give [B, C]; the continue keeps a base
				// class with both from being added twice.
				if (ClassesConstants.IsBaseClass(tipBean.classID)) {
					// 基本类只在有子类或资源时加入
					if (tipBean.children != null && !tipBean.children.isEmpty()) {
						resultBean.tipClasses.add(tipBean.classID);
						continue;
					}
					if (tipBean.resourceIDs != null && !tipBean.resourceIDs.isEmpty()) {
						resultBean.tipClasses.add(tipBean.classID);
					}
					
				} else {
					// 非基本类直接加入
					resultBean.tipClasses.add(tipBean.classID);
				}
			}
		}
		return resultBean;

	}

	/**
	 * Private, so instances come only from CreateFromTreeBean.
	 */
	private TipsListBean() {
	}

}

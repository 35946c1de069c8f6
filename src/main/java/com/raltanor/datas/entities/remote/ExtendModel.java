/*
 * Extension data: an ordered list of layer names and a map from a string key to a pair of paths.
 * The map keys have no fixed order.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ExtendModel 扩展数据元素
 *
 */
public class ExtendModel {

	public List<String> LayerList = new ArrayList<>();
	public HashMap<String, PathList> ADPicLst = new HashMap<>();
}

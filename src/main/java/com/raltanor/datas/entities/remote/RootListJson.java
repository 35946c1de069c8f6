/*
 * One theme tree level holding stem lists and leaf lists; both start empty.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

public class RootListJson {
	public List<StemsListJson> StemsListJson = new ArrayList<StemsListJson>();
	public List<LeafList> LeafList = new ArrayList<LeafList>();
}

/*
 * Leaf node: a tid and its resource strings, which start as an empty list.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

public class LeafList {
	public int tid;
	public List<String> Resources = new ArrayList<String>();
}

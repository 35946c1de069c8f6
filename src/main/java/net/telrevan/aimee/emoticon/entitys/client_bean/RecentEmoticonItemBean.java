/*
 * Wraps a list of EmoticonItemBean entries that starts out empty.
 */
package net.telrevan.aimee.emoticon.entitys.client_bean;

import java.util.ArrayList;
import java.util.List;

public class RecentEmoticonItemBean {
	public List<EmoticonItemBean> list = new ArrayList<EmoticonItemBean>();
}

/*
 * Wraps a list of search word strings that starts out empty.
 */
package net.telrevan.aimee.emoticon.entitys.client_bean;

import java.util.ArrayList;
import java.util.List;

public class RecentSearchWords {
	public List<String> list = new ArrayList<String>();
}

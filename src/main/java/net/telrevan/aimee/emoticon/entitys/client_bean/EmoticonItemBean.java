/*
 * Bundles the data sources for one list entry, a DataList and a ResourceLst, with its type values,
 * title and emptyView flag.
 */
package net.telrevan.aimee.emoticon.entitys.client_bean;

import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.datas.entities.remote.ResourceLst;

public class EmoticonItemBean {
	//素材数据源
	public DataList dataList;
	//素材分组数据源
	public ResourceLst resourceLst;
	//当前bean处于集合当中的索引
	public int type;
	//当前bean的类型
	public int dataType;
	//当前项的标题
	public String titleName;
	public boolean emptyView;
}

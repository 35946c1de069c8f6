/*
 * Tips response holding a list of tip class items, with a static lookup that finds an item by
 * ThemeTypeID.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示相关信息
 */
public class GetTipsBean extends ServerBaseBean{
	public List<TipsClassItem> Item = new ArrayList<TipsClassItem>();


	/**
	 * 通过Item ID 获取 TipsClassItem
	 */
	static public TipsClassItem GetTipsClassItemByID(GetTipsBean tipsClassBean, int ItemID)
	{
		// A null bean or a null list returns null instead of throwing.
		if(null == tipsClassBean || null == tipsClassBean.Item)
		{
			return null;
		}
		// Linear scan that skips null entries and returns the first item whose ThemeTypeID equals
		// ItemID. For example, items with 3, 5, 5 and ItemID 5 return the second item; no match
		// returns null.
		for(TipsClassItem tipsClassItem : tipsClassBean.Item)
		{
			if(tipsClassItem != null && tipsClassItem.ThemeTypeID == ItemID)
			{
				return tipsClassItem;
			}
		}
		return null;
	}
}

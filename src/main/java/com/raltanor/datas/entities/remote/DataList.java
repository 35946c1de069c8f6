/*
 * Pricing data for an emoticon theme: status, theme identity, SKU IDs, resources, price, the
 * billing library's SkuDetails, banner paths and a pay state.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.pay.billing.util.SkuDetails;

public class DataList {
	/** 表情主题定价信息 **/
	public int StatusCode;
	public String Description;
	public int ThemeID;
	public String ThemeName;
	public int Version;

	/**
	 * Both lists start empty, so they can be iterated without a null check.
	 */
	public List<SkuIdList> SkuIdList=new ArrayList<SkuIdList>();
	public List<ResourceLst> ResourceLst=new ArrayList<ResourceLst>();
	public Price Price;
	public SkuDetails skuDetails;
	public String BannerPath;
	public String TipBannerPath;
	public int RecommendTheme;
	/**0:免费，1:付费*/
	private final static int Default_PayState_payFree=0;
	/**
	 * Starts at 0, which the comment above marks as free; 1 marks paid.
	 */
	public int payState=Default_PayState_payFree;
}

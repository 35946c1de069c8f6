/*
 * Price entry for a product, with user type, unit and amount, plus two static lookups that pick an
 * entry from a list by UserType.
 */
package com.raltanor.datas.entities.remote;

import java.util.List;

public class Price {
	public String PriceType;
	public String ResName;
	public String type;
	public String UserType;
	public String unitCode;
	public String unitName;
	public String unitMark;
	public double price;
	public String ID;
	public String ProCount;
	public String PlatFormID;
	public String PruductName;

	public static Price getNormalPriceItem(List<com.raltanor.datas.entities.remote.Price> priceList) {
		Price priceItem = null;
		// Every entry is checked and later matches overwrite earlier ones, so the last entry whose
		// UserType is empty or "normal" (in any case) wins. An empty list gives null, and a null
		// list throws.
		for (com.raltanor.datas.entities.remote.Price item : priceList) {
			if ("".equalsIgnoreCase(item.UserType) || "normal".equalsIgnoreCase(item.UserType)) {
				priceItem = item;
			}
		}
		return priceItem;
	}

	public static Price getPriceItemByUserType(List<com.raltanor.datas.entities.remote.Price> priceList,String userType) {
		Price priceItem = null;
		// Same scan with a case-insensitive match on userType. For example, types VIP, normal, vip
		// with userType "vip" return the third entry. A null userType throws.
		for (com.raltanor.datas.entities.remote.Price item : priceList) {
			if (userType.equalsIgnoreCase(item.UserType)) {
				priceItem = item;
			}
		}
		return priceItem;
	}

}

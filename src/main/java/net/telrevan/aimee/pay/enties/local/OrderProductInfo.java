package net.telrevan.aimee.pay.enties.local;

/**
 * Field names match the JSON keys in the sample below. Numeric fields left unset read as 0.
 */
public class OrderProductInfo {

	/**
	 * "ProductId":27, "ProductType":"Wallpayper",
	 * "ProductionIcon":"", "ProductCount":1,
	 * "ProductName":"JJJWallpaper",
	 * "SellPropName":"",
	 * "SalePrice":5.00, "BargainPrice":10.00, "ProductMomieBeans":0.00,
	 * "ProductIntroduce":"JJJWallpaper"
	 */
	public int ProductId;

	// 产品类型
	public String ProductType;
	// 产品图标
	public String ProductionIcon;
	// 产品数量
	public int ProductCount;
	// 产品名称
	public String ProductName;
	// 产品参数
	public String SellPropName;
	// 产品售价
	public float SalePrice;
	// 砍价
	public float BargainPrice;
	// 魔豆折扣价
	public int ProductMomieBeans;
	// 产品说明
	public String ProductIntroduce;

	/**
	 * Left unset, this reads as 0.
	 */
	public int MaxLimitBuyCount;
}

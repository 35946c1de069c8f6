/*
 * Carries the chosen carrier and delivery time, each as text plus an id.
 */
package net.telrevan.aimee.pay.enties.local;

/**发货方式
 */
public class DeliveryInfo {

	//物流公司
	public String deliveryMethod;
	
	//送货时间
	public String deliveryTime;
	
	public int deliveryMethodId;//该种类型相关的id。或者送货时间相关的id.
	public int deliveryTimeId;
}

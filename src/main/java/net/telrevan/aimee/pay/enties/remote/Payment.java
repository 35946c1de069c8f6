package net.telrevan.aimee.pay.enties.remote;

import java.util.HashMap;
import java.util.Map;

public class Payment {

	public int Id;
	public int ShopId;
	public String PaymentName;
	/**
	 * Extra keys beyond Id, ShopId and PaymentName; starts empty.
	 */
	public Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * 
	 * @return The Id
	 */
	public int getId() {
		return Id;
	}

	/**
	 * 
	 * @param Id
	 *            The Id
	 */
	public void setId(int Id) {
		this.Id = Id;
	}

	/**
	 * 
	 * @return The ShopId
	 */
	public int getShopId() {
		return ShopId;
	}

	/**
	 * 
	 * @param ShopId
	 *            The ShopId
	 */
	public void setShopId(int ShopId) {
		this.ShopId = ShopId;
	}

	/**
	 * 
	 * @return The PaymentName
	 */
	public String getPaymentName() {
		return PaymentName;
	}

	/**
	 * 
	 * @param PaymentName
	 *            The PaymentName
	 */
	public void setPaymentName(String PaymentName) {
		this.PaymentName = PaymentName;
	}

	/**
	 * Returns the live map, so changes by the caller alter this object.
	 */
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	public void setAdditionalProperty(String name, Object value) {
		// Putting a name again replaces its earlier value.
		this.additionalProperties.put(name, value);
	}
}

/*
 * Server reply listing the available payments, with a status code and a description. Its fields
 * are public and are also exposed through getters and setters.
 */
package net.telrevan.aimee.pay.enties.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentTypes {

	public int StatusCode;
	public String Description;
	/**
	 * Starts as an empty list, but setPayments can replace it with any list, including null.
	 */
	public List<Payment> Payments = new ArrayList<Payment>();
	/**
	 * Holds extra name/value pairs; setAdditionalProperty overwrites any existing entry with the
	 * same name.
	 */
	public Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * 服务器错误代码
	 * 
	 * @return The statusCode
	 */
	public int getStatusCode() {
		return StatusCode;
	}

	/**
	 * 服务器错误代码
	 * 
	 * @param statusCode
	 *            The statusCode
	 */
	public void setStatusCode(int statusCode) {
		this.StatusCode = statusCode;
	}

	/**
	 * 描述
	 * 
	 * @return The description
	 */
	public String getDescription() {
		return Description;
	}

	/**
	 * 
	 * @param description
	 *            The description
	 */
	public void setDescription(String description) {
		this.Description = description;
	}

	/**
	 * 
	 * @return The Payments
	 */
	public List<Payment> getPayments() {
		return Payments;
	}

	/**
	 * 
	 * @param Payments
	 *            The Payments
	 */
	public void setPayments(List<Payment> Payments) {
		this.Payments = Payments;
	}

	/**
	 * Returns the live map itself, so changes made through the result show up in this object.
	 */
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}
}

/*
 * Layer name together with its language string.
 */
package com.raltanor.datas.entities.remote;

public class LayerInfo {
	public String LayerName;
	public String Language;
}

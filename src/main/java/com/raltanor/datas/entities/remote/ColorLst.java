/*
 * One color entry: an ID, a color value string and a resource number.
 */
package com.raltanor.datas.entities.remote;

public class ColorLst {
	public int ID;
	public String ColorValue;
	public String ResNumber;
}

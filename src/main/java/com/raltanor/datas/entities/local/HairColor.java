/*
 * Hair color option for display, with a flag marking the current selection.
 */
package com.raltanor.datas.entities.local;

public class HairColor {
	public int colorID;
	public String iconRGBColor;
	public String resNumber;
	public boolean isSelect;
}

/*
 * Status code, description and a hair color list that starts empty.
 */
package com.raltanor.datas.entities.local;

import java.util.ArrayList;
import java.util.List;

public class HairColorLocal {
	public int StatusCode;
	public String Description;
	/**
	 * Has no access modifier, so only code in this package can reach it.
	 */
	List<HairColor> ColorLst = new ArrayList<>();
}

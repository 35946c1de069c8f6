/*
 * Hair color server response with success code 80008 and a color list that starts empty.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

public class HairColorJson extends ServerBaseBean {

	final static public int STATUS_CODE_SUCCESS = 80008; //成功

	public List<ColorLst> ColorLst= new ArrayList<ColorLst>();
}

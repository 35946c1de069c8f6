/*
 * Extension data for a resource's content. It holds text styling, layer info, calendar date parts
 * and picture, location, keywords, headers, and grouping and picture values.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

/**
 *资源信息扩展父元素
 *
 */
public class ContentExtend {
	public String Color;
	public String Alpha;
	public int FontSize;
	public int Angle;
	public boolean IsTurn;
	public com.raltanor.datas.entities.remote.LayerInfo LayerInfo;
	public String CalDay;
	public String CalMonth;
	public String CalYear;
	public String DLocation;
	public int GroutTag;
	/**
	 * Keyword and header lists start empty; the object-typed fields such as LayerInfo stay null
	 * until set.
	 */
	public List<String> PicKeyWords = new ArrayList<String>();
	public List<Header> Header = new ArrayList<Header>();
	public String PicLocation;
	public boolean CalendarPic;
	public String CalendarPicPath;
	public String FontColor;
	public int GSequence;
	public int HDPic;
}

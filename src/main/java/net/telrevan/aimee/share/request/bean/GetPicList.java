/*
 * Picture records stored as JSON in the local upload file; a new instance starts with an empty
 * list.
 */
package net.telrevan.aimee.share.request.bean;

import java.util.ArrayList;

public class GetPicList
{

	public ArrayList<GetPicBeans> picList;

	public GetPicList()
	{
		picList = new ArrayList<GetPicBeans>();
	}

}

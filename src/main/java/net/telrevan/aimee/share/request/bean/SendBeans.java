/*
 * Fields of an upload request; they serve as the second type argument of the picture upload
 * request bean.
 */
package net.telrevan.aimee.share.request.bean;

public class SendBeans {
	public int Length;
	public int appversion;
	public String bucket;
	public String path;
	public String type;
	public String Folder;
	public String MD5Code;
	public String fromtype;
	public String picnumber;
}

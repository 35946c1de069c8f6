/*
 * Plain holder for four strings: content, contact, user name and SType.
 */
package net.telrevan.aimee.set.entity.local;

public class UploadFBBean {
	public String Content;
	public String Contact;
	public String UserName;
	public String SType;
}

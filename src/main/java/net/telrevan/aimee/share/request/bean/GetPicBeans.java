/*
 * Upload response fields, plus the name, local path and resolved URLs filled in after a successful
 * upload.
 */
package net.telrevan.aimee.share.request.bean;

public class GetPicBeans
{

	public int StatusCode;
    public String Path;
	public String Description;
	
	public String name;
	public String imagePath;
	public String FBPath;
	public String WhitePath;
}

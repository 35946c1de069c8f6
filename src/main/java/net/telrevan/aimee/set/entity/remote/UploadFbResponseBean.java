/*
 * Holds a status code and description, both kept as strings.
 */
package net.telrevan.aimee.set.entity.remote;

public class UploadFbResponseBean {

	public String StatusCode;
	public String Description;
}

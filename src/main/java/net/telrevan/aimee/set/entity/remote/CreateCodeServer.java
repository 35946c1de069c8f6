/*
 * Holds a verification-code reply; AuthCodeRequest reads StatusCode and, on 16001, TimeoutSec.
 */
package net.telrevan.aimee.set.entity.remote;

public class CreateCodeServer {
	public String ValidateCode;
	public String AccountUID;
	public int StatusCode;
	public String Description;
	public int TimeoutSec;

}

/*
 * Holds a single share path string.
 */
package net.telrevan.aimee.share.request.bean;

public class LocalShareInfo 
{
	public String sharePath;
}

/*
 * Pairs a status code and description with one remote Profile record.
 */
package net.telrevan.aimee.set.entity.remote;

public class GetProfile {
	public int StatusCode;
	public Profile Profile;
	public String Description;

}

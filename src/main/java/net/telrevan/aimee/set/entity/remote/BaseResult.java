/*
 * Base holder for a description and an integer server code, extended by the result types.
 */
package net.telrevan.aimee.set.entity.remote;

public class BaseResult {
	public String description;
	public int serverCode;
}

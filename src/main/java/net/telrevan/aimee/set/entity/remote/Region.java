/*
 * Holds one region: id, name, parent region id and country code.
 */
package net.telrevan.aimee.set.entity.remote;

public class Region {
	public int Id;
	public String Name;
	public int ParentId;
	public String CountryCode;
}

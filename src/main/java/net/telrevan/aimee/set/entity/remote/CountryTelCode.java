/*
 * Holds one region entry: name, country code, numeric id and region code.
 */
package net.telrevan.aimee.set.entity.remote;

public class CountryTelCode {
	public String Name;
	public String CountryCode;
	public int Id;
	public String RegionCode;
}

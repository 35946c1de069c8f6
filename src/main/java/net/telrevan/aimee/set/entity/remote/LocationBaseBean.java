/*
 * Holds a status code, description and a list of Region entries, empty by default.
 */
package net.telrevan.aimee.set.entity.remote;

import java.util.ArrayList;
import java.util.List;

public class LocationBaseBean {
	public int StatusCode;
	public String Description;
	public List<Region> Regions = new ArrayList<Region>();
}

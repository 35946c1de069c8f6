/*
 * Wraps a status code and description with a list of CountryTelCode regions that starts empty.
 */
package net.telrevan.aimee.set.entity.remote;

import java.util.ArrayList;
import java.util.List;

public class CountryTelCodeBean {
	public int StatusCode;
	public String Description;
	public List<CountryTelCode> Regions = new ArrayList<CountryTelCode>();
}

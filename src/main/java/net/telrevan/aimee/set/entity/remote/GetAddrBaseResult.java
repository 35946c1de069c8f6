/*
 * Extends BaseResult with a list of LocationBase entries.
 */
package net.telrevan.aimee.set.entity.remote;

import java.util.List;

import net.telrevan.aimee.set.entity.local.LocationBase;

public class GetAddrBaseResult extends BaseResult {
	public List<LocationBase> locations;
}

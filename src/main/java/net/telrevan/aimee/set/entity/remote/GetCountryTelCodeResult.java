/*
 * Extends BaseResult with an ArrayList of CountryBean telephone-code entries.
 */
package net.telrevan.aimee.set.entity.remote;

import java.util.ArrayList;

import net.telrevan.aimee.set.entity.local.CountryBean;

public class GetCountryTelCodeResult extends BaseResult {
	public ArrayList<CountryBean> telCodeInfos;
}

/*
 * Serializable country entry: numeric id, name, country and phone codes, phone number and sort
 * letter; the strings start empty.
 */
package net.telrevan.aimee.set.entity.local;

import java.io.Serializable;

public class CountryBean implements Serializable {
    public int countryId;
    public String countryName;
    public String countryCode = "";
    public String telCode = "";
    public String mPhoneNumber = "";
    public String mCountryNameSortLetter = "";
}

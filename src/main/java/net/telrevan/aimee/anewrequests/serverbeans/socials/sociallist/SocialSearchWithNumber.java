/*
 * Holds found compositions beside an int number; items starts as an empty list and number at 0
 * until set.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

import java.util.ArrayList;
import java.util.List;

public class SocialSearchWithNumber {
    public List<SocialItem> items = new ArrayList<>();
    public int number;

    public List<SocialItem> getItems() { return items; }
    public void setItems(List<SocialItem> items) { this.items = items; }
    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
}

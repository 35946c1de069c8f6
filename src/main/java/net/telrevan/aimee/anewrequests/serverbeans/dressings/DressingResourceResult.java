/*
 * SSBaseBeans result listing dressing part groups as an ArrayList of DressingResourceResponse,
 * each group tagged with its category, age range and gender; the list starts empty.
 */
package net.telrevan.aimee.anewrequests.serverbeans.dressings;

import java.util.ArrayList;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class DressingResourceResult extends SSBaseBeans {
    public ArrayList<DressingResourceResponse> response = new ArrayList<>();

    public ArrayList<DressingResourceResponse> getResponse() { return response; }
    public void setResponse(ArrayList<DressingResourceResponse> response) { this.response = response; }
}

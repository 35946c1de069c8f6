/*
 * Wraps a search reply whose response is a list of RandomCaricatureBean items. The list starts
 * null, so a reader must check it before iterating.
 */
package net.telrevan.aimee.anewrequests.serverbeans.search;

import java.util.List;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;
import net.telrevan.aimee.anewrequests.serverbeans.homebeans.RandomCaricatureResult.RandomCaricatureBean;

public class SearchNewCEResult extends SSBaseBeans {
    public List<RandomCaricatureBean> response;

    public List<RandomCaricatureBean> getResponse() { return response; }
    public void setResponse(List<RandomCaricatureBean> response) { this.response = response; }
}

/*
 * SSBaseBeans result whose response wraps one page of RandomCaricatureBean items, with the same
 * nextMarker and truncated fields as the comment and follow pages.
 */
package net.telrevan.aimee.anewrequests.serverbeans.search;

import java.util.ArrayList;
import java.util.List;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;
import net.telrevan.aimee.anewrequests.serverbeans.homebeans.RandomCaricatureResult.RandomCaricatureBean;

/**
 * A page of the newest caricatures or emoticons.
 */
public class CartoonNewResult extends SSBaseBeans {
    public CartoonNewResponse response;

    public CartoonNewResponse getResponse() { return response; }
    public void setResponse(CartoonNewResponse response) { this.response = response; }

    public static class CartoonNewResponse {
        /**
         * Only the item list is initialised; response itself and nextMarker stay null until set.
         */
        public List<RandomCaricatureBean> data = new ArrayList<>();
        public String nextMarker;
        public boolean truncated;
    }
}

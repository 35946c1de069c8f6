/*
 * SSBaseBeans result that reuses RandomCaricatureBean as its item type.
 */
package net.telrevan.aimee.anewrequests.serverbeans.favorite;

import java.util.List;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;
import net.telrevan.aimee.anewrequests.serverbeans.homebeans.RandomCaricatureResult.RandomCaricatureBean;

/**
 * The user's favourite caricatures or emoticons.
 */
public class FavoriteResult extends SSBaseBeans {
    /**
     * Unlike most list results here, this list is not initialised, so it is null until set and
     * callers must check before iterating.
     */
    public List<RandomCaricatureBean> response;

    public List<RandomCaricatureBean> getResponse() { return response; }
    public void setResponse(List<RandomCaricatureBean> response) { this.response = response; }
}

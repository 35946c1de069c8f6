/*
 * SSBaseBeans result holding the daily-new list as DailyResource items, each a caricature bean
 * with a display date; the list starts empty.
 */
package net.telrevan.aimee.anewrequests.serverbeans.dailynew;

import java.util.ArrayList;
import java.util.List;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class DailyReourceResult extends SSBaseBeans {
    public List<DailyResource> response = new ArrayList<>();

    public List<DailyResource> getResponse() { return response; }
    public void setResponse(List<DailyResource> response) { this.response = response; }
}

package net.telrevan.aimee.anewrequests.serverbeans.dailynew;

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;

/**
 * One item of the daily-new feed: a caricature or emoticon and the day it is shown for.
 */
public class DailyResource extends UIRandomCaricatureBean {
    private String displayDate;

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }
}

package net.telrevan.aimee.anewrequests.serverbeans.emoticons;

import java.util.List;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

/**
 * The day's emoticons and the milliseconds until the next day's set.
 */
public class DailyEmoticonResult extends SSBaseBeans {
    public DailyEmoticons response;

    public DailyEmoticons getResponse() { return response; }
    public void setResponse(DailyEmoticons response) { this.response = response; }

    public static class DailyEmoticons {
        public List<EmoticonBean> emoticons;
        public long nextRemainingTime;
    }
}

/*
 * Holds a search reply whose response is a list of keywords, each wrapped in a nested HotKey
 * holding one keyword string.
 */
package net.telrevan.aimee.anewrequests.serverbeans.search;

import java.util.ArrayList;
import java.util.List;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class HotKeyResult extends SSBaseBeans {
    /**
     * Starts as an empty list, so a fresh object reads as holding no keywords rather than null.
     */
    public List<HotKey> response = new ArrayList<>();

    public List<HotKey> getResponse() { return response; }
    public void setResponse(List<HotKey> response) { this.response = response; }

    public static class HotKey {
        public String keyword;

        public String getKeyword() { return keyword; }
        public void setKeyword(String keyword) { this.keyword = keyword; }
    }
}

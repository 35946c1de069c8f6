package net.telrevan.aimee.anewrequests.serverbeans.search;

import java.util.ArrayList;
import java.util.List;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class HotKeyResult extends SSBaseBeans {
    public List<String> response = new ArrayList<>();

    public List<String> getResponse() { return response; }
    public void setResponse(List<String> response) { this.response = response; }
}

package net.telrevan.aimee.anewrequests.serverbeans.dressings;

import java.util.ArrayList;
import java.util.List;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class HairColorResult extends SSBaseBeans {
    public List<HairColorItem> response = new ArrayList<>();

    public List<HairColorItem> getResponse() { return response; }
    public void setResponse(List<HairColorItem> response) { this.response = response; }

    /** A hair colour: its id, RGB text and the code that hair resources of that colour carry. */
    public static class HairColorItem {
        public int id;
        public String colorRgb;
        public String codePrefix;

        public int getId() { return id; }
        public String getColorRgb() { return colorRgb; }
        public String getCodePrefix() { return codePrefix; }
    }
}

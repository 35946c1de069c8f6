/*
 * SSBaseBeans result listing top-level DressingCate entries; the list starts empty, so an unset
 * result reads as zero categories.
 */
package net.telrevan.aimee.anewrequests.serverbeans.dressings;

import java.util.ArrayList;
import java.util.List;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class DressingCateResult extends SSBaseBeans {
    public List<DressingCate> response = new ArrayList<>();

    public List<DressingCate> getResponse() { return response; }
    public void setResponse(List<DressingCate> response) { this.response = response; }
}

/*
 * Dressing-list click listener for the "earring" slot. getCurrentResId reads the earring entry
 * from headInfo's attachment map. setPartResource puts the new id on the given head, or removes
 * the key when the id is null, so the earring is taken off.
 */
package net.telrevan.aimee.dressing.activity;

import com.raltanor.renders.local.HeadInfoBean;

class DressingActivity$21 extends DressingActivity.DressingOnItemClickListener {
    final DressingActivity activity;

    DressingActivity$21(DressingActivity dressingactivity, String s, String s1) {
        dressingactivity.super(s, s1);
        activity = dressingactivity;
    }

    @Override
    public String getCurrentResId() {
        return headInfo.attachmentMap.get("earring");
    }

    @Override
    public void setPartResource(HeadInfoBean headinfobean, String s) {
        if (s == null) {
            headinfobean.attachmentMap.remove("earring");
        } else {
            headinfobean.attachmentMap.put("earring", s);
        }
    }
}

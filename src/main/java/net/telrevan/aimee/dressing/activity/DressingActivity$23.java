/*
 * Dressing-list click listener for the map key "eyebows", spelled as it stands. getCurrentResId
 * reads that key from headInfo's attachment map. setPartResource writes the new id to the given
 * head, or removes the key when the id is null.
 */
package net.telrevan.aimee.dressing.activity;

import com.raltanor.renders.local.HeadInfoBean;

class DressingActivity$23 extends DressingActivity.DressingOnItemClickListener {
    final DressingActivity activity;

    DressingActivity$23(DressingActivity dressingactivity, String s, String s1) {
        dressingactivity.super(s, s1);
        activity = dressingactivity;
    }

    @Override
    public String getCurrentResId() {
        return headInfo.attachmentMap.get("eyebows");
    }

    @Override
    public void setPartResource(HeadInfoBean headinfobean, String s) {
        if (s == null) {
            headinfobean.attachmentMap.remove("eyebows");
        } else {
            headinfobean.attachmentMap.put("eyebows", s);
        }
    }
}

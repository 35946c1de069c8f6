/*
 * Item click handler for the "eyebows" key: the chosen resource ID is stored under that exact
 * spelling in the head's attachmentMap, and getCurrentResId reads the same key from headInfo.
 */
package net.telrevan.aimee.dressing;

import com.raltanor.renders.local.HeadInfoBean;

 class DressingActivity$25 extends DressingActivity.DressingOnItemClickListener {
    DressingActivity$25(DressingActivity activity, String title, String tag) {
        activity.super(title, tag);
    }

    @Override
    public void applyResource(HeadInfoBean headInfoBean, String resourceID) {

        // A null ID is the cancel choice and drops the key.
        if (resourceID == null) {
            headInfoBean.attachmentMap.remove("eyebows");

        } else {
            headInfoBean.attachmentMap.put("eyebows", resourceID);
        }
    }

    @Override
    public String getCurrentResId() {
        return this.headInfo.attachmentMap.get("eyebows");

    }
}

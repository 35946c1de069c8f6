/*
 * Item click handler for the "cheek" slot: applyResource stores the selected resource ID under
 * that key in the head's attachmentMap, and getCurrentResId reads it back from headInfo.
 */
package net.telrevan.aimee.dressing;

import com.raltanor.renders.local.HeadInfoBean;

 class DressingActivity$26 extends  DressingActivity.DressingOnItemClickListener {
    DressingActivity$26(DressingActivity activity, String title, String tag) {
        activity.super(title, tag);
    }

    @Override
    public void applyResource(HeadInfoBean headInfoBean, String resourceID) {

        // Cancel arrives as null and removes the key rather than storing null.
        if (resourceID == null) {
            headInfoBean.attachmentMap.remove("cheek");

        } else {
            headInfoBean.attachmentMap.put("cheek", resourceID);
        }
    }

    @Override
    public String getCurrentResId() {
        return this.headInfo.attachmentMap.get("cheek");

    }
}

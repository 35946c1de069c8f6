/*
 * Item click handler for the "eyes" slot: applyResource writes the chosen resource ID under that
 * key in the given head's attachmentMap, and getCurrentResId reads the key from the handler's
 * headInfo.
 */
package net.telrevan.aimee.dressing;

import com.raltanor.renders.local.HeadInfoBean;

class DressingActivity$22 extends DressingActivity.DressingOnItemClickListener {
    DressingActivity$22(DressingActivity activity, String title, String tag) {
        activity.super(title, tag);
    }

    @Override
    public void applyResource(HeadInfoBean headInfoBean, String resourceID) {

        // A null ID removes the key, leaving no eyes attachment.
        if (resourceID == null) {
            headInfoBean.attachmentMap.remove("eyes");

        } else {
            headInfoBean.attachmentMap.put("eyes", resourceID);
        }

    }

    @Override
    public String getCurrentResId() {
        return this.headInfo.attachmentMap.get("eyes");

    }
}

/*
 * Subscription callback bound to one emoticon and its fragment, both fixed at construction, which
 * on a successful subscription passes them to the static
 * SSReconmmendFragment$showVipDialog$1.onSubscriptionSuccess and does no other work.
 */
package net.telrevan.aimee.emoticon.fragment.anewfragment;

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;

public final class SSRecommendVipCallback implements SubscriptionActivity.SubscriptionCallBack {
    public final UIEmoticonBean emoticonBean;

    public final SSReconmmendFragment fragment;

    public SSRecommendVipCallback(UIEmoticonBean emoticonBean, SSReconmmendFragment fragment) {
        this.emoticonBean = emoticonBean;
        this.fragment = fragment;
    }

    @Override
    public final void SubscriptionSuccess() {
        SSReconmmendFragment$showVipDialog$1.onSubscriptionSuccess(this.emoticonBean, this.fragment);
    }
}

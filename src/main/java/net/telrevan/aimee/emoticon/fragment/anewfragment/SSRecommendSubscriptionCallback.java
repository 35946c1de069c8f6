/*
 * Subscription callback bound to one emoticon and its fragment, both fixed at construction, which
 * calls the static SSReconmmendFragment.dismissAdForEmoticon with them on a successful
 * subscription and does no other work.
 */
package net.telrevan.aimee.emoticon.fragment.anewfragment;

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;

public final class SSRecommendSubscriptionCallback implements SubscriptionActivity.SubscriptionCallBack {
    public final UIEmoticonBean emoticonBean;

    public final SSReconmmendFragment fragment;

    public SSRecommendSubscriptionCallback(UIEmoticonBean emoticonBean, SSReconmmendFragment fragment) {
        this.emoticonBean = emoticonBean;
        this.fragment = fragment;
    }

    @Override
    public final void SubscriptionSuccess() {
        SSReconmmendFragment.dismissAdForEmoticon(this.emoticonBean, this.fragment);
    }
}

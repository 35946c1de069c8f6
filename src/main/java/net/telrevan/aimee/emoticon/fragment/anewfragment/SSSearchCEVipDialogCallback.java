/*
 * Subscription callback that keeps a caricature, its fragment and the clicked view, and on a
 * successful subscription passes all three to the static
 * SSSearchCEFragment$showVipDialog$1.dismissAndOpen, in bean, fragment, view order, so the item
 * opens from the VIP dialog.
 */
package net.telrevan.aimee.emoticon.fragment.anewfragment;

import android.view.View;

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;

public final class SSSearchCEVipDialogCallback implements SubscriptionActivity.SubscriptionCallBack {

    public SSSearchCEVipDialogCallback(UIRandomCaricatureBean caricatureBean, SSSearchCEFragment fragment, View view) {
        this.caricatureBean = caricatureBean;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void SubscriptionSuccess() {
        SSSearchCEFragment$showVipDialog$1.dismissAndOpen(caricatureBean, fragment, view);
    }

    public final UIRandomCaricatureBean caricatureBean;
    public final SSSearchCEFragment fragment;
    public final View view;
}

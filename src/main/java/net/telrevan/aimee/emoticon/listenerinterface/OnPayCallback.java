package net.telrevan.aimee.emoticon.listenerinterface;

import java.util.List;

import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;

/**
 * Answer to whether an emoticon or package is paid for. The pay dialogs also report their steps
 * through the hooks below, which do nothing unless overridden.
 */
public abstract class OnPayCallback {
    public abstract void onPaid();

    public abstract void onNotPaid();

    /** The user chose to subscribe instead of buying the package. */
    public void onSubscribe() {
    }

    /** The user is logged in and the purchase is about to start. */
    public void onBeforePurchase() {
    }

    /** The package of these items is bought, or was already owned. */
    public void onPurchased(List<EmoticonItemBean> items) {
    }
}

/*
 * Billing callback for the owning dialog's HD purchase. A failure logs a canceled event with the
 * render's resCode. A success logs a successful event, stores true under getPurchaseKey so
 * startPurchase can skip payment, and then runs saveHdImage. SKU detail lists are ignored.
 */
package net.telrevan.aimee.emoticon.dialog;

import net.telrevan.aimee.pay.billing.util.SkuDetails;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.pay.billing.BillingUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;

class CartoonSaveDialog2$24 implements BillingUtil.OnCallback {
    CartoonSaveDialog2 dialog;

    @Override
    public void onSkuDetails(List<SkuDetails> list) {

    }

    @Override
    public void onFailure(SkuDetails item) {
        new SystemBlackToast(dialog.activity, dialog.activity.getString(R.string.e_payment_fail));
        FBEvent.logEvent(FBEventTypes.Mainpage_hdpurchase, "HD_purchase_canceled", dialog.shareBean.getRenderBean().getResCode());
    }

    @Override
    public void onSuccess2() {
        FBEvent.logEvent(FBEventTypes.Mainpage_hdpurchase, "HD_purchase_successful", dialog.shareBean.getRenderBean().getResCode());
        //remember hd content been purchased
        SharedPreferencesManager.getInstance().putBoolean(dialog.getPurchaseKey(), true);
        // saveHdImage writes false under the same key after copying, so the stored flag covers one
        // HD save.
        dialog.saveHdImage();
    }
}

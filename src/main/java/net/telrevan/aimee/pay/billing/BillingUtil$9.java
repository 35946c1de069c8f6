/*
 * Passes an inventory query outcome to an OnCallback1 after logging the response code and message.
 * On success it sends the whole Inventory; on failure, only the result message goes through
 * onError.
 */
package net.telrevan.aimee.pay.billing;

import com.raltanor.utils.Print;

import net.telrevan.aimee.pay.billing.util.IabHelper;
import net.telrevan.aimee.pay.billing.util.IabResult;
import net.telrevan.aimee.pay.billing.util.Inventory;

class BillingUtil$9 implements IabHelper.QueryInventoryFinishedListener {
    BillingUtil.OnCallback1 callback;

    BillingUtil$9() {}

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Print.i(BillingUtil.logTag, BillingUtil.logTag, "IabResult:" + result.getResponse() + result.getMessage());
        if(result.isSuccess()) {
            this.callback.onInventory(inventory);
        } else {
            this.callback.onError(result.getMessage());
        }

    }
}

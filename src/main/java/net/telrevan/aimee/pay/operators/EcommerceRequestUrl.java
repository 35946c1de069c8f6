/*
 * Holds endpoint URLs for regions, addresses and payment data. Each one is read from
 * SharedPreferencesManager by a fixed key when this class is first initialized.
 */
package net.telrevan.aimee.pay.operators;

import net.telrevan.config.SharedPreferencesManager;

public class EcommerceRequestUrl {
    /**
     * These are static finals, so each value is read once, at class initialization. Preference
     * changes made later are not seen, and SharedPreferencesManager must already be usable when
     * any field here is first touched.
     */
    public static final String regionsByParentIdUrl = SharedPreferencesManager.getInstance().getString("Region_GetRegionsByPId");
    public static final String allRegionCodeUrl = SharedPreferencesManager.getInstance().getString("Region_GetAllRegionCode");
    public static final String insertAddressUrl = SharedPreferencesManager.getInstance().getString("Addr_InsertAddress");
    public static final String getAddrsUrl = SharedPreferencesManager.getInstance().getString("Addr_GetAddrs");
    public static final String paymentTypesUrl = SharedPreferencesManager.getInstance().getString("PaymentTypes");
    public static final String savePaymentUrl = SharedPreferencesManager.getInstance().getString("SavePayment");
    public static final String createWxPayDataUrl = SharedPreferencesManager.getInstance().getString("CreateWxPayData");
    public static final String createAliPayDataUrl = SharedPreferencesManager.getInstance().getString("CreateAliPayData");

    public static final String createAndroidPayDataUrl = SharedPreferencesManager.getInstance().getString("CreateAndroidPayData");

    public static final String createBrainTreeDataUrl = SharedPreferencesManager.getInstance().getString("CreateBrainTreeData");

    public static final String braintreePayBackUrl = SharedPreferencesManager.getInstance().getString("BraintreePayBack");

}

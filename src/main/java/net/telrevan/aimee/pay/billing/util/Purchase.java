/*
 * Parses one store purchase JSON into its fields and keeps the raw JSON and signature unchanged.
 */
package net.telrevan.aimee.pay.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/** An owned store item: order id, product id, time, token, the signed JSON and its signature. */
public class Purchase {
    String itemType;
    String orderId;
    String sku;
    long purchaseTime;
    String token;
    String originalJson;
    String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        // Text that is not a JSON object throws JSONException, which IabHelper turns into its
        // unknown-response error.
        JSONObject o = new JSONObject(originalJson);
        // optString and optLong give "" and 0 for missing keys, so absent fields don't fail
        // construction.
        orderId = o.optString("orderId");
        sku = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        // Uses "token" when present, otherwise "purchaseToken", otherwise an empty string.
        token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getItemType() { return itemType; }
    public String getOrderId() { return orderId; }
    public String getSku() { return sku; }
    public long getPurchaseTime() { return purchaseTime; }
    public String getToken() { return token; }
    public String getOriginalJson() { return originalJson; }
    public String getPurchaseData() { return originalJson; }
    public String getSignature() { return signature; }

    @Override
    public String toString() { return "PurchaseInfo(type:" + itemType + "):" + originalJson; }
}

package net.telrevan.aimee.pay.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store product as the pay screens show it: id, localized price, price in micros and currency,
 * read from the store's JSON. isPayed is set by the screens once an owned purchase is found.
 */
public class SkuDetails {
    String sku;
    String type;
    String price;
    String priceMicros;
    String currency;
    String title;
    String description;
    String json;
    public boolean isPayed;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        type = itemType;
        json = jsonSkuDetails;
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        price = o.optString("price");
        priceMicros = String.valueOf(o.optLong("price_amount_micros"));
        currency = o.optString("price_currency_code");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getSku() { return sku; }
    public String getType() { return type; }
    public String getPrice() { return price; }
    public String getPriceMicros() { return priceMicros; }
    public String getCurrency() { return currency; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }

    @Override
    public String toString() {
        return "SkuDetails:" + this.sku;
    }
}

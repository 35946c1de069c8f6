/*
 * Holds the product details and purchases that one query found, each keyed by product id.
 * IabHelper fills it through the package-private add methods, and callers only read it.
 */
package net.telrevan.aimee.pay.billing.util;

import java.util.HashMap;
import java.util.Map;

/** What a query found: product details and owned purchases, each by product id. */
public class Inventory {
    final Map<String, SkuDetails> skuMap = new HashMap<>();
    final Map<String, Purchase> purchaseMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) { return skuMap.get(sku); }
    public Purchase getPurchase(String sku) { return purchaseMap.get(sku); }
    public boolean hasPurchase(String sku) { return purchaseMap.containsKey(sku); }
    public boolean hasDetails(String sku) { return skuMap.containsKey(sku); }

    void addSkuDetails(SkuDetails d) { skuMap.put(d.getSku(), d); }
    /**
     * A second entry with the same product id replaces the first.
     */
    void addPurchase(Purchase p) { purchaseMap.put(p.getSku(), p); }
}

package net.telrevan.aimee.pay.billing.util;

public class SkuDetails {
    String sku;

    @Override
    public String toString() {
        return "SkuDetails:" + this.sku;
    }
}

package com.raltanor.datas.entities.remote;

/**
 * A store product's details: its id (sku), type, price text, price in micro-units and currency.
 */
public class SkuDetails {
    public String sku;
    public String type;
    public String price;
    public String priceMicros;
    public String currency;
    public String title;
    public String description;

    public String getSku() { return sku; }
    public String getType() { return type; }
    public String getPrice() { return price; }
    public String getPriceMicros() { return priceMicros; }
    public String getCurrency() { return currency; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }

    @Override
    public String toString() {
        return "SkuDetails:" + sku;
    }
}

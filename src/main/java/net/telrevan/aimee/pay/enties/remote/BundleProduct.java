/*
 * One bundled item: its id, cartoon code and count, all nullable.
 */
package net.telrevan.aimee.pay.enties.remote;

public class BundleProduct {
    public Integer BundledProductId;
    public String CartoonCode;
    public Integer Count;

}

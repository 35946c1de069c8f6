/*
 * Holds only an empty nested listener interface with no declared methods.
 */
package net.telrevan.aimee.pay.util;

public class IntentUtil {
    public interface OnCreateListener {
    }
}

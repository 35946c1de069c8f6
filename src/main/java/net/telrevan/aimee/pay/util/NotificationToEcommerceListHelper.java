/*
 * Declares only an empty static nested class with no fields or methods.
 */
package net.telrevan.aimee.pay.util;

public class NotificationToEcommerceListHelper {
    public static class FullParamsItem {
    }
}

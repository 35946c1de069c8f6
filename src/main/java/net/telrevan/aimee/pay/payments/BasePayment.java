/*
 * Declares an empty class with no fields or methods.
 */
package net.telrevan.aimee.pay.payments;

public class BasePayment {
}

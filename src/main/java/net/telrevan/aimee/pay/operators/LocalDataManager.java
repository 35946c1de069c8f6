/*
 * Declares an empty class with no fields or methods.
 */
package net.telrevan.aimee.pay.operators;

public class LocalDataManager {
}

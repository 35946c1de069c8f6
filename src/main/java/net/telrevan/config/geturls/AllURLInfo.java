/*
 * Declares an empty public class with no fields or methods.
 */
package net.telrevan.config.geturls;

public class AllURLInfo {
}

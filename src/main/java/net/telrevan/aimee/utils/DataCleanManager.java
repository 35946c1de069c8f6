/*
 * Declares a public class with no fields or methods.
 */
package net.telrevan.aimee.utils;

public class DataCleanManager {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package net.telrevan.headline.utils;

public class StringUtils {
}

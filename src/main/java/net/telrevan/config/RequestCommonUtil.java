/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package net.telrevan.config;

public class RequestCommonUtil {
}

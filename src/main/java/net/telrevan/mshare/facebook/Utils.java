/*
 * Empty class that declares no fields or methods.
 */
package net.telrevan.mshare.facebook;

public class Utils {
}

/*
 * Empty class that declares no fields or methods.
 */
package net.telrevan.mshare.qq;

public class Util {
}

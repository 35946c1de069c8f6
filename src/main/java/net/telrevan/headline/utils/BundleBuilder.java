/*
 * Holds a single private version field set to 1 and declares no methods.
 */
package net.telrevan.headline.utils;

public final class BundleBuilder {

    private int version = 1;
}

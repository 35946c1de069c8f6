/*
 * Declares an empty interface whose implementers gain no methods.
 */
package net.telrevan.aimee.cache.listener;

public interface CacheViewInterface {
}

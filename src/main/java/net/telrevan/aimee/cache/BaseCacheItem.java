/*
 * Declares an empty abstract class with no fields or methods, usable only as a supertype.
 */
package net.telrevan.aimee.cache;

public abstract class BaseCacheItem {
}

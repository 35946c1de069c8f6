/*
 * Declares an empty concrete class with no fields, methods or behavior.
 */
package net.telrevan.aimee.cache;

public class FileCache {
}

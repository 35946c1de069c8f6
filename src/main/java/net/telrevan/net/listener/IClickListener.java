/*
 * Declares an empty listener interface with no methods to implement.
 */
package net.telrevan.net.listener;

public interface IClickListener {
}

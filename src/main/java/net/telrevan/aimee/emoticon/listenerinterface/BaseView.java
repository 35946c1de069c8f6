/*
 * Declares no methods, and T appears nowhere in its body.
 */
package net.telrevan.aimee.emoticon.listenerinterface;

public interface BaseView<T> {
}

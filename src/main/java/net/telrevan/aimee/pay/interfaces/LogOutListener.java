/*
 * Declares an empty interface with no methods for listeners to implement.
 */
package net.telrevan.aimee.pay.interfaces;

public interface LogOutListener {
}

/*
 * Declares an empty interface, so implementers must provide nothing.
 */
package net.telrevan.statestore.users.listeners;

public interface OnGetUserInfoListener {
}

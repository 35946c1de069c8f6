/*
 * Empty listener interface that declares no callback methods.
 */
package net.telrevan.mshare.facebook.listeners;

public interface OnFBFriendsListener {
}

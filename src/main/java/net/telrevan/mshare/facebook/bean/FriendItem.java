/*
 * Empty bean class that declares no fields or methods.
 */
package net.telrevan.mshare.facebook.bean;

public class FriendItem {
}

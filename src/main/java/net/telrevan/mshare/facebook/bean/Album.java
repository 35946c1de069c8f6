/*
 * Empty bean class with no fields or methods.
 */
package net.telrevan.mshare.facebook.bean;

public class Album {
}

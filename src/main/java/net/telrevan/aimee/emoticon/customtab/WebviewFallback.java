/*
 * An empty CustomTabFallback implementation with no behaviour of its own.
 */
package net.telrevan.aimee.emoticon.customtab;

public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {}

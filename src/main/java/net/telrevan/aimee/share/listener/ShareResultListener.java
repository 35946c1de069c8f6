/*
 * Declares no methods; any class may implement it without adding code.
 */
package net.telrevan.aimee.share.listener;

public interface ShareResultListener {
}

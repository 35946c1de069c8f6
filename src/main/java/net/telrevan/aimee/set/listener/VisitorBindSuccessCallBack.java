/*
 * Adds nothing to VisitorCallBack; implementers supply success and may override visitorSuccess.
 */
package net.telrevan.aimee.set.listener;

public abstract class VisitorBindSuccessCallBack extends VisitorCallBack {
}

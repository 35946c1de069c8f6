/*
 * Adds nothing to VisitorCallBack; subclasses must implement success and may override
 * visitorSuccess.
 */
package net.telrevan.aimee.set.listener;

public abstract class BindSuccessListener extends VisitorCallBack {
}

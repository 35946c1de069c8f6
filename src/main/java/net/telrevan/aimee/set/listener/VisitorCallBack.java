/*
 * Base callback: subclasses must implement success, and visitorSuccess is an empty method they may
 * override.
 */
package net.telrevan.aimee.set.listener;

public abstract class VisitorCallBack {
    public void visitorSuccess() {
    }

    public abstract void success();

}

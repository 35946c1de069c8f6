/*
 * Same shape as LoginSuccessListener, with one no-argument void success method, but as a separate
 * type.
 */
package net.telrevan.aimee.set.listener;

public interface LoginSuccessListener2 {
    void success();
}

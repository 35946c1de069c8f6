/*
 * Single-method callback interface; implementers supply a no-argument success that returns
 * nothing.
 */
package net.telrevan.aimee.set.listener;

public interface LoginSuccessListener {
    void success();
}

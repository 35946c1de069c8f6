/*
 * Callback pair that reports a request outcome as an untyped response or error.
 */
package net.telrevan.net.listener;

public interface IRequestResultListener {
    void onSuccess(Object response);

    void onFailure(Object error);
}

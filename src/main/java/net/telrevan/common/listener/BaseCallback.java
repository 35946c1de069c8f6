package net.telrevan.common.listener;

import com.raltanor.networks.ServerErrorTypes;

/**
 * Result of a request made for a screen: success with the parsed result, or failed with the
 * error type (ignored unless overridden).
 */
public abstract class BaseCallback<T> {

    public abstract void success(T result);

    public void failed(ServerErrorTypes type) {
    }
}

/*
 * Callbacks through which UploadFileBaseRequest reports a parsed response or an error type, called
 * on an OkHttp thread.
 */
package net.telrevan.networks;

import com.raltanor.networks.ServerErrorTypes;

public interface UploadResultListener<T> {

    public void onSucceed(T responseBean);

    public void onServerError(ServerErrorTypes errorTypes);
}

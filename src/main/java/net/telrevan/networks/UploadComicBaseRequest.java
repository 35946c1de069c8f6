package net.telrevan.networks;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 *
 * Upload Comic base class
 */
@Deprecated
public class UploadComicBaseRequest {

    /**
     * Shut down later by UploadComicBaseRequest$1; when null there is nothing to close.
     */
    protected DefaultHttpClient httpClient;
}

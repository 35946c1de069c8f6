package com.raltanor.renders.ssrenders.listeners;

import java.io.InputStream;

/** Result of an SSRender: the thumbnail first when one is made, then the rendered data. */
public interface SSOnGifRenderListener {
    void onSuccess(InputStream data);

    void onSuccessThum(InputStream data);

    void onFail();
}

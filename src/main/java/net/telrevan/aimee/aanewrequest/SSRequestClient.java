/*
 * Request client for the SSConstants endpoints. SSBuilder.configure copies an endpoint's URL and
 * type into the base Builder and marks it as an unencrypted Java request. initClient then supplies
 * an SSRequestClient built on the app context and the shared HTTP client, with headers from
 * SSBaseHeaderBuilder.
 */
package net.telrevan.aimee.aanewrequest;

import androidx.annotation.NonNull;

import com.raltanor.networks.BaseHeaderBuilder;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.NITypes;

import net.telrevan.aimee.crash.CrashApplicationLike;

public class SSRequestClient extends BaseRequestClient {
    protected SSRequestClient() {
        super(CrashApplicationLike.getAppContext(), CrashApplicationLike.getHttpClient());
    }

    public static SSBuilder newBuilder() {
        return new SSBuilder();
    }

    //生成请求头
    @Override
    protected BaseHeaderBuilder initBaseHeaderBuilder() {
        return new SSBaseHeaderBuilder();
    }

    public static class SSBuilder extends Builder {
        public Builder configure(@NonNull SSConstants serverUrls) {
            url = serverUrls.getUrl();
            isJavaRequest(true);
            // Only JAVAGET endpoints switch isPost off; NITypes.JAVA endpoints keep whatever
            // isPost the Builder already held.
            if (serverUrls.getRequestType() == NITypes.JAVAGET)
                isPost = false;

            isEncrypt = false;
            return this;
        }

        @Override
        protected BaseRequestClient initClient() {
            return new SSRequestClient();
        }
    }
}

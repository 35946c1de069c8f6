/*
 * Request client whose constructor passes the application context and shared HTTP client to
 * BaseRequestClient, and whose headers come from MCBaseHeaderBuilder. MCBuilder turns an
 * NIConstants value into the request URL and transport settings; initClient makes builds produce
 * this subclass.
 */
package net.telrevan.aimee.nio;

import androidx.annotation.NonNull;

import com.raltanor.networks.BaseHeaderBuilder;
import com.raltanor.networks.BaseRequestClient;

import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.networks.MCBaseHeaderBuilder;
import net.telrevan.networks.NetworkInterfaceManager;

public class MCRequestClient extends BaseRequestClient {
    protected MCRequestClient() {
        super(CrashApplicationLike.getAppContext(), CrashApplicationLike.getHttpClient());

    }

    @Override
    protected BaseHeaderBuilder initBaseHeaderBuilder() {
        return new MCBaseHeaderBuilder();
    }

    public static MCBuilder builder() {
        return new MCBuilder();
    }

    public static class MCBuilder extends Builder {

        /**
         * 传入请求链接
         */
        public Builder withConstants(@NonNull NIConstants constants) {
            // The URL from NetworkInterfaceManager takes priority. The constant's own fixed URL is
            // used only when that lookup returns null.
            url = NetworkInterfaceManager.getInstance().getString(constants);
            if(url==null){
                url = constants.getUrl();
            }
            // DotNET keeps the builder defaults. JAVA marks the request as a Java request. JAVAGET
            // only turns POST off and does not call isJavaRequest.
            switch (constants.getType()){
                case DotNET:
                    break;
                case JAVA:
                    isJavaRequest(true);
                    break;
                case JAVAGET:
                    isPost(false);
                    break;
            }
            return this;
        }

        @Override
        protected BaseRequestClient initClient() {
            // Returning this subclass makes every request built through builder() use
            // MCBaseHeaderBuilder headers.
            return new MCRequestClient();
        }
    }
}

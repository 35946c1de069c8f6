/*
 * Builds HTTP request clients that take their context and OkHttpClient from a BaseClientProvider
 * and their headers from an MCDataBaseHeaderBuilder made with the same provider. Callers start
 * with Build(), which returns an MCBuilder. Its url() resolves the address and sets the request
 * flags from an NIConstants value. initClient then creates the client with the stored provider.
 */
package com.raltanor.datas;

import com.raltanor.networks.BaseHeaderBuilder;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.NITypes;

/**
 * 请勿混淆,切记注意!!!
 */
public class MCDataRequestClient extends BaseRequestClient {
    private final BaseClientProvider clientProvider;

    protected MCDataRequestClient(BaseClientProvider clientProvider) {
        super(clientProvider.getContext(),clientProvider.getOkHttpClient());
        this.clientProvider = clientProvider;
    }

    @Override
    protected BaseHeaderBuilder initBaseHeaderBuilder() {
        return new MCDataBaseHeaderBuilder(clientProvider);
    }

    public static MCBuilder Build(BaseClientProvider clientProvider){
        return new MCBuilder(clientProvider);
    }

    public static class MCBuilder extends BaseRequestClient.Builder{
        private final BaseClientProvider clientProvider;

        public MCBuilder(BaseClientProvider clientProvider){
            super();
            this.clientProvider = clientProvider;
        }

        /**
         * The provider's lookup by conf key takes priority, and getDevUrl is used only when that
         * lookup returns null; the builder is returned typed as the base Builder.
         */
        public Builder url(NIConstants niConstants) {
            this.url = clientProvider.GetUrl(niConstants.getConfKey());
            if (this.url==null){
                this.url = niConstants.getDevUrl();
            }
            NITypes niTypes = niConstants.getNiType();
            // JAVA constants are marked as Java requests without encryption, and JAVAGET ones as
            // non-POST without encryption. Any other type keeps the builder's default flags.
            switch (niTypes){
                case JAVA:
                    isJavaRequest(true);
                    isEncrypt(false);
                    break;
                case JAVAGET:
                    isPost(false);
                    isEncrypt(false);
                    break;
            }
            return this;
        }

        @Override
        protected BaseRequestClient initClient() {
            return new MCDataRequestClient(clientProvider);
        }
    }

}

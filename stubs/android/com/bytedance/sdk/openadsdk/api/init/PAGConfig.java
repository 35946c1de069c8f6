// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served: it starts nothing and loads no ad.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private final String appId;

    private PAGConfig(String appId) { this.appId = appId; }

    public String getAppId() { return appId; }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder appIcon(int iconRes) { return this; }
        public Builder debugLog(boolean debug) { return this; }
        public Builder supportMultiProcess(boolean multiProcess) { return this; }
        public PAGConfig build() { return new PAGConfig(appId); }
    }
}

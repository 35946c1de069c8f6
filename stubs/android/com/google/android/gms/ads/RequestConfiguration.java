// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads), which is not served: no ad is ever loaded.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    private final List<String> testDeviceIds;

    private RequestConfiguration(List<String> ids) { testDeviceIds = ids; }

    public List<String> getTestDeviceIds() { return new ArrayList<>(testDeviceIds); }

    public static class Builder {
        private final List<String> ids = new ArrayList<>();

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            ids.clear();
            if (testDeviceIds != null) ids.addAll(testDeviceIds);
            return this;
        }

        public RequestConfiguration build() { return new RequestConfiguration(ids); }
    }
}

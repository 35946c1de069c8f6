// Stand-in for the Alipay SDK (com.alipay.sdk), which is not served: there is no Alipay on this host,
// so every payment ends with the SDK's "payment failed" status 4000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {}

    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={Alipay is not available on this host};result={}";
    }
}

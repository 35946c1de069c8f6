/*
 * Runs an Alipay payment for an order string from the server and reports the outcome to an
 * OnPaymentCallback. An AsyncTask makes the blocking PayTask.pay call on a background thread.
 * onPostExecute then parses the returned string with AlipayPayResult on the main thread before
 * calling the callback.
 */
package net.telrevan.aimee.pay.payments;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import net.telrevan.aimee.pay.enties.remote.PrePayAlipayServerBean;

public class AlipayPaymentServer {

    public static void pay(final Activity activity, final PrePayAlipayServerBean bean, final OnPaymentCallback callback) {
        final String orderInfo = bean.PayString;

        AsyncTask<String, Integer, String> asyncTask = new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... arg0) {
                return doPay(arg0);
            }

            @Override
            protected void onPostExecute(String result) {
                showResult(result);
            }

            protected String doPay(final String... info) {
                // PayTask is built on the activity and pays the single order string passed to
                // execute, which arrives as info[0].
                PayTask pay = new PayTask(activity);
                return pay.pay(info[0]);

            }

            protected void showResult(String one) {
                AlipayPayResult res = new AlipayPayResult(one);
                String resultStatus = res.getResultStatus();
                // Only status "9000" counts as success. "8000" and every other status go to
                // onError with the parsed message, so this class never calls onCancel.
                if (TextUtils.equals(resultStatus, "9000")) {
                    callback.onSuccess();
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        callback.onError(res.getMessage());
                    } else {
                        callback.onError(res.getMessage());
                    }
                }
            }

        };
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, orderInfo);
    }
}

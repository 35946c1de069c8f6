/*
 * Builds a request's form parameters once at construction, sends them through a DataBaseRequest,
 * parses the returned stream into responseClass and hands the object to the subclass. The
 * constructor runs prepare, addCommonParams, addParams and appendParams in that order, so
 * paramBuffer is fixed before any load. load either sends on the calling thread and delivers at
 * once, or sends on an AsyncTask and delivers in onPostExecute. resultListener.succeed stores the
 * parsed object in the shared result field, and deliverResult reads it from there. Errors and
 * parse failures go to onServerError instead.
 */
package net.telrevan.networks;

import android.content.Context;
import android.os.AsyncTask;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.set.util.RequestUtil;
import net.telrevan.aimee.utils.Util;

@Deprecated
public abstract class RequestBaseBean<T> {

    protected Context context;

    /**
     * 当前请求URL
     */
    protected String url;


    /**
     * Common params go in first, so a caller param with the same key replaces the common value.
     */
    protected Map<String, String> paramMap;

    protected Class<T> responseClass = null;

    /**
     * When true, sendRequest uses DataBaseRequest.newFormRequest() and parseBytes skips
     * decompression.
     */
    protected boolean useSharedRequest = false;

    protected DataBaseRequest dataRequest;
    // 请求返回的原始字符串
    private String responseText;
    // 请求返回结果
    private T result;
    /**
     * Only the async path stores this, for RequestAsyncTask.doInBackground to read.
     */
    private int requestCode;
    // 异步任务
    protected RequestAsyncTask asyncTask;

    /**
     * Each entry is appended as "&key=value", so the string starts with "&": {a=1} gives "&a=1".
     * Entry order follows HashMap iteration.
     */
    protected StringBuffer paramBuffer;

    /**
     * Only read when useSharedRequest is false: it is passed to the DataBaseRequest constructor
     * and decides whether parseBytes decompresses.
     */
    protected boolean compressEnabled = true;

    /**
     * Only caller params are encoded by it; the common params are stored as they are.
     */
    protected boolean encodeParams = true;

    /**
     * 请求结果回调
     */
    protected RequestResultListener resultListener = new RequestResultListener() {

        @Override
        public void succeed(Object obj) {

            // A cancelled async load drops the response unparsed. A parse failure leaves result
            // null, so deliverResult skips onResult and onServerError reports ERROR_OTHER.
            if (asyncTask != null && asyncTask.isCancelled()) {
                return;
            }
            try {
                // The listener must deliver an InputStream; any other object throws here, and
                // result stays null.
                result = parseStream((InputStream) obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
                onServerError(ServerErrorTypes.ERROR_OTHER);
            }
        }

        @Override
        public void serverError(ServerErrorTypes type) {
            if (asyncTask != null && asyncTask.isCancelled()) {
                return;
            }
            onServerError(type);
        }
    };


    public RequestBaseBean(final Context context, Class<T> responseClass, Map<String, String> params, String url) {
        this.context = context;
        this.responseClass = responseClass;
        this.url = url;
        StringBuffer paramBuffer = new StringBuffer();
        this.paramBuffer = paramBuffer;
        this.paramMap = new HashMap<String, String>();
        // prepare runs first so an override can set encodeParams before addParams reads it. It
        // runs inside this constructor, before any subclass field initializers.
        prepare();
        addCommonParams();
        addParams(params);
        // appendParams runs once, so later changes to paramMap never reach the string that is
        // sent.
        appendParams();

    }

    /**
     * 构造时在添加参数之前调用
     */
    public abstract void prepare();


    /**
     * These values are not URL-encoded. localtime is only added when Util.sendLocalTime is set.
     */
    protected void addCommonParams() {
        final String lan = LanguageManager.getLanguageName();
        paramMap.put("language", lan);

        if (Util.sendLocalTime) {
            paramMap.put("localtime", Util.getLocalTime());
        }
        paramMap.put("fromtype", "android");
        paramMap.put("coreid", 5 + "");
        paramMap.put("appversion", Util.getCachedVersionCode() + "");
        paramMap.put("Token", UserInfoManager.instance().getUserToken());
    }

    protected void addParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        Set<String> set = params.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String key = it.next();
            // A null map value becomes "", so the key is still sent as "key=".
            String value = ((params.get(key) == null) ? "" : params.get(key));
            if (value != null) {
                if (encodeParams) {
                    try {
                        // "a b" becomes "a+b". If encoding throws, the raw value is kept.
                        value = java.net.URLEncoder.encode(value, "utf-8");
                    } catch (Exception e) {
                    }
                }
                paramMap.put(key, value);
            }
        }
    }

    protected void appendParams() {
        for (String key : paramMap.keySet()) {
            paramBuffer.append("&");
            paramBuffer.append(key);
            paramBuffer.append("=");
            paramBuffer.append(paramMap.get(key));
        }

    }

    protected String getParams() {
        return paramBuffer.toString();
    }

    private void sendDefaultRequest(int requestCode) {
        sendRequest(url, requestCode);
    }

    /**
     * A null param string sends nothing and calls no callback; RequestJsonBaseBean returns null
     * when it has no JSON.
     */
    protected void sendRequest(String url, int code) {
        String params = getParams();
        if (params != null) {
            if (useSharedRequest) {
                // Each send creates a new DataBaseRequest and keeps it in dataRequest so cancel()
                // can reach it.
                dataRequest = DataBaseRequest.newFormRequest();
            } else {
                dataRequest = new DataBaseRequest(compressEnabled);
            }
            dataRequest.request(url, params, resultListener, code);
        }
    }

    protected abstract void onServerError(ServerErrorTypes type);

    protected abstract void onResult(T result);

    /**
     * An exception thrown by onResult is only printed. It does not become onServerError.
     */
    private void deliverResult() {
        if (result != null) {
            try {
                onResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void load(boolean isSync, int requestCode) {

        // Clears the last response so a failed request cannot deliver the object from an earlier
        // load.
        result = null;
        if (isSync) {
            asyncTask = null;
            sendDefaultRequest(requestCode);
            // Only sees a result if succeed has already run by the time sendDefaultRequest
            // returns.
            deliverResult();
        } else {
            this.requestCode = requestCode;
            asyncTask = new RequestAsyncTask();
            // THREAD_POOL_EXECUTOR lets several loads run at once instead of queuing on
            // AsyncTask's serial executor.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }


    public class RequestAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A failure here is only printed. onPostExecute still runs and delivers only if
                // succeed stored a result.
                sendDefaultRequest(requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            finishRequest(result);
        }

        @Override
        protected void onCancelled() {
        }

    }

    /**
     * 取消网络请求
     */
    public void cancel() {
        // cancel(true) may interrupt the worker thread. The listener callbacks and finishRequest
        // check isCancelled, so a cancelled load reports nothing.
        if (asyncTask != null && !asyncTask.isCancelled()) {
            asyncTask.cancel(true);
        }
        if (dataRequest != null) {
            dataRequest.cancel();
        }
    }

    /**
     * Reads the whole stream into memory before parsing, then closes it.
     */
    protected T parseStream(InputStream is) {
        T t = null;
        if (is != null) {
            t = parseBytes(Util.readAllBytes(is));
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    private T parseBytes(byte[] result) {
        T t = null;
        try {
            if (!useSharedRequest && compressEnabled) {
                result = RequestUtil.deCompress(result, RequestUtil.typeXIAOLEI);
            }
            responseText = new String(result, "UTF-8");
            // Logs the full decoded response text.
            Print.i("CLASS_REQ", "", responseText);
            t = parseText(responseText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }


    private T parseText(String responseText) {
        T t = null;
        // An exception from parseObject is caught in parseBytes, which then returns null.
        t = com.raltanor.utils.Util.parseObject(responseText, responseClass);
        return t;
    }


    private void finishRequest(Void result) {
        if (asyncTask.isCancelled()) {
            return;
        }
        deliverResult();
    }

}

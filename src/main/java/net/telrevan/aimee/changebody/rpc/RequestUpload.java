/*
 * Base for uploads that send a query-style parameter string plus named byte blobs and turn the
 * reply into a bean of type T. The constructor builds the parameter string: language, platform and
 * app version first, then fields that depend on the request type. startGetBean runs an AsyncTask
 * whose background thread calls getListbean, which takes the blobs from getData and hands
 * everything to UploadBaseRequest. The reply comes back through resultListener, where it is read,
 * decompressed, parsed into beanClass and passed to success; failures go to fail. Subclasses
 * supply getData, success, fail and progress.
 */
package net.telrevan.aimee.changebody.rpc;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.set.util.RequestUtil;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.Util;
import net.telrevan.net.listener.IRequestProgressResultListener;

/**
 * 类描述：请求上传
 */
public abstract class RequestUpload<T> {
    /**
     * 类型
     */
    public enum RequestType {
        /**
         * Selects which extra parameters initParams appends.
         */
        SEND_CONTACTS, SEND_PHOTO, SEND_ROLE,
    }

    /**
     * 需要转成的类
     */
    protected Class<T> beanClass = null;

    /**
     * 需要发送的类
     */
    protected Object sendBean;

    /**
     * 请求的Url
     */
    protected String requestUrl;

    /**
     * 请求异步
     */
    private RequestAsyncTask myTask;





    /**
     * Holds the parameter string; it is filled entirely in the constructor and read back unchanged
     * by getListbean.
     */
    protected StringBuffer strRequestUrlParm;

    /**
     * 上下文
     */
    protected Context mContext;

    public RequestUpload(Context mContext, Class<T> beanClass, Object sendBean,
                         String requestUrl, RequestType requestType) {
        this.mContext = mContext;
        this.beanClass = beanClass;
        this.sendBean = sendBean;
        this.requestUrl = requestUrl;
        // Each instance owns one AsyncTask, and an AsyncTask can be executed only once, so each
        // upload object can be started only once.
        this.myTask = new RequestAsyncTask();
        this.strRequestUrlParm = new StringBuffer();
        // Order matters here: the language segment opens the string without a leading '&', and
        // every segment initParams adds begins with '&'.
        initLanguage();
        initParams(requestType);
    }

    protected void initLanguage() {
        // With language code 1 and version code 57, this builds
        // language=1&fromtype=Android&appversion=57.
        String lang = String.valueOf(LanguageManager.getLanguageCode());
        strRequestUrlParm.append("language=");
        strRequestUrlParm.append(lang);
        strRequestUrlParm.append("&fromtype=Android");

        strRequestUrlParm.append("&appversion=");
        int appversion = Util.getCachedVersionCode();
        strRequestUrlParm.append(appversion);

    }

    /**
     * 初始化参数
     *
     * @param requestType
     * @return
     */
    private String initParams(RequestType requestType) {
        // sendBean is serialized here first; if that gives null, no type-specific fields are added
        // and null is returned, a value the constructor ignores.
        String jsonStr = getRequestStr();
        if (jsonStr == null) {
            return null;
        }
        switch (requestType) {
            case SEND_CONTACTS:
            case SEND_PHOTO:
                // SEND_CONTACTS and SEND_PHOTO add the device info and the user id, appended
                // without URL encoding.
                strRequestUrlParm.append("&Rem=");
                strRequestUrlParm.append(GetPhoneInfo.getDeviceInfo());

                strRequestUrlParm.append("&UserUID=");
                strRequestUrlParm.append(UserInfoManager.instance()
                        .getUserStringId());
                break;
            case SEND_ROLE:
                strRequestUrlParm.append("&extend=");
                // For SEND_ROLE the serialized sendBean is URL-encoded as the extend value.
                try {
                    strRequestUrlParm.append(URLEncoder.encode(jsonStr, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                break;
        }
        return strRequestUrlParm.toString();
    }

    /**
     * Set from the decoded reply in parseJackJson and returned by getResultJSONStr; it stays null
     * until a reply has been parsed.
     */
    private String jsonStr;



    /**
     * 获取请求Bean
     *
     * @return
     */
    private String getRequestStr() {
        return com.raltanor.utils.Util.toJSONString(sendBean);
    }

    /**
     * 获取请求的url
     *
     * @return
     */
    protected String getstrRequestUrlParm() {
        return strRequestUrlParm.toString();
    }

    /**
     * 开始获取Bean
     */
    public void startGetBean() {
        // 如果系统在3.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb on, execute() runs tasks one at a time, so the thread pool executor
            // lets uploads run side by side.
            myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            myTask.execute();
        }
    }

    /**
     * 带超时时间的开始获取Bean
     */
    public void startGetBeanWithTimeout(int timeout) {
        // The timeout must be set before execution, because doInBackground reads it; this path
        // uses the thread pool with no version check.
        myTask.socketTimeout = timeout;
        myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected UploadBaseRequest ctRequest;
    /**
     * 取消
     */
    public void cancel() {
        // cancel(true) interrupts the background thread, and resultListener then drops any later
        // result because isCancelled is true.
        if (!myTask.isCancelled()) {
            myTask.cancel(true);  //发一个停止通知关闭异步请求
        }
        // ctRequest is only set once getListbean has run on the background thread, so a cancel
        // before that point only marks the task.
        if (ctRequest != null) {
            ctRequest.cancel(); // 发一个停止通知关闭HttpClient
        }
    }

    /***
     * 发送上传请求
     *
     * @param url
     */
    protected void getListbean(String url) {
        String parm = getstrRequestUrlParm();
        LinkedHashMap<String, byte[]> byteData = getData();
        // parm comes from StringBuffer.toString and so is never null; a null from getData fails
        // with ERROR_DATA before any network call.
        if (parm == null || byteData == null) {
            fail(ServerErrorTypes.ERROR_DATA);
            return;
        }

        // A new request object is made for each call and kept in ctRequest, so cancel can shut
        // down its HTTP client.
        ctRequest = new UploadBaseRequest();
        ctRequest.setData(byteData);
        // request blocks until the reply is handled and calls resultListener on this same
        // background thread.
        ctRequest.request(url, parm, resultListener);
    }

    /***
     * 带超时的上传请求
     *
     * @param url
     */
    protected void getListbeanWithTimeout(String url, int timeout) {
        String parm = getstrRequestUrlParm();
        LinkedHashMap<String, byte[]> byteData = getData();
        if (parm == null || byteData == null) {
            fail(ServerErrorTypes.ERROR_DATA);
            return;
        }

        ctRequest = new UploadBaseRequest();
        ctRequest.setData(byteData);
        ctRequest.requestWithTimeout(url, parm, resultListener, timeout);
    }

    /**
     * 接收结果的回调
     */
    protected IRequestProgressResultListener resultListener = new IRequestProgressResultListener() {
        @Override
        public void succeed(Object object) {

            // Results that arrive after cancel are dropped, with neither success nor fail called.
            if (myTask.isCancelled()) {
                return;
            }
            if (object != null) {
                try {
                    // A response that cannot be decompressed or parsed throws here, and fail is
                    // called instead of success.
                    success(useInputStreamToByte((InputStream) object));
                } catch (Exception e) {
                    e.printStackTrace();
                    fail(ServerErrorTypes.ERROR_OTHER);
                }
            } else {
                fail(ServerErrorTypes.ERROR_OTHER);
            }
        }

        @Override
        public void serverError(ServerErrorTypes error) {
            if (myTask.isCancelled()) {
                return;
            }
            fail(error);
        }

        @Override
        public void progress(int percent) {
            RequestUpload.this.progress(percent);
        }
    };

    /**
     * 请求失败
     *
     * @param error
     */
    protected abstract void fail(ServerErrorTypes error);

    /**
     * 获取要发的Bytes
     *
     * @return
     */
    protected abstract LinkedHashMap<String, byte[]> getData();

    /**
     * 进度
     *
     * @param percent
     */
    protected abstract void progress(int percent);

    /**
     * 输入流转换成bean
     *
     * @param is
     * @return
     */
    private T useInputStreamToByte(InputStream is) {
        T result = null;
        if (is != null) {
            // The whole stream is read before parsing; it is closed here and again by
            // UploadBaseRequest after succeed returns.
            byte[] userData = Util.readAllBytes(is);
            result = parseJackJson(userData);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /***
     * 解压并解析返回的数据
     *
     * @param data
     * @return
     */
    private T parseJackJson(byte[] data) {
        // 应用不同服务器的解压类型
        T t = null;
        try {
            // The reply is decompressed with the same RequestUtil scheme constant that
            // UploadBaseRequest uses to compress the request.
            byte[] dcs = RequestUtil.deCompress(data, RequestUtil.typeXIAOLEI);
            jsonStr = new String(dcs, "UTF-8");
            Print.i("MSGPollingService", "", jsonStr);
            // Each decoded reply is also written to a named file through Print.
            Print.printToNamedFile(jsonStr, "post.txt");
            t = parse(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return t;
    }

    private T parse(String jsonStr) {
        return com.raltanor.utils.Util.parseObject(jsonStr, beanClass);
    }

    protected String getResultJSONStr() {
        return jsonStr;
    }

    /**
     * 解析成功
     *
     * @param t
     */
    protected abstract void success(T t);

    /**
     * 异步
     *
     */
    class RequestAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * 超时时间,如果大于0则使用定制的超时方法
         */
        int socketTimeout = 0;


        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A positive timeout takes the timed path; zero or a negative value uses the
                // default timeouts.
                if (socketTimeout > 0) {
                    getListbeanWithTimeout(requestUrl, socketTimeout);
                } else {
                    getListbean(requestUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An unexpected exception on the upload path still reaches the subclass, as
                // ERROR_OTHER.
                fail(ServerErrorTypes.ERROR_OTHER);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Results reach the subclass from the background thread through resultListener, so the
         * UI-thread hooks are left empty.
         */
        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected void onCancelled() {
        }
    }
}

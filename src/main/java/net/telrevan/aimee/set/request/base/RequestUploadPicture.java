/*
 * Base class that uploads an image list in the background and turns the JSON reply into a bean of
 * beanClass. A subclass supplies the URL parameters in strRequestUrlParm, then a start method runs
 * RequestAsyncTask, whose doInBackground drives a new MutiPictureRequest with resultListener. That
 * listener reads the reply stream, parses it and calls the abstract success, fail or progress. All
 * three run on the task's worker thread, not the UI thread. cancel stops both the task and the
 * HTTP client, and later succeed or serverError calls are then ignored.
 */
package net.telrevan.aimee.set.request.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.telrevan.aimee.utils.Util;
import net.telrevan.net.listener.IRequestProgressResultListener;
import net.telrevan.networks.UploadImageBean;

public abstract class RequestUploadPicture<T> {

    /**
     * 必须设置
     */
    protected Class<T> beanClass = null;

    // 服务器地址
    protected String requestUrl;

    /**
     * Filled in by subclasses before a start call; its text is passed to MutiPictureRequest as
     * removeAreaPropertty.
     */
    protected StringBuffer strRequestUrlParm;

    protected Context mContext;

    protected List<UploadImageBean> list;
    /**
     * Created once in the constructor, so an instance can start only once; AsyncTask throws if it
     * is executed a second time.
     */
    private RequestAsyncTask myTask;
    protected MutiPictureRequest ctRequest;

    public RequestUploadPicture(Context mContext,
                                 Class<T> beanClass,List<UploadImageBean> list, String requestUrl) {
        this.mContext = mContext;
        this.beanClass = beanClass;
        this.list = list;
        this.requestUrl = requestUrl ;
        myTask = new RequestAsyncTask();
        strRequestUrlParm = new StringBuffer();
    }


    protected String getstrRequestUrlParm() {
        return strRequestUrlParm.toString();
    }

    /**
     * Before Honeycomb, plain execute is used because executeOnExecutor only exists from that API
     * level. From Honeycomb on, the thread pool lets uploads run in parallel rather than one after
     * another.
     */
    public void startGetBean() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            myTask.execute();
    }

    /**
     * A positive timeout routes doInBackground to getListbeanWithTimeout; zero or less falls back
     * to getListbean and its defaults.
     */
    public void startGetBeanWithTimeout(int socketTimeout) {
        myTask.socketTimeout = socketTimeout;
        myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Cancelling the task alone would not stop the blocking HTTP call, so the request's client is
     * shut down too; ctRequest is still null if the task has not reached the network call yet.
     */
    public void cancel() {
        if (!myTask.isCancelled())
            myTask.cancel(true);

        if (null != ctRequest)
            ctRequest.cancel();
    }

    class RequestAsyncTask extends AsyncTask<Void, Void, Void> {
        int socketTimeout = 0;

        @Override
        protected Void doInBackground(Void... params) {

            // Exceptions escaping the request, including ones thrown from subclass callbacks, are
            // reported as one fail with ERROR_OTHER.
            try {
                if (socketTimeout > 0)
                    getListbeanWithTimeout(requestUrl, socketTimeout);
                else
                    getListbean(requestUrl);
            } catch (Exception e) {
                e.printStackTrace();
                fail(ServerErrorTypes.ERROR_OTHER);
            }

            return null;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

    /**
     * succeed and serverError drop results after cancel, but progress is still forwarded.
     */
    protected IRequestProgressResultListener resultListener = new IRequestProgressResultListener() {
        @Override
        public void succeed(Object obj) {
            if (myTask.isCancelled()) {
                return;
            }
            if (obj != null) {
                try {
                    T newBean = null;
                    // The object is the response stream from MutiPictureRequest, which closes it
                    // as soon as this returns, so it is read in full here.
                    InputStream inputStream = (InputStream) obj;
                    // A reply that fails to parse throws, so it goes to fail rather than success.
                    newBean = useInputStreamToByte(inputStream);

                    success(newBean);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    fail(ServerErrorTypes.ERROR_OTHER);
                    return;
                }
            } else {
                fail(ServerErrorTypes.ERROR_OTHER);
                return;
            }
        }

        @Override
        public void serverError(ServerErrorTypes type) {
            if (myTask.isCancelled()) {
                return;
            }

            fail(type);
        }

        @Override
        public void progress(int percent) {
            RequestUploadPicture.this.progress(percent);
        }

    };

    protected abstract void success(T bean);

    protected abstract void fail(ServerErrorTypes serverErrorTypes);

    protected abstract void progress(int percent);

    protected void getListbean(String requestUrl) {

        String strRequestUrlParm = getstrRequestUrlParm();
        if(strRequestUrlParm != null){
            // Each call creates a fresh MutiPictureRequest and keeps it in ctRequest so that
            // cancel can reach its client.
            ctRequest = new MutiPictureRequest();
            ctRequest.request(requestUrl,strRequestUrlParm,list,resultListener);
        }else{
            fail(ServerErrorTypes.ERROR_OTHER);
        }

    }

    protected void getListbeanWithTimeout(String requestUrl, int socketTimeout) {

        String strRequestUrlParm = getstrRequestUrlParm();
        if(strRequestUrlParm != null){
            ctRequest = new MutiPictureRequest();
            ctRequest.requestWithTimeout(requestUrl, strRequestUrlParm, list, resultListener, socketTimeout);
        }else{
            fail(ServerErrorTypes.ERROR_OTHER);
        }
    }

    /**
     * Reads the stream fully, parses it into a bean and closes the stream.
     *
     * @param in
     * @return
     */
    private T useInputStreamToByte(InputStream in) {
        byte[] bs = null;
        T newBean = null;
        if (in != null) {
            bs = Util.readAllBytes(in);
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null stream yields a null bean without any parsing.
            newBean = parseJackJson(bs);
        }

        return newBean;
    }

    private String jsonStr;

    private T parseJackJson(byte[] bs) {
        T newBean = null;
        try {
            // jsonStr is set before parsing, so getResultJSONStr returns the raw reply even when
            // parsing fails.
            jsonStr = new String(bs, "UTF-8");
            Print.i("MSGPollingService", "", jsonStr);
            Print.printToNamedFile(jsonStr, "post.txt");
            newBean = parse(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return newBean;
    }

    private T parse(String strValue) {
        return com.raltanor.utils.Util.parseObject(strValue, beanClass);
    }
    /**
     * Holds the text of the last reply read; it is null until a reply arrives.
     */
    protected String getResultJSONStr() {
        return jsonStr;
    }
}

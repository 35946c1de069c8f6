package net.telrevan.networks;

import android.content.Context;

import net.telrevan.aimee.utils.Util;

@Deprecated
public abstract class RequestJsonBaseBean<T, E> extends RequestBaseBean<T> {

    protected Object jsonBody;

    public RequestJsonBaseBean(Context context, Class<T> responseClass, Object jsonBody, String url) {
        // Caller params are null, so only the common params reach paramBuffer. jsonBody is still
        // null while prepare runs.
        super(context, responseClass, null, url);
        this.jsonBody = jsonBody;
    }

    /**
     * If the JSON is null, sendRequest sends nothing. Shared requests replace the form params with
     * "sign=...&extend=<json>"; other requests append "&extend=<json>".
     */
    @Override
    protected String getParams() {
        String json = getJsonString();
        if (json == null) {
            return null;
        }
        if (useSharedRequest) {
            paramBuffer = new StringBuffer();
            paramBuffer.append("sign=" + Util.getSign(json) + "&extend=");
            paramBuffer.append(json);
        } else {
            paramBuffer.append("&extend=");
            paramBuffer.append(json);
        }
        return paramBuffer.toString();
    }

    protected String getJsonString() {
        return com.raltanor.utils.Util.toJSONString(jsonBody);
    }
}

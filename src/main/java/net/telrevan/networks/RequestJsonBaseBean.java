/*
 * Sends a JSON body as a URL-encoded "extend" form field, on top of the form-building and parsing
 * in RequestBaseBean. The constructor passes null params, so only the common params sit in
 * paramBuffer until getParams adds the JSON.
 */
package net.telrevan.networks;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.telrevan.aimee.utils.Util;

@Deprecated
public abstract class RequestJsonBaseBean<T, E> extends RequestBaseBean<T> {

    protected Object jsonBody;

    /**
     * Holds the original common-param string, captured on the first call. Repeated getParams calls
     * rebuild from it instead of appending "extend" again.
     */
    private String baseParams;

    public RequestJsonBaseBean(Context context, Class<T> responseClass, Object jsonBody, String url) {
        super(context, responseClass, null, url);
        // This is set after the superclass constructor finishes, so prepare() sees jsonBody as
        // null.
        this.jsonBody = jsonBody;
    }

    /**
     * If the JSON is null, sendRequest sends nothing. Shared requests replace the form params with
     * "sign=...&extend=<url-encoded json>"; other requests append "&extend=<url-encoded json>".
     */
    @Override
    protected String getParams() {
        String json = getJsonString();
        if (json == null) {
            return null;
        }
        if (useSharedRequest) {
            // A shared request drops the common params entirely and sends only sign and extend.
            paramBuffer = new StringBuffer();
            paramBuffer.append("sign=" + Util.getSign(json) + "&extend=");
            paramBuffer.append(encode(json));
        } else {
            if (baseParams == null) {
                baseParams = paramBuffer.toString();
            }
            paramBuffer = new StringBuffer(baseParams);
            paramBuffer.append("&extend=");
            paramBuffer.append(encode(json));
        }
        return paramBuffer.toString();
    }

    protected String getJsonString() {
        return com.raltanor.utils.Util.toJSONString(jsonBody);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support.
            throw new IllegalStateException(e);
        }
    }
}

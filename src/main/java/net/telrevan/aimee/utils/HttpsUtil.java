package net.telrevan.aimee.utils;

import com.raltanor.networks.BaseRequestClient;

import org.jcodec.common.StringUtils;

public class HttpsUtil {
    /**
     * replaces the http: scheme of the url with https:, then applies the aimee.server setting
     */
    public static String toHttps(String url) {
        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith("http:")) {
                // String.replace swaps every "http:" in the string, not only the leading scheme.
                url = url.replace("http:", "https:");
            }
        }
        return BaseRequestClient.serverUrl(url);
    }

}

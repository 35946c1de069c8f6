/*
 * Supplies the shared query parameters and HTTP headers for these requests: language code,
 * platform, app version, plus country code for parameters. Each value is read fresh on every call.
 */
package net.telrevan.aimee.aanewrequest;

import com.raltanor.networks.BaseHeaderBuilder;

import java.util.HashMap;
import java.util.Map;

import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.utils.Util;

import okhttp3.Request;

/**
 * Common parameters and headers of the requests to the SSConstants hosts.
 */
public class SSBaseHeaderBuilder extends BaseHeaderBuilder {

    @Override
    public Map<String, String> GetBaseParams() {
        // Each call builds a new map, so callers can add entries without touching later requests.
        Map<String, String> params = new HashMap<>();
        params.put("language", String.valueOf(LanguageManager.getLanguageCode()));
        params.put("fromtype", "android");
        params.put("appversion", Util.getVersionName());
        params.put("CountryCode", LanguageManager.getCountryCode());
        return params;
    }

    @Override
    public void BuildBaseHeader(Request.Builder htpMessage) {
        htpMessage.addHeader("Lang", String.valueOf(LanguageManager.getLanguageCode()));
        // Joins the fixed platform, build code and app tag with colons, so a build code of 42
        // gives android:42:aimee.
        htpMessage.addHeader("Platform", "android:" + Util.getBuildCode() + ":aimee");
        htpMessage.addHeader("VersionName", Util.getVersionName());
    }
}

/*
 * Builds the shared request parameters and HTTP headers for BaseHeaderBuilder: language, version
 * and build codes, device info, and the user token while logged in. Both methods read current
 * global state on each call.
 */
package net.telrevan.networks;

import com.raltanor.networks.BaseHeaderBuilder;

import java.util.HashMap;
import java.util.Map;

import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.Util;

import okhttp3.Headers;
import okhttp3.Request;

public class MCBaseHeaderBuilder extends BaseHeaderBuilder {

    /**
     * Rebuilt on every GetBaseParams call, so a later call replaces the map instead of changing
     * one already returned.
     */
    private Map<String, String> params;


    /**
     * 设置公用的请求参数
     *
     * @return Map
     */
    @Override
    public Map<String, String> GetBaseParams() {

        params = new HashMap<>();

        String language = String.valueOf(LanguageManager.getLanguageCode());
        params.put("language", language);

        // localtime is added only while Util.sendLocalTime is set, and Token only while a user is
        // logged in.
        if (Util.sendLocalTime) {
            params.put("localtime", Util.getLocalTime());
        }
        params.put("fromtype", "android");
        params.put("coreid", String.valueOf(5));
        params.put("appversion", String.valueOf(Util.getCachedVersionCode()));
        params.put("buildcode", String.valueOf(Util.getBuildCode()));
        if (UserInfoManager.isLogin()) {
            params.put("Token", UserInfoManager.instance().getUserToken());
        }
        params.put("CountryCode", LanguageManager.getCountryCode());
        params.put("rem", GetPhoneInfo.getDeviceInfo());

        return params;
    }

    /**
     * 设置公用的请求头
     */
    @Override
    public void BuildBaseHeader(Request.Builder htpMessage) {
        // Request.Builder.headers replaces the whole header set, so any headers already on
        // htpMessage are dropped in favour of these five.
        Headers.Builder builder = new Headers.Builder();

        builder.add("Lang", String.valueOf(LanguageManager.getLanguageCode()));
        builder.add("Platform", "android:" + Util.getBuildCode() + ":aimee");
        builder.add("VersionName", Util.getVersionName());
        builder.add("VersionCode", String.valueOf(Util.getCachedVersionCode()));
        builder.add("BuildCode", String.valueOf(Util.getBuildCode()));
        Headers headers = builder.build();
        htpMessage.headers(headers);
    }
}

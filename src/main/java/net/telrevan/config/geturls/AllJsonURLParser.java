/*
 * Builds the app's URL configuration from two JSON sources: a compressed server payload passed in,
 * and an uncompressed local file read from the test directory or from assets. Per key, server
 * values win and local values fill the gaps. Before anything is stored, each key in
 * URL_REPLACE_KEYS has its value substituted wherever the key's name appears inside other values.
 * The merged result goes to NetworkInterfaceManager, and a fixed list of keys is written into
 * SharedPreferencesManager. On failure it calls AllJsonURLRequest.applyFallbackConfig, which calls
 * back into parseUrlConfig with a null server stream so that only the local file is applied.
 */
package net.telrevan.config.geturls;

import com.raltanor.utils.Print;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.util.RequestUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.networks.NetworkInterfaceManager;

import org.json.JSONObject;

public class AllJsonURLParser {
    private static final String TAG = "AllJsonURLParser";

    /**
     * Only static methods are offered, so no instance is ever created.
     */
    private AllJsonURLParser() {
    }

    /**
     * 全局变量赋值
     */
    public static boolean parseUrlConfig(InputStream configDataInputStream) {
        // Only the locally opened stream is closed here, in the finally block;
        // configDataInputStream is left for the caller to close.
        InputStream urlConfigInfoInputStream = null;
        try {
            try {
                urlConfigInfoInputStream = openUrlConfigStream();
                // With neither source it returns false at once, and unlike applyUrlConfig this
                // path does not request the fallback.
                if (configDataInputStream == null && urlConfigInfoInputStream == null) {
                    return false;
                } else {
                    return applyUrlConfig(configDataInputStream, urlConfigInfoInputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception from opening or applying the config requests the defaults and
                // reports failure.
                AllJsonURLRequest.applyFallbackConfig();
                return false;
            }
        } finally {
            // Closing in finally covers every return path, both results and the exception path.
            if (urlConfigInfoInputStream != null) {
                try {
                    urlConfigInfoInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static InputStream openUrlConfigStream() {
        InputStream inputStream = null;
        try {
            LanguageManager.initUtilStrings();
            // The test switch reads a JSON file with a fixed name from the test directory instead
            // of the asset named by Util.configName.
            if (Util.useSdcardResource) {
                inputStream = Util.openFileStream(Util.testDirPath + "ServiceUrl_telrevan_Android_zh_3.0.json");
            } else {
                inputStream = CrashApplicationLike.getAppContext().getAssets().open(Util.configName);
            }
        } catch (IOException e) {
            // A failed open yields null, so parsing then relies on the server stream alone.
            e.printStackTrace();
        }

        return inputStream;
    }

    private static boolean applyUrlConfig(InputStream serverStream, InputStream localStream) {
        // The fallback itself calls parseUrlConfig(null); its fallbackPending flag stops that
        // recursion from repeating.
        if (serverStream == null && localStream == null) {
            AllJsonURLRequest.applyFallbackConfig();
            return false;
        }
        // The parsed objects stay null when their stream is missing or fails to parse, and every
        // later step checks for that.
        String serviceJsonStr = "";
        JSONObject serverJson = null;
        JSONObject localJson = null;
        /**
         * ①，先取服务器的配置
         * 服务器如果挂了，或者无网络啊什么的，则将取本地的
         */
        if (serverStream != null) {
            try {
                byte[] serviceByte = Util.readAllBytes(serverStream);
                // Only the server bytes are decompressed, with RequestUtil.deCompress and the
                // typeXIAOLEI mode; the local file below is parsed as plain text.
                byte[] urlService = RequestUtil.deCompress(serviceByte, RequestUtil.typeXIAOLEI);
                // new String uses the platform default charset for the decompressed bytes.
                serviceJsonStr = new String(urlService);
                Print.d(TAG, TAG, "服务器" + serviceJsonStr);
                serverJson = new JSONObject(serviceJsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * ②，然后再取本地的配置，当服务器地址取不到时，需要用到本地地址
         */
        if (localStream != null) {
            try {
                byte[] localUrlConfigInfoByte = Util.readAllBytes(localStream);
                String localUrlConfigInfoStr = new String(localUrlConfigInfoByte);
                Print.d(TAG, TAG, "本地" + localUrlConfigInfoStr);
                localJson = new JSONObject(localUrlConfigInfoStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Defaults are requested when neither source parsed, but execution still continues into
        // the loop below.
        if (serverJson == null && localJson == null) {
            AllJsonURLRequest.applyFallbackConfig();
        }
        try {
            // For each replace key, the value comes from the server JSON if it has the key, else
            // from the local JSON. That text replaces every appearance of the key name in all
            // values of the chosen object. When the chosen object is the server one, the local
            // object gets the same replacement too, so local fallback values saved later match.
            // Example: key CheckVersion with value a.com turns x?k=CheckVersion into x?k=a.com.
            // Keys are handled in list order and each pass rewrites the whole object, so a later
            // key's value may already hold text an earlier key put there.
            for (String key : SharedPreferencesManager.URL_REPLACE_KEYS) {
                JSONObject value = serverJson != null && serverJson.has(key) ? serverJson : localJson;
                if (value != null && value.has(key)) {
                    String valueString = value.getString(key);
                    if (valueString != null) {
                        replaceInValues(value, key, valueString);
                        if (localJson != null && localJson != value) {
                            replaceInValues(localJson, key, valueString);
                        }
                    }
                }
            }

            // 从服务配置中 导入 网络接口 配置信息
            NetworkInterfaceManager.getInstance().importConfig(serverJson, localJson);

            // Each saveUrlValue call below catches its own errors, so one missing key never stops
            // the keys after it from being stored.
            SharedPreferencesManager instance = SharedPreferencesManager.getInstance();
            // Each key is stored from the server JSON, or from the local JSON when the server
            // lacks it; a key found in neither is not written, so any value saved earlier stays.
            saveUrlValue(instance, "AccountWebService", serverJson, localJson);
            saveUrlValue(instance, "MomanCameraDisclaimer", serverJson, localJson);
            saveUrlValue(instance, "https_TelreVanNewfeatures", serverJson, localJson);
            saveUrlValue(instance, "AppVersion", serverJson, localJson);
            saveUrlValue(instance, "CheckVersion", serverJson, localJson);
            saveUrlValue(instance, "Update", serverJson, localJson);
            saveUrlValue(instance, "Title", serverJson, localJson);
            saveUrlValue(instance, "Text", serverJson, localJson);
            saveUrlValue(instance, "updataMsgVersion", serverJson, localJson);
            saveUrlValue(instance, "serverVersionName", serverJson, localJson);
            saveUrlValue(instance, "updataMsg", serverJson, localJson);
            saveUrlValue(instance, "oss_root_urlStr", serverJson, localJson);
            saveUrlValue(instance, "oss_update_urlStr", serverJson, localJson);
            saveUrlValue(instance, "oss_update_urlStr_word", serverJson, localJson);
            saveUrlValue(instance, "oss_update_emotcion_urlStr", serverJson, localJson);
            saveUrlValue(instance, "versionJSONDownloadUrlStr", serverJson, localJson);
            saveUrlValue(instance, "comic_relative_download_path", serverJson, localJson);
            saveUrlValue(instance, "emoticon_relative_download_path", serverJson, localJson);
            saveUrlValue(instance, "sinaContent", serverJson, localJson);
            saveUrlValue(instance, "tencentContent", serverJson, localJson);
            saveUrlValue(instance, "facebookContent", serverJson, localJson);
            saveUrlValue(instance, "twitterContent", serverJson, localJson);
            saveUrlValue(instance, "sinaContentGif", serverJson, localJson);
            saveUrlValue(instance, "tencentContentGif", serverJson, localJson);
            saveUrlValue(instance, "facebookContentGif", serverJson, localJson);
            saveUrlValue(instance, "twitterContentGif", serverJson, localJson);
            saveUrlValue(instance, "googlePlusContent", serverJson, localJson);
            saveUrlValue(instance, "instagramContent", serverJson, localJson);
            saveUrlValue(instance, "qZoneContent", serverJson, localJson);
            saveUrlValue(instance, "dropboxContent", serverJson, localJson);
            saveUrlValue(instance, "googlePlusContentGif", serverJson, localJson);
            saveUrlValue(instance, "instagramContentGif", serverJson, localJson);
            saveUrlValue(instance, "qZoneContentGif", serverJson, localJson);
            saveUrlValue(instance, "dropboxContentGif", serverJson, localJson);
            saveUrlValue(instance, "laiwangContent", serverJson, localJson);
            saveUrlValue(instance, "laiwangContentGif", serverJson, localJson);
            saveUrlValue(instance, "laiwangTitle", serverJson, localJson);
            saveUrlValue(instance, "https_laiwangUrl", serverJson, localJson);
            saveUrlValue(instance, "timing", serverJson, localJson);
            saveUrlValue(instance, "search_default_text", serverJson, localJson);
            saveUrlValue(instance, "emoticon_search_default_text", serverJson, localJson);
            saveUrlValue(instance, "ActiveWebService", serverJson, localJson);
            saveUrlValue(instance, "register_url_v2", serverJson, localJson);
            saveUrlValue(instance, "GetCodeWebService", serverJson, localJson);
            saveUrlValue(instance, "GetPhoneCodeWebService", serverJson, localJson);
            saveUrlValue(instance, "CheckCodeWebService", serverJson, localJson);
            saveUrlValue(instance, "CheckPhoneCodeWebService", serverJson, localJson);
            saveUrlValue(instance, "UpdatePasswordWebService", serverJson, localJson);
            saveUrlValue(instance, "https_OfficialWebsite", serverJson, localJson);
            saveUrlValue(instance, "InviteFriendURL", serverJson, localJson);
            saveUrlValue(instance, "InviteFriendShareURLContent", serverJson, localJson);
            saveUrlValue(instance, "InviteFriendSharePicPath", serverJson, localJson);
            saveUrlValue(instance, "user_detail_edit_url_v2", serverJson, localJson);
            saveUrlValue(instance, "GetUserByToken", serverJson, localJson);
            saveUrlValue(instance, "SpecificText", serverJson, localJson);
            saveUrlValue(instance, "oss_aliyun_path", serverJson, localJson);
            saveUrlValue(instance, "oss_aliyun_head_path", serverJson, localJson);
            saveUrlValue(instance, "https_JoinUsWebsite", serverJson, localJson);
            saveUrlValue(instance, "setTopicStandardUrl", serverJson, localJson);
            saveUrlValue(instance, "data_resource_data_url", serverJson, localJson);
            saveUrlValue(instance, "data_resource_group_data_url", serverJson, localJson);
            saveUrlValue(instance, "data_tips_url", serverJson, localJson);
            saveUrlValue(instance, "data_detail_info_url", serverJson, localJson);
            saveUrlValue(instance, "data_class_update_url", serverJson, localJson);
            saveUrlValue(instance, "data_render_color_url", serverJson, localJson);
            saveUrlValue(instance, "data_get_praise_url", serverJson, localJson);
            saveUrlValue(instance, "data_get_comment_url", serverJson, localJson);
            saveUrlValue(instance, "data_delete_comment_url", serverJson, localJson);
            saveUrlValue(instance, "data_get_product_content_url", serverJson, localJson);
            saveUrlValue(instance, "data_community_jump_param_url", serverJson, localJson);
            saveUrlValue(instance, "https_facebook_app_invite_cfg", serverJson, localJson);
            saveUrlValue(instance, "facebook_app_invite_banner", serverJson, localJson);
            saveUrlValue(instance, "facebook_scrape_url", serverJson, localJson);
            saveUrlValue(instance, "sendContacts", serverJson, localJson);
            saveUrlValue(instance, "sendUserPhotos", serverJson, localJson);
            saveUrlValue(instance, "user_info_url_v2", serverJson, localJson);
            saveUrlValue(instance, "news_page_url", serverJson, localJson);
            saveUrlValue(instance, "news_page_param", serverJson, localJson);
            saveUrlValue(instance, "news_page_redircet", serverJson, localJson);
            saveUrlValue(instance, "news_page_share_detail", serverJson, localJson);
            saveUrlValue(instance, "hair_list_res_path", serverJson, localJson);
            saveUrlValue(instance, "hair_icon_path", serverJson, localJson);
            saveUrlValue(instance, "hair_black_path", serverJson, localJson);
            saveUrlValue(instance, "hair_color_path", serverJson, localJson);
            saveUrlValue(instance, "gif_upload_url", serverJson, localJson);
            saveUrlValue(instance, "gif_fb_upload_url", serverJson, localJson);
            saveUrlValue(instance, "fb_oss_path", serverJson, localJson);
            saveUrlValue(instance, "fb_emoticon_share_gif", serverJson, localJson);
            saveUrlValue(instance, "add_resource_browser_info", serverJson, localJson);
            saveUrlValue(instance, "whatsAppContent", serverJson, localJson);
            saveUrlValue(instance, "whatsAppContentGif", serverJson, localJson);
            saveUrlValue(instance, "FaceBookMsgContent", serverJson, localJson);
            saveUrlValue(instance, "FaceBookMsgContentGif", serverJson, localJson);
            saveUrlValue(instance, "BindUserInfoByTelphoneVerify", serverJson, localJson);
            saveUrlValue(instance, "BindUserInfoByEmailVerify", serverJson, localJson);
            saveUrlValue(instance, "CheckTelNumberIsBind", serverJson, localJson);
            saveUrlValue(instance, "CheckEmailIsBind", serverJson, localJson);
            saveUrlValue(instance, "https_registerProtocol", serverJson, localJson);
            saveUrlValue(instance, "https_registerPolice", serverJson, localJson);
            saveUrlValue(instance, "check_username", serverJson, localJson);
            saveUrlValue(instance, "SpecificWord", serverJson, localJson);
            saveUrlValue(instance, "EventLog", serverJson, localJson);
            saveUrlValue(instance, "EventLogDuringSec", serverJson, localJson);
            saveUrlValue(instance, "https_faq_url", serverJson, localJson);
            saveUrlValue(instance, "addproductcomment", serverJson, localJson);
            saveUrlValue(instance, "fb_applink_url_root", serverJson, localJson);
            saveUrlValue(instance, "add_item_trace", serverJson, localJson);
            saveUrlValue(instance, "AddressVoteEmail", serverJson, localJson);
            saveUrlValue(instance, "Logout", serverJson, localJson);
            saveUrlValue(instance, "update_head_url", serverJson, localJson);
            saveUrlValue(instance, "addsuggest", serverJson, localJson);
            saveUrlValue(instance, "https_FeedBack_Url", serverJson, localJson);
            saveUrlValue(instance, "Search_hotWord", serverJson, localJson);
            saveUrlValue(instance, "search_relevance", serverJson, localJson);
            saveUrlValue(instance, "search_recommend", serverJson, localJson);
            saveUrlValue(instance, "search_theme_recommend_desc", serverJson, localJson);
            saveUrlValue(instance, "render_color_type", serverJson, localJson);
            saveUrlValue(instance, "faceColor_default_male", serverJson, localJson);
            saveUrlValue(instance, "faceColor_default_female", serverJson, localJson);
            saveUrlValue(instance, "lipColor_default_male", serverJson, localJson);
            saveUrlValue(instance, "lipColor_default_female", serverJson, localJson);
            saveUrlValue(instance, "faceSkinColor_default_male", serverJson, localJson);
            saveUrlValue(instance, "faceSkinColor_default_female", serverJson, localJson);
            saveUrlValue(instance, "hair_icon_path_update", serverJson, localJson);
            saveUrlValue(instance, "hair_black_path_update", serverJson, localJson);
            saveUrlValue(instance, "hair_color_path_update", serverJson, localJson);
            saveUrlValue(instance, "flash_news_page_url", serverJson, localJson);
            saveUrlValue(instance, "flash_news_page_param", serverJson, localJson);
            saveUrlValue(instance, "flash_news_page_redircet", serverJson, localJson);
            saveUrlValue(instance, "flash_news_page_share_detail", serverJson, localJson);
            saveUrlValue(instance, "flash_news_page_cooldown", serverJson, localJson);
            saveUrlValue(instance, "flash_news_page_expire_at", serverJson, localJson);

            /*100个表情和音频库*/
            saveUrlValue(instance, "emoticon_100_path", serverJson, localJson);
            saveUrlValue(instance, "speaks_100_path", serverJson, localJson);
            // Success is reported once all keys have been attempted, whether or not each one was
            // found.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception from the substitution loop or from importConfig skips every preference
            // write and requests the defaults.
            AllJsonURLRequest.applyFallbackConfig();
            return false;
        }
    }

    /**
     * 把serviceObj中所有值里出现的key替换为value
     * 如value是a.com，key是CheckVersion，
     * url是a.com/aa.com?key111=a,key2=b,key999=CheckVersion
     * 最后会变成：url是a.com/aa.com?key111=a,key2=b,key999=a.com
     *
     * @param serviceObj
     * @param key
     * @param value
     */
    private static void replaceInValues(JSONObject serviceObj, String key, String value) {
        // Only keys that already exist are overwritten while iterating, so the object's key set
        // doesn't change during the loop.
        Iterator<String> it_temp = serviceObj.keys();
        while (it_temp.hasNext()) {
            // Errors are caught per key inside the loop, so one value that can't be read doesn't
            // stop the rest.
            try {
                String key_temp = it_temp.next();
                String value_temp = serviceObj.getString(key_temp);
                if (value_temp != null) {
                    // String.replace is literal and replaces every occurrence, including where the
                    // key name appears inside a longer word.
                    serviceObj.put(key_temp, value_temp.replace(key, value));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Server value first, then local. A getString exception, as for a missing key, sends the
     * lookup to the local object. If that lookup also throws, or localJson is null, the outer
     * catch skips the write.
     */
    private static void saveUrlValue(SharedPreferencesManager instance, String key, JSONObject serverJson, JSONObject localJson) {
        String result = null;
        try {
            try {
                if (serverJson != null) {
                    result = serverJson.getString(key);
                }
            } catch (Exception e) {
                // If the local lookup also throws, control passes to the outer catch, so nothing
                // is stored.
                result = localJson.getString(key);
                e.printStackTrace();
            }
            // Reached with a null result only when serverJson was null.
            if (result == null) {
                result = localJson.getString(key);
            }
            // Only a value that was found is written, so nothing overwrites an existing stored
            // value with null.
            if (result != null) {
                instance.putString(key, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

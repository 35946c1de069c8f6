package net.telrevan.config;

/**
 * Web pages that shares point at; callers append the query ("userid=..." and so on).
 */
public class UrlConfigs {
    public static final String USER_SHARE_URL = "https://share.telrevan.net/user?";
    public static final String shareCompositionUrl = "https://share.telrevan.net/composition?";
    public static final String baseUrl = "https://share.telrevan.net/template?";
}

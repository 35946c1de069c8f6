package com.raltanor.datas;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * What the data layer needs from the host app: context, language, versions, configured URLs,
 * the HTTP client and the sticker display size.
 */
public interface BaseClientProvider {

    Context getContext();

    String getLanguage();

    int getVersionCode();

    int getCoreID();

    /** Whether resource requests ask for the next day's comics (test mode). */
    boolean readSecondDayComic();

    int ANIM_WIDTH_C_DISPLAY();

    int ANIM_HEIGHT_C_DISPLAY();

    /** The URL configured under confKey, or null. */
    String GetUrl(String confKey);

    OkHttpClient getOkHttpClient();

    boolean isNetworkConnected();
}

/*
 * Builds a request body pre-filled from the client provider. It sets a "1" or "0" test marker and,
 * only when the provider reports readSecondDayComic, a current local-time string.
 */
package com.raltanor.datas.request;

import com.raltanor.datas.BaseClientProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaseGetResourceReqBean {
    /**
     * Formats the current moment in the device's default time zone as a 19-character yyyy-MM-dd
     * HH:mm:ss string. It makes a new SimpleDateFormat on each call, so no formatter instance is
     * shared between threads.
     */
    public static String getSystemDataATime(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = Calendar.getInstance().getTime();
        return formatter.format(date);
    }
    public BaseGetResourceReqBean(BaseClientProvider clientProvider) {
        language = clientProvider.getLanguage();
        fromtype = "Android";
        appversion = clientProvider.getVersionCode();
        coreid = clientProvider.getCoreID();
        getall = false;
        dataversion = 0;
        // In the false branch localtime stays null, and in both branches themeid stays 0 until a
        // caller assigns it.
        if(clientProvider.readSecondDayComic()) {
            localtime = getSystemDataATime();
            test = "1";
        }else{
            test = "0";
        }
    }

    public int themeid;

    public String language;

    public String fromtype;

    public int appversion;

    public int coreid;

    public boolean getall;

    public int dataversion;

    public String test;

    public String localtime;
}

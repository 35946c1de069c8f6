/*
 * Request body of eight version counters, each starting at -1; the constructor does not use its
 * Context argument.
 */
package com.raltanor.datas.request;

import android.content.Context;

public class GetTipsReqBean {
    public int theme_version = -1;
    public int emoticon_version = -1;
    public int beauty_version = -1;
    public int creation_version = -1;
    public int set_version = -1;
    public int score_version = -1;
    public int mall_version = -1;
    public int library_version = -1;

    public GetTipsReqBean(Context context){
    }
}

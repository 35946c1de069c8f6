/*
 * Local copy of an emoticon resource response; its serverBean hides the base-class field of the
 * same name.
 */
package com.raltanor.datas.entities.local;

import com.raltanor.datas.entities.remote.ThemeEmocticonResourceResponse;

/**
 * 表情资源本地化
 */
public class EmoticonResourceLocalEntity extends BaseLocalEntity{

    public ThemeEmocticonResourceResponse serverBean;


}

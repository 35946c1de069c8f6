/*
 * Local record for an update-version result; its serverBean field hides the inherited serverBean
 * of the base class.
 */
package com.raltanor.datas.entities.local;

import com.raltanor.datas.entities.remote.GetUpdateVersionResultBean;

/**
 * 通用更新数据本地Bean
 */
public class ClassUpdateLocalEntity extends BaseLocalEntity{

    public GetUpdateVersionResultBean serverBean;
}

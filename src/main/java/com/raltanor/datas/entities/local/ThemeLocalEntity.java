/*
 * Local record storing a theme response; its serverBean hides the inherited field.
 */
package com.raltanor.datas.entities.local;

import com.raltanor.datas.entities.remote.GetThemeBean;

/**
 * 主题本地
 */

public class ThemeLocalEntity extends BaseLocalEntity {
    public GetThemeBean serverBean;
}

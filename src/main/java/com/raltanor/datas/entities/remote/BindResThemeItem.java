/*
 * Links a resource type ID to a theme ID.
 */
package com.raltanor.datas.entities.remote;

public class BindResThemeItem {
    public int ResTypeId;
    public int ThemeId;
}

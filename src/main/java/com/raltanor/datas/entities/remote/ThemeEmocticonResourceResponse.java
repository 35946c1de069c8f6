package com.raltanor.datas.entities.remote;

/**
 * Server answer for a theme's emoticon resources, kept by EmoticonResourceLocalEntity; only its
 * status is read in this version.
 */
public class ThemeEmocticonResourceResponse extends ServerBaseBean {
}

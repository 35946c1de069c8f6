package com.raltanor.datas.entities.remote;

/**
 * 广告素材
 */
public class ADPicLst {
}

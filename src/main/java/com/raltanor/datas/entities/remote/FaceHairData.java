/*
 * Server response with four lists of items, an identity list and a recommend list for face and for
 * hair. Each list stays null unless assigned.
 */
package com.raltanor.datas.entities.remote;

import java.util.List;

/**
 * 用于保存服务器获取的脸型头发对象
 */
public class FaceHairData extends ServerBaseBean {

    public List<FaceHairDataItem> FaceIdentityDataList;
    public List<FaceHairDataItem> FaceRecommendDataList;
    public List<FaceHairDataItem> HairIdentityDataList;
    public List<FaceHairDataItem> HairRecommendDataList;

}

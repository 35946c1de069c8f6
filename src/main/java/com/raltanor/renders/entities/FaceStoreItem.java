/*
 * Plain holder for face data: attachM and attachC attachments alongside mono and color face byte
 * sources.
 */
package com.raltanor.renders.entities;

import com.raltanor.mcc.Attachment;

/**
 * 存放用户动画数据的结构体
 */
public class FaceStoreItem {
    public Attachment attachM;  //人脸数据
    public byte[] monoFaceSource;  //人脸数据
    public Attachment  attachC; //人脸数据
    public byte[] colorFaceSource; //人脸数据
}

package com.raltanor.datas.entities;

/**
 * 功能：动态模板的贴纸相关数据的 保存
 */

public class TemplateStickerBean {
    /**
     * Nine values, one 3x3 matrix. Starts as all zeros, not identity.
     */
    public float[] matrixVaules = new float[9];
    /**
     * 文字字符
     **/
    public String textStr;
    /**
     * 用于读取创建 的贴纸配置描述文件
     **/
    public String resID;
    /**
     * 动态模板里的贴纸的创建类型，word 是文字 ，customword是自定义文字，image是图片贴纸，
     **/
    public String stickerType;
    /**
     * 是否水平反转
     **/
    public boolean isFilp;
}

package com.raltanor.renders.constants;

/**
 * 标签
 */
public enum HeadTag {
    /**
     * 表情商店标签
     */
    Ecommerce,
    
    /**
     * 漫画标签
     */
    Comic,
    /**
     * 表情标签
     */
    Emoticon,
    /**
     * 专辑 颜色图专用
     */
    Group_EcommerceTag,
    /**
     * 专辑 TAB 总列表
     */
    Group_EcommerceTag_ALL,
    /**
     *头像装扮 APP
     */
    HeadTag,

    /**
     * 个人先设置-表情商店标签列表
     */
    Ecommerce_ALL

}

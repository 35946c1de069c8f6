/*
 * Holds a material's public fields; one constructor records the provider's language, while the
 * other leaves it null.
 */
package com.raltanor.datas.entities;

import com.raltanor.datas.BaseClientProvider;

/**
 * 素材实体类，（此类有静态实体类的分支类）
 * 素材GrdiView Item,素材编辑的初始值
 */
public class MaterialBean{

    public String resID;

    public int parID;

    public int version;

    public String iconPath;

    public String iconRGBValue;

    public String lineColor;

    public String backgroundColor;

    public String materialBlackPath,materialColorPath;

    /**用做静态Gif的播放的标志位**/
    public int keyFrameIndex;
    /**是否有热区**/
    public boolean hasHotPoint;

    public String language;

    public MaterialBean(BaseClientProvider clientProvider) {
        super();
        // Read once here, so later language changes in the provider do not reach this bean; a null
        // provider throws NullPointerException.
        this.language = clientProvider.getLanguage();
    }


    public MaterialBean() {
        super();

    }

}

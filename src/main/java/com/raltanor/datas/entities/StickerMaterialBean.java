/*
 * Extends MaterialBean with sticker settings; its constructor reads the provider's display size
 * and builds a default rectangle of corner points from it.
 */
package com.raltanor.datas.entities;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.entities.local.GroupItem;

/**
 * 贴纸的实体
 *
 */
public class StickerMaterialBean extends MaterialBean {

    public enum StickerTypes {
        STICKER, WORD_STICKER, WORD,FULL_GIF,GIF,GIF_GROUP
    }

    public GroupItem[] groupItems;

    /**用做动态贴纸**/
    public TemplateStickerBean templateStickerBean;

    /**初始创建配置**/
    public int DEFAULT_BUBBLE_WIDTH;
    public int DEFAULT_BUBBLE_HEIGHT;
    public int[] DEFAULT_POINTS;

    public StickerTypes stickerType=StickerTypes.WORD;

    public static final String DEFAULT_ID="0";

    public StickerMaterialBean(BaseClientProvider clientProvider) {
        super(clientProvider);
        DEFAULT_BUBBLE_WIDTH = clientProvider.ANIM_WIDTH_C_DISPLAY();
        DEFAULT_BUBBLE_HEIGHT = clientProvider.ANIM_HEIGHT_C_DISPLAY();
        // Four x,y pairs: (0,0), (0,h), (w,h), (w,0); width 200 and height 100 give
        // {0,0,0,100,200,100,200,0}, so the two size fields must be assigned first.
        DEFAULT_POINTS = new int[]{0,0,
                                    0,DEFAULT_BUBBLE_HEIGHT,
                                    DEFAULT_BUBBLE_WIDTH,DEFAULT_BUBBLE_HEIGHT,
                                    DEFAULT_BUBBLE_WIDTH,0};

    }



}

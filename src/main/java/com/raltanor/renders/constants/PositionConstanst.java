/*
 * Constants for rendering: fixed mono and color render sizes, head size, an animation background
 * color, layer names to blank, string keys for dress-up positions and colors, and numeric resource
 * type ids. The one method, IsPosSupport, checks a key against a private whitelist of eleven
 * position keys, so only some of the keys declared here count as supported.
 */
package com.raltanor.renders.constants;

import android.graphics.Color;

public class PositionConstanst {
    public static final String ANIM_SKIN_LAYER_COLOR_PIX="pifu";  //人脸图片是彩色还是黑白
    public static final int EMOTICON_BG_COLOR= Color.rgb(244, 225, 203);  //表情动画背景色
    public static final float ANIM_WIDTH_M=400f;    //黑白渲染图宽
    public static final float ANIM_HEIGHT_M=512f;   //黑白渲染图高
    /**
     * Color output keeps the 400 width of the mono size but is taller, 565 against 512.
     */
    public static final float ANIM_WIDTH_C=400f;    //彩色渲染图宽
    public static final float ANIM_HEIGHT_C=565f;   //彩色渲染图高

    public static final String ANIM_HIDE_BG_LAYERS[] = new String[]{     //因为要切出人脸 所以需要把除人脸外所有背景置空 这里是需要置空的层
            "beijing",
            "beijingse"
    };

    public static final float HEAD_WIDTH=200f;
    public static final float HEAD_HEIGHT=200f;

    //漫画控件相关
    public static final String type_hair_rotate="hair_rotate";
    public static final String type_cheek = "cheek";//腮红
    public static final String type_lianjia = "cheek_sticker";//脸颊贴纸
    public static final String type_blusher = "blusher";//腮红贴纸
    public static final String transform_head = "head"; //头相关 脖子依附头来移动 皮肤依附身体来移动
    public static final String type_skin="skin";//皮肤
    public static final String type_face = "face";//脸,用于调节插值和血红
    public static final String type_hair = "hair";//头发;
    public static final String type_earring = "earring";//耳环;
    public static final String type_accessories = "accessories";//头饰;
    public static final String type_expression = "expression";//表情；
    public static final String type_eyebows = "eyebows";//眉毛；
    public static final String type_beard = "beard";//大胡子；
    public static final String type_glasses = "glasses";//眼镜；
    public static final String type_eshi = "hair_accessory";//额饰；
    public static final String type_pupil = "eyes";//瞳孔；
    public static final String type_bg = "bg";//背景
    public static final String col_face_skin = "face_skin";//脸颊腮红
    public static final String col_lip = "lip_color";//嘴唇
    public static final String col_face = "face_shade";//脸阴影

    /**
     * Same string as ANIM_SKIN_LAYER_COLOR_PIX, so both names refer to one layer.
     */
    public static final String COLOR_LAYER_HEAD_SKIN = "pifu";//脖子依附头——渲染的时候脖子层设置成不可见优化加载速度
    /**
     * Whitelist read only by IsPosSupport; bg, hair_accessory, cheek_sticker, blusher, hair_rotate
     * and head are left out, so those keys report unsupported.
     */
    private static final String[] ALL_POS_LIST = new String[]{
            type_accessories,
            type_beard,
            type_earring,
            type_expression,
            type_eyebows,
            type_cheek,
            type_skin,
            type_face,
            type_hair,
            type_glasses,
            type_pupil };

    /**
     * Case-sensitive equals scan over the whitelist; a null pos returns false because
     * String.equals(null) is false. Example: "eyes" matches type_pupil and returns true, while
     * "bg" and "Eyes" return false.
     */
    public static boolean IsPosSupport(String pos) {
        for (String item : ALL_POS_LIST) {
            if (item.equals(pos)) {
                return true;
            }
        }
        return false;
    }

    //不同种类层的id
    public static final int RES_TYPE_SKIN = -3;//皮肤id
    public static final int RES_TYPE_HAIR = 1;//头发id
    public static final int RES_TYPE_OUTLINE = 2;//肤色id
    public static final int RES_TYPE_BEARD = 10;//须id;
    public static final int RES_TYPE_EYEBOWS = 11;  //眉毛id
    public static final int RES_TYPE_GLASSES = 12;  //眼镜id
    public static final int RES_TYPE_BLUSH = 13;    //腮红id
    public static final int RES_TYPE_BLUSHER = 19;      //腮红贴纸
    public static final int RES_TYPE_BRAID = 14;//辫子id
    public static final int RES_TYPE_HAIR_ACCESSORIES = 15;//头发装饰id
    public static final int RES_TYPE_EARRING = 16;//耳环id
    public static final int RES_TYPE_EXPRESSION = 17;//表情id（嘴巴）
    public static final int RES_TYPE_PUPIL = 18;//瞳孔id

}

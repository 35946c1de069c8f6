/*
 * Holds the colour presets for avatar rendering and the static fields holding the scheme currently
 * in use. A preset can appear as a 20-value colour matrix, a six-value background-plus-tint array
 * from TintToArr, a four-value RGBA background from ArgbToArr or a translucent detail line colour.
 * Each matrix has four rows of five: a row's first four values scale R, G, B and A, and the fifth
 * adds an offset, as in Android's ColorMatrix. The mutable fields from backgroundColor on are
 * shared by all users, and initColors resets them to the coffee scheme.
 */
package com.raltanor.renders;

import android.graphics.Color;

public class RenderColorManager {


    public static final int sign_color_black = 0;  //标识是否为黑白色
    /**
     * Mutable and not set here, so it starts at 0, the same value as sign_color_black.
     */
    public static int colorType;
    //颜色过滤

    //奶茶色
    public static final float[] colorFilter_headAndBodyColorCoffee = new float[]{
            0.7058824f, 0.0f, 0.0f, 0.0f, 64.0f,
            0.0f, 0.87058824f, 0.0f, 0.0f, 12.0f,
            0.0f, 0.0f, 0.7647059f, 0.0f, 8.0f,
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f
    };

    //彩蓝色模式
    public  static final float[] colorFilter_headAndBodyColor_COlOR_TYPE_BLUE = new float[]{
            0.99215686f, 0f, 0f, 0f, 2f,
            0f, 1f, 0f, 0f, 0f,
            0f, 0f, 0.3137255f, 0f, 175f,
            0f, 0f, 0f, 1f, 0f
    };

    //彩黄色模式
    public  static final float[] colorFilter_headAndBodyColor_COlOR_TYPE_YELLO = new float[]{
            0.99215686f, 0f, 0f, 0f, 0f,
            0f, 0.9607843f, 0f, 0f, 0f,
            0f, 0f, 0.6745098f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f
    };

    //黑白模式
    public  static final float[] colorFilter_headAndBodyColor_COlOR_TYPE_BLACK_W = new float[]{
            1f, 0f, 0f, 0f, 255f,
            0f, 1f, 0f, 0f, 255f,
            0f, 0f, 1f, 0f, 255f,
            0f, 0f, 0f, 1f, 0f
    };

    //手绘模式
    public  static final float[] colorFilter_headAndBodyColor_COlOR_TYPE_PEN = new float[]{
            1f, 0f, 0f, 0f, 0f,
            0f, 0.96862745f, 0f, 0f, 8f,
            0f, 0f, 0.8f, 0f, 51f,
            0f, 0f, 0f, 1f, 0f
    };

    //牛皮纸
    public  static final float[] colorFilter_headAndBodyColor_COlOR_BROWN_PAPER = new float[]{
            0.8039216f, 0f, 0f, 0f, 0f,
            0f, 0.7058824f, 0f, 0f, 0f,
            0f, 0f, 0.45490196f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f
    };

    //除脸以外的其他部位资源进行过滤
    public  static final float[] colorFilter_headAndBodyColorBL = new float[]{
            1f, 0f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f, 0f,
            0f, 0f, 1f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f
    };

    /**
     * 用int来重新生成颜色数组
     *
     * @param A 取值范围0-255；
     * @param R 取值范围0-255；
     * @param G 取值范围0-255；
     * @param B 取值范围0-255；
     * @return 包括颜色的float数组
     */
    private static float[] ArgbToArr(int A, int R, int G, int B) {
        // Normalises each channel to 0..1 and reorders to R, G, B, A; (255, 244, 234, 203) gives
        // about {0.957, 0.918, 0.796, 1.0}.
        return new float[]{
                R / 255f,
                G / 255f,
                B / 255f,
                A / 255f,
        };
    }

    /**
     * 根据int值 生成要过滤的颜色float 数组
     *
     * @param bgR   底色 R
     * @param bgG   底色 G
     * @param bgB   底色 B
     * @param tintR 着色R
     * @param tintG 着色G
     * @param tintB 着色B
     * @return 包括颜色的float数组
     */
    public static float[] TintToArr(int bgR, int bgG, int bgB, int tintR, int tintG, int tintB) {
        // Background channels come first, then tint, each divided by 255, so (255, 255, 255, 0, 0,
        // 0) is a white background with a black tint.
        return new float[]{
                bgR / 255f,
                bgG / 255f,
                bgB / 255f,
                tintR / 255f,
                tintG / 255f,
                tintB / 255f,
        };
    }


    //背景颜色
    public static final float[] BACKGROUND_COLOR_YELLO_COLOR = ArgbToArr(255, 244, 234, 203);


    public static final float[] BACKGROUND_COLOR_BLACK_WHITE = ArgbToArr(255, 255, 255, 255);


    public static final float[] BACKGROUND_COLOR_YELLO_BG = ArgbToArr(255, 249, 247, 187);//彩色空间使用

    /**
     * Opaque black, as alpha 255 maps to 1.0 in the fourth slot.
     */
    public static final float[] BACKGROUND_COLOR_BALCK_W = ArgbToArr(255, 0, 0, 0);//黑白空间使用

    public static final float[] BACKGROUND_COLOR_BROWN_PAPER = ArgbToArr(255, 223, 196, 128);//牛皮色，手机绘空间使用

    public static final float[] BACKGROUND_COLOR_BLACK_PEN = ArgbToArr(255, 255, 255, 255);//手机绘空间使用
    /**
     * 背景透明
     **/
    public static final float[] BACKGROUND_TRANSPARENT = ArgbToArr(0, 0, 0, 0);

    //脸 和身体部分上色

    /**
     * 奶茶 coffee
     * bg color:#F4EACB
     * tint   color:#400C08
     */
    public static final float[] headAndBodyColorCoffee = TintToArr(244, 234, 203, 64, 12, 8);

    /**
     * 彩版蓝
     * bg color:#FFFFFF
     * tint   color:#031894
     */
    public static final float[] headAndBodyColor_COlOR_TYPE_BLUE = TintToArr(255, 255, 255, 3, 24, 148);

    /**
     * 彩版黄
     * bg color:#F9F7BB
     * tint   color:#2c2307
     */

    public static final float[] headAndBodyColor_COlOR_TYPE_YELLO = TintToArr(249, 247, 187, 44, 35, 7);

    /**
     * 黑白版
     * bg color:#000000
     * tint   color:#FFFFFF
     */

    public static final float[] headAndBodyColor_COlOR_TYPE_BLACK_W = TintToArr(0, 0, 0, 255, 255, 255);

    /**
     * 手绘
     * bg color:#FFFFFF
     * tint   color:#021166
     */
    public static final float[] headAndBodyColor_COlOR_TYPE_PEN = TintToArr(255, 255, 255, 2, 17, 102);

    /**
     * 牛皮纸
     * bg color:#DFC480
     * tint   color:#2A1705
     */
    public static final float[] headAndBodyColor_COlOR_BROWN_PAPER = TintToArr(223, 196, 128, 42, 23, 5);

    /**
     * 部分部位底部着色 ，具体的资源，只是把资源表面的白色变成黑色
     */
    public static final float[] headAndBodyColorBL = TintToArr(255, 255, 255, 0, 0, 0);


    //细节线条颜色
    //彩色底
    //coffee#99592B23
    public static final int DETAIL_COLOR_PEN = Color.parseColor("#99556099");
    /**
     * Each detail colour has alpha 0x99, 153 of 255, so lines draw at about 60% opacity over the
     * scheme's own colours.
     */
    public static final int DETAIL_COLOR_BROWN_PAPER = Color.parseColor("#9952452a");
    public static final int DETAIL_COLOR_YELLOW = Color.parseColor("#99333223");
    public static final int DETAIL_COLOR_BLACK_W = Color.parseColor("#99cecece");
    public static final int DETAIL_COLOR_BLUE = Color.parseColor("#995b5ae1");

    public static final int DETAIL_COLOR_COFFEE = Color.parseColor("#99592b23");
    public static final int DETAIL_COLOR_BL = Color.parseColor("#993b3b3b");

    /**
     * Six-digit strings parse as fully opaque colours.
     */
    public static final int CHANGE_BG_ANIM_BGCOLOR_YELLO = Color.parseColor("#f7efd8");

    public static final int CHANGE_BG_ANIM_BGCOLOR_BW = Color.parseColor("#EEEEEE");


    /**
     * Starts as the packed int of the yellow background; initColors recomputes it the same way.
     */
    public static int backgroundColor = colorArrToARGB(BACKGROUND_COLOR_YELLO_COLOR); //背景颜色值
    public static int CHANGE_BG_ANIM_BGCOLOR = CHANGE_BG_ANIM_BGCOLOR_YELLO;

    /**
     * Default coffee matrix traced on white: red 0.7058824 × 255 = 180, plus 64 gives 244; green
     * 222 + 12 = 234; blue 195 + 8 = 203. White becomes 244, 234, 203 and black becomes 64, 12, 8,
     * the same pair headAndBodyColorCoffee holds as background and tint.
     */
    public static float[] colorFilter = colorFilter_headAndBodyColorCoffee; //颜色过滤

    public static float[] bg_color_anim = BACKGROUND_COLOR_YELLO_COLOR; //背景颜色

    public static float[] tint_color_anim = headAndBodyColorBL;//过滤颜色

    public static int detail_color = DETAIL_COLOR_COFFEE; //细节颜色

    /** Puts the current scheme back on the coffee and yellow defaults. */
    public static void initColors() {
        // Reassigns every current-scheme field to the value of its initializer, so the shared
        // state matches a fresh class load.
        colorFilter = colorFilter_headAndBodyColorCoffee;
        bg_color_anim = BACKGROUND_COLOR_YELLO_COLOR;
        tint_color_anim = headAndBodyColorBL;
        detail_color = DETAIL_COLOR_COFFEE;
        backgroundColor = colorArrToARGB(BACKGROUND_COLOR_YELLO_COLOR);
        CHANGE_BG_ANIM_BGCOLOR = CHANGE_BG_ANIM_BGCOLOR_YELLO;
    }

    //gif 的背景
    public static final float[] bg_color_gif = RenderColorManager.ArgbToArr(255, 253, 249, 245);


    //GIF 白色边框
    public static final float[] boder_color_gif = new float[]{1, 1, 1};


    //GIF 表情着色
    public static final float[] EMOTICON_TINT_COLOR_BW = RenderColorManager.TintToArr(244, 225, 203, 32, 5, 3);
    /**
     * Same layout as TintToArr: white background with black tint.
     */
    public static final float[] tint_color_gif = new float[]{1f, 1f, 1f, 0f, 0f, 0f};
    /**
     * Refers to the same array instance as EMOTICON_TINT_COLOR_BW, so a write into either array's
     * elements shows in both.
     */
    public static final float[] tint_color_gif_dress = EMOTICON_TINT_COLOR_BW;



    /**
     * 把 float默认颜色值转化为Int颜色值
     *
     * @param color ,float默认颜色值
     * @return 返回Int 颜色
     */
    public static int colorArrToARGB(float[] color) {
        // Packs alpha, red, green and blue into bits 24, 16, 8 and 0; the casts truncate rather
        // than round. {1, 1, 1, 1} gives 0xFFFFFFFF, which is -1 as an int, and
        // BACKGROUND_TRANSPARENT gives 0.
        return ((int) (color[3] * 255) << 24) |
                ((int) (color[0] * 255) << 16) |
                ((int) (color[1] * 255) << 8) |
                ((int) (color[2] * 255));
    }
}

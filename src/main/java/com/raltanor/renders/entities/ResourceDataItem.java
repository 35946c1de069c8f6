/*
 * Carries a resource's text metadata, header and layout data, orientation and a border color.
 * Direct maps int codes 1 to 4 onto orientations, and the border color is built from a percent
 * opacity and an RGB color.
 */
package com.raltanor.renders.entities;

import android.graphics.Color;

import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.entities.remote.LayerInfo;
import com.raltanor.datas.entities.remote.ResourceLst;

import java.util.List;

public class ResourceDataItem {
    public String language;//语言
    public String title;//标题
    public String detail;//描述
    public String realName;//作者名
    public String authInfo;//版权说明
    public int fontSize;//标题字体大小
    private int borderColor;//边框颜色
    public Direct direct = Direct.PORTRAIT;//方向
    public List<Header> headIndexInfo;
    public LayerInfo layoutInfo;
    public ResourceLst resourceLst;
    public String calendarUrl = null;
    public int calendarTopMargin = 5;
    public int calendarLeftMargin = 5;

    public enum Direct {
        PORTRAIT(1),
        PORTRAIT_REV(2),
        LANDSCAPE_CW(3),
        LANDSCAPE_CCW(4);

        private int index;

        /**
         * Linear search over the four constants; an unknown index such as 0 or 5 returns null, not
         * a default.
         */
        public static Direct Create(int index) {
            for (Direct item : Direct.values()) {
                if (item.index == index) {
                    return item;
                }
            }
            return null;
        }

        Direct(int _index) {
            index = _index;
        }
    }

    /**
     * border is a percent scaled with integer math: 50 gives 50*255/100 = 127 as alpha; the
     * color's own alpha is dropped.
     */
    public void setBorderColor(int border, int color) {
        borderColor = Color.argb(border*255/100, Color.red(color), Color.green(color), Color.blue(color));
    }

    public int getBorderColor() {
        return this.borderColor;
    }
}

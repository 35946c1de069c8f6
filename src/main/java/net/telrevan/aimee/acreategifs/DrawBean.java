package net.telrevan.aimee.acreategifs;

import android.graphics.Matrix;

import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;

import net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSend_ItemMatrixLayoutStructure;
import net.telrevan.renderutils.SSRenderBean;

/**
 * One item placed on the draw control: where it sits (matrix, flip), what it is (resource code and
 * type, 1 a cartoon, 2 an emoticon) and how to render it again with other heads.
 */
public class DrawBean {
    /** Placement in draw-control pixels; null places the item in the middle. */
    public Matrix matrix;
    public boolean flip;
    public boolean isHDCartoon;
    public boolean hasGif;
    public boolean selected;
    public String resourceCode;
    public int resourceType;
    public String path;
    public String headGender;
    public ArrayList<HeadInfoBean> headInfos;
    public SSRenderBean renderBean;
    public SocialSend_ItemMatrixLayoutStructure layoutStructure;

    public boolean isFlip() {
        return flip;
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
    }
}

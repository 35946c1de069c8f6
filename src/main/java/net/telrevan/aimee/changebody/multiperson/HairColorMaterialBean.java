package net.telrevan.aimee.changebody.multiperson;

import java.util.List;

/**
 * A hair in one colour. The colour variants of one hair share hairColorItems; an old hair without
 * colour variants has none.
 */
public class HairColorMaterialBean extends DressingMaterialBean {

    public int colorID;

    public List<HairColorMaterialBean> hairColorItems;

    /**
     * The variant of this hair in the given colour, or this bean when there is none.
     */
    public HairColorMaterialBean getColorMaterialBeanByColorID(int colorID) {
        if (hairColorItems != null) {
            for (HairColorMaterialBean item : hairColorItems) {
                if (item.colorID == colorID) {
                    return item;
                }
            }
        }
        return this;
    }

    /**
     * Whether resID is this hair or one of its colour variants.
     */
    public boolean isContainTargetColor(String resID) {
        if (resID == null) {
            return false;
        }
        if (hairColorItems == null) {
            return resID.equals(this.resID);
        }
        for (HairColorMaterialBean item : hairColorItems) {
            if (resID.equals(item.resID)) {
                return true;
            }
        }
        return false;
    }
}

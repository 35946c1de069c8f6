/*
 * Keeps a process-wide list of hair colors in which selection is a flag on each entry. The list
 * and the singleton are static and shared. getInstance creates the instance lazily and, while the
 * list is empty, starts an asynchronous fetch whose success refills the list. createFromJson fills
 * it synchronously. Selection queries return the first flagged entry.
 */
package net.telrevan.aimee.dressing.hairselector;

import com.raltanor.datas.entities.local.HairColor;
import com.raltanor.datas.entities.remote.ColorLst;
import com.raltanor.datas.entities.remote.HairColorJson;
import com.raltanor.datas.listeners.OnGetHairColorListener;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.data.DataManager;

public class HairColorManager {
    private static HairColorManager instance;
    /**
     * The same list object is cleared and refilled in place, so a reference obtained from
     * getColors sees later fills.
     */
    private static List<HairColor> colorList = new ArrayList<HairColor>();

    private HairColorManager() {
    }

    public static HairColorManager getInstance() {
        if (null == instance) {
            instance = new HairColorManager();
        }
        // getInstance returns at once and the list may still be empty. Each call made before the
        // first response arrives starts another fetch.
        if (colorList == null || colorList.size() <= 0) {
            DataManager.Inst(CrashApplicationLike.getAppContext()).getRenderHairColorItems(CrashApplicationLike.getAppContext(), false, false, new OnGetHairColorListener() {

                @Override
                public void OnSuccess(HairColorJson hairColorJson) {
                    fillColors(hairColorJson);
                }

            });
        }
        return instance;
    }


    public static HairColorManager createFromJson(HairColorJson hairColorJson) {
        if (null == instance) {
            instance = new HairColorManager();
        }
        fillColors(hairColorJson);
        return instance;
    }

    /**
     * The first color is selected and every other color is cleared. For example, a response with
     * three colors gives isSelect values true, false, false.
     */
    private static void fillColors(HairColorJson hairColorJson) {
        colorList.clear();
        int i = 0;
        for (ColorLst colorLst : hairColorJson.ColorLst) {
            HairColor hairColor = new HairColor();
            hairColor.colorID = colorLst.ID;
            hairColor.iconRGBColor = colorLst.ColorValue;
            hairColor.resNumber = colorLst.ResNumber;
            if (0 == i) {
                hairColor.isSelect = true;
            } else {
                hairColor.isSelect = false;
            }
            i++;
            colorList.add(hairColor);
        }
    }

    public List<HairColor> getColors() {
        return colorList;
    }

    public String getSelectedIconColor() {
        // Returns an empty string when the list is empty or nothing is selected.
        String selectedIconColor = "";
        for (HairColor colorItem : colorList) {
            if (null != colorItem && colorItem.isSelect) {
                selectedIconColor = colorItem.iconRGBColor;
                break;
            }
        }
        return selectedIconColor;
    }

    public int getSelectedColorId() {
        // Returns 0 when nothing is selected.
        int selectedColorId = 0;
        for (HairColor colorItem : colorList) {
            if (null != colorItem && colorItem.isSelect) {
                selectedColorId = colorItem.colorID;
                break;
            }
        }
        return selectedColorId;
    }


    public void selectColor(int newColorID) {
        // Id 0 resets the selection to the first color. Any other id selects exactly the matching
        // entries. An unknown id, such as 7 when no color has it, clears every flag, after which
        // getSelectedColorId returns 0.
        if (0 == newColorID) {
            int m = 0;
            for (HairColor colorItem : colorList) {
                if (0 == m) {
                    colorItem.isSelect = true;
                } else {
                    colorItem.isSelect = false;
                }
                m++;
            }
        } else {
            for (HairColor colorItem : colorList) {
                if (newColorID == colorItem.colorID) {
                    colorItem.isSelect = true;
                } else {
                    colorItem.isSelect = false;
                }
            }
        }
    }
}

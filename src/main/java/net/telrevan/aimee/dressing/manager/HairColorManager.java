/*
 * Keeps one shared list of HairColor built from a HairColorJson, with the chosen colour stored as
 * the isSelect flag on each entry. initFromJson fills the list at once from data already in hand.
 * getInstance asks DataManager to fetch the colours whenever the list is empty and fills it in the
 * success callback. The getters scan the list for the flagged entry, and selectColor moves the
 * flag.
 */
package net.telrevan.aimee.dressing.manager;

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
     * Static and refilled in place, so a list returned by getColors sees later refills.
     */
    private static List<HairColor> colors = new ArrayList<>();

    private HairColorManager() {
    }

    public static HairColorManager getInstance() {
        if (instance == null) {
            instance = new HairColorManager();
        }

        // A fetch starts on every call that finds the list empty, including repeat calls before a
        // first answer. Only success is handled, so after a failure the list stays empty.
        if (colors == null || colors.size() <= 0) {
            DataManager.Inst(CrashApplicationLike.getAppContext())
                    .getRenderHairColorItems(CrashApplicationLike.getAppContext(), 0,
                            false, false, new OnGetHairColorListener() {
                        @Override
                        public void OnSuccess(HairColorJson data) {
                            fillColors(data);
                        }
                    });
        }

        return instance;
    }

    public static HairColorManager initFromJson(HairColorJson data) {
        if (instance == null) {
            instance = new HairColorManager();
        }

        fillColors(data);
        return instance;
    }

    private static void fillColors(HairColorJson data) {
        // Clearing first makes a refill replace the entries instead of appending to them. data and
        // its ColorLst are dereferenced without checks.
        colors.clear();
        HairColor tempColor;
        for (ColorLst item : data.ColorLst) {
            tempColor = new HairColor();
            tempColor.colorID = item.ID;
            tempColor.iconRGBColor = item.ColorValue;
            tempColor.resNumber = item.ResNumber;

            // colorId == 4 为默认选择
            tempColor.isSelect = (tempColor.colorID == 4);

            colors.add(tempColor);
        }
    }

    public List<HairColor> getColors() {
        return colors;
    }

    public String getSelectedColorValue() {
        for (HairColor color : colors) {
            if (color != null && color.isSelect) {
                return color.iconRGBColor;
            }
        }

        return "";
    }

    public int getSelectedColorId() {
        for (HairColor color : colors) {
            if (color != null && color.isSelect) {
                return color.colorID;
            }
        }

        // 0 when nothing is flagged; selectColor treats 0 as a request for the default colour.
        return 0;
    }

    public String getResNumber(int colorId) {
        for (HairColor color : colors) {
            if (color.colorID == colorId) {
                return color.resNumber;
            }
        }

        return "";
    }

    public void selectColor(int colorId) {
        if (colorId == 0) {
            // colorId为 0 时，设置默认颜色
            for (HairColor color : colors) {
                color.isSelect = (color.colorID == 4);
            }
            return;
        }

        for (HairColor color : colors) {
            // Every flag is rewritten, so only matching entries stay selected. With an id not in
            // the list, all flags end false and getSelectedColorId returns 0.
            color.isSelect = (color.colorID == colorId);
        }
    }
}

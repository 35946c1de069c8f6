/*
 * Builds a MaterialBean for an avatar dressing item from its material id alone. A category is
 * derived from the id's prefix. The category picks a resource folder and decides which
 * ComicEncodeUtil mapping turns the id into a resource id. getMaterialPath then joins folder,
 * resource id and a file suffix, and ResPathUtil converts the result into a download path.
 * createMaterialBean calls getMaterialPath three times, for the black image, the coloured image
 * and the icon.
 */
package net.telrevan.aimee.newdressinglikebbmoji;

import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.renders.comics.ComicEncodeUtil;

import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil;

public class LocalDressingUtil {

    public static MaterialBean createMaterialBean(String materialId, String inputHaircolor) {

        int categoryCode = getCategoryCode(materialId);
        MaterialBean instance = new MaterialBean();
        // Starts from the black mapping. Hair (436) and beard (437) replace it with the hair
        // mapping that takes the given colour, which may be null.
        instance.resID = ComicEncodeUtil.GetMapedBlackRID(materialId);
        if (categoryCode == 436) {
            instance.resID = ComicEncodeUtil.GetMapedHairRID(materialId, inputHaircolor);
        }
        if (categoryCode == 437) {
            instance.resID = ComicEncodeUtil.GetMapedHairRID(materialId, inputHaircolor);
        }

        instance.materialBlackPath = getMaterialPath(materialId, false, false, inputHaircolor);


        String haircolor;
        // Without a colour, the id's last two characters serve as the colour, so the id needs at
        // least two characters. For example, "0431234" gives "34". The black path above still gets
        // the original, possibly null, colour.
        if(inputHaircolor != null){
            haircolor = inputHaircolor;
        }else {
            haircolor = materialId.substring(materialId.length() - 2);
        }
        instance.materialColorPath = getMaterialPath(materialId, false, true, haircolor);

        instance.iconPath =  getMaterialPath(materialId, true, false, haircolor);
        return instance;
    }

    private static int getCategoryCode(String materialId) {
        // Any prefix not listed is treated as hair. "0901234" gives 442 (hat), "0991234" gives
        // 436.
        int ret = 436;
        if (materialId.startsWith("090")) {
            ret = 442;
        } else if (materialId.startsWith("091")) {
            ret = 441;
        } else if (materialId.startsWith("087")) {
            ret = 438;
        } else if (materialId.startsWith("088")) {
            ret = 435;
        } else if (materialId.startsWith("064") || materialId.startsWith("065")) {
            ret = 439;
        } else if (materialId.startsWith("043")) {
            ret = 437;
        } else if (materialId.startsWith("083")) {
            ret = 440;
        }
        return ret;
    }

    public static String getMaterialPath(String materialID, boolean isIcon,boolean includeBgColor, String inputHaircolor ) {

        String fullPath = null;
        String relatePath = null;

        int categoryCode = getCategoryCode(materialID);

        switch (categoryCode) {

            case 442://帽子
                relatePath = "resource/makeup/qhat/";
                break;
            case 441://耳环
                relatePath = "resource/makeup/qearring/";
                break;
            case 440://腮红
                relatePath = "resource/makeup/qblush/";
                break;
            case 439://眼珠
                relatePath = "resource/makeup/qpupil/";
                break;
            case 438://眼镜
                relatePath = "resource/makeup/qglasses/";
                break;
            case 437://胡须
                relatePath = "resource/makeup/qbeard/";
                break;
            case 436://头发
                relatePath = "resource/makeup/qhair/";
                break;
            case 435://脸型
                relatePath = "resource/makeup/qface/";
                break;

        }

        if (relatePath == null) {
            return null;
        }

        String fileKey = "";
        String materialRid = "";

        // An icon always uses suffix "03" and never the coloured variant. Other images use "02".
        if (isIcon) {
            includeBgColor = false;
            fileKey = "03";
        } else {
            fileKey = "02";
        }

        if (categoryCode == 436) {
            // Hair gets the colour-specific mapping only for a coloured image with a colour given.
            // Otherwise the one-argument mapping is used.
            if (includeBgColor && inputHaircolor != null) {
                materialRid = ComicEncodeUtil.GetMapedHairRID(materialID, inputHaircolor);
            } else {
                materialRid = ComicEncodeUtil.GetMapedHairRID(materialID);
            }
        } else if (categoryCode == 437) {
            materialRid = ComicEncodeUtil.GetMapedHairRID(materialID, inputHaircolor);
        } else if (categoryCode == 439) {
            if (includeBgColor) {
                materialRid = ComicEncodeUtil.GetMapedColorRID(materialID);
            } else {
                materialRid = ComicEncodeUtil.GetMapedBlackRID(materialID);
            }
        } else {
            // For hat, earring, blush, pupil, glasses and face, includeBgColor picks between the
            // colour and the black mapping.
            if (includeBgColor) {
                materialRid = ComicEncodeUtil.GetMapedColorRID(materialID);
            } else {
                materialRid = ComicEncodeUtil.GetMapedBlackRID(materialID);
            }
        }

        // For example, an icon of hat "0901234" becomes "resource/makeup/qhat/" + black rid +
        // "03".
        fullPath = relatePath + materialRid + fileKey;

        return ResPathUtil.INSTANCE.getDownloadPath(fullPath);
    }
}

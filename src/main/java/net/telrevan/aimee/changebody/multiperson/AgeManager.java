package net.telrevan.aimee.changebody.multiperson;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltanor.renders.comics.ComicEncodeUtil;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.crash.CrashApplicationLike;

/**
 * The dressing defaults that follow a head's gender: its default cheek and hair, the hairs it may
 * wear, its hair colour and the dressing screen's background. They come from the built-in dressing
 * catalogues (assets dressing/), whose items carry a gender (1 male, 2 female, 0 either).
 */
public class AgeManager {
    private static final String FACE_CATALOGUE = "dressing/0000_makeup_face";
    private static final String HAIR_CATALOGUE = "dressing/0000_makeup_hair";
    private static final String HAIR_COLOURS = "dressing/00000dressinghaircolor";

    /** The background animation of the dressing screen, by gender. */
    public static String getDressingBgPath(HeadInfoBean headInfo) {
        return "dressing/dressing_bg_" + (headInfo != null && headInfo.gender == 1 ? "female" : "male") + ".ani";
    }

    public static String getDefaultCheek(HeadInfoBean headInfo) {
        List<String> cheeks = codesFor(FACE_CATALOGUE, headInfo);
        return cheeks.isEmpty() ? null : cheeks.get(0);
    }

    /** The first hair of the head's gender, in the head's hair colour (the code's last two digits) where it has one. */
    public static String getDefaultHair(HeadInfoBean headInfo) {
        List<String> hairs = codesFor(HAIR_CATALOGUE, headInfo);
        return hairs.isEmpty() ? null : ComicEncodeUtil.GetMapedHairRID(hairs.get(0), hairColourCode(headInfo.hairColorID));
    }

    /** The code of the hair colour with this id, null when there is none. */
    private static String hairColourCode(int id) {
        JSONArray colours = catalogue(CrashApplicationLike.getAppContext(), HAIR_COLOURS);
        for (int i = 0; colours != null && i < colours.size(); i++) {
            if (colours.getJSONObject(i).getIntValue("id") == id) {
                return colours.getJSONObject(i).getString("codePrefix");
            }
        }
        return null;
    }

    /** The hairs of the head's gender; with {@code all}, every hair. */
    public static String[] getHairList(Context context, HeadInfoBean headInfo, boolean all) {
        List<String> hairs = codesFor(HAIR_CATALOGUE, all ? null : headInfo);
        return hairs.toArray(new String[0]);
    }

    /** The hairs offered first: the head's own hair, then the others of its gender. */
    public static String[] getRecommendList(HeadInfoBean headInfo) {
        List<String> hairs = codesFor(HAIR_CATALOGUE, headInfo);
        String own = headInfo.attachmentMap.get("hair");
        if (own != null) {
            hairs.remove(own);
            hairs.add(0, own);
        }
        return hairs.toArray(new String[0]);
    }

    /** Sets the head's hair colour to the colour whose code prefix starts {@code prefix}. */
    public static void updateHairColor(Context context, HeadInfoBean headInfo, String prefix) {
        JSONArray colours = catalogue(context, HAIR_COLOURS);
        if (colours == null || prefix == null) {
            return;
        }
        for (int i = 0; i < colours.size(); i++) {
            JSONObject colour = colours.getJSONObject(i);
            String codePrefix = colour.getString("codePrefix");
            if (codePrefix != null && prefix.startsWith(codePrefix)) {
                headInfo.setHairColorID(colour.getIntValue("id"));
                return;
            }
        }
    }

    /** Where the hair sits on the head, as the head was fitted. */
    public static int[] GetHairAdaptPoints(HeadInfoBean headInfo) {
        if (headInfo.hairAdaptPoints_Deform != null) {
            return headInfo.hairAdaptPoints_Deform;
        }
        return headInfo.hairAdaptPoints;
    }

    private static List<String> codesFor(String asset, HeadInfoBean headInfo) {
        List<String> codes = new ArrayList<>();
        JSONArray categories = catalogue(CrashApplicationLike.getAppContext(), asset);
        if (categories == null) {
            return codes;
        }
        int gender = headInfo == null ? 0 : headInfo.gender == 1 ? 2 : 1;
        for (int i = 0; i < categories.size(); i++) {
            JSONArray items = categories.getJSONObject(i).getJSONArray("items");
            for (int j = 0; items != null && j < items.size(); j++) {
                JSONObject item = items.getJSONObject(j);
                int itemGender = item.getIntValue("gender");
                if (gender == 0 || itemGender == 0 || itemGender == gender) {
                    codes.add(item.getString("code"));
                }
            }
        }
        return codes;
    }

    private static JSONArray catalogue(Context context, String asset) {
        try (InputStream in = context.getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return JSON.parseObject(out.toString("UTF-8")).getJSONArray("response");
        } catch (Exception e) {
            return null;
        }
    }
}

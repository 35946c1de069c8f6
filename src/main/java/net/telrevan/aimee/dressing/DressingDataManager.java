/*
 * Static facade that forwards dressing calls to the one DressingInterface held in a shared static
 * field. Each forwarding method checks that field first; when it is unset, calls do nothing and
 * queries return null or false. dressingType is a separate static field that is only read here.
 * Callers must assign both public fields directly before the facade returns real data.
 */
package net.telrevan.aimee.dressing;

import android.graphics.Bitmap;

import com.raltanor.mcc.Animation;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.constants.HeadTag;

import java.util.List;

public class DressingDataManager {
    /**
     * Global and replaceable: assigning a new implementation redirects every later call. It stays
     * null until assigned.
     */
    public static DressingInterface dressingInterface;
    /**
     * No setter exists; it is null until some caller assigns it directly.
     */
    public static DressingType dressingType;

    public static void applyRender(RenderManager renderManager, boolean isCurrScreen) {
        if (dressingInterface != null)
            dressingInterface.applyRender(renderManager, isCurrScreen);
    }

    public static HeadTag getHeadTag() {
        if (dressingInterface != null)
            return dressingInterface.getHeadTag();
        return null;
    }
    public static void setSelectedUid(String uid) {
        if (dressingInterface != null)
            dressingInterface.setSelectedUid(uid);
    }

    public static String getSelectedUid() {
        if (dressingInterface != null)
            return dressingInterface.getSelectedUid();
        return null;
    }

    public static String[] getOptionUids() {
        if (dressingInterface != null)
            return dressingInterface.getOptionUids();
        return null;
    }

    public static void save() {
        if (dressingInterface != null)
            dressingInterface.save();
    }

    public static boolean isAvailable() {
        if (dressingInterface != null)
            return dressingInterface.isAvailable();
        return false;
    }

    public static Bitmap getPreviewBitmap() {
        if (dressingInterface != null)
            return dressingInterface.getPreviewBitmap();
        return null;
    }

    public static void setLoading(boolean isLoading) {
        if (dressingInterface != null)
            dressingInterface.setLoading(isLoading);
    }

    public static void setOptionUids(String[] resUids) {
        if (dressingInterface != null)
            dressingInterface.setOptionUids(resUids);
    }

    public static void refresh() {
        if (dressingInterface != null)
            dressingInterface.refresh();
    }

    public static boolean hasOptions() {
        if (dressingInterface != null)
            return dressingInterface.hasOptions();
        return false;
    }

    public static String getTitle() {
        if (dressingInterface != null)
            return dressingInterface.getTitle();
        return null;
    }

    public static String getBackgroundPath() {
        if (dressingInterface != null)
            return dressingInterface.getBackgroundPath();
        return null;
    }

    public static List<String> getAnimationUids(Animation animation) {
        if (dressingInterface != null)
            return dressingInterface.getAnimationUids(animation);
        return null;
    }

    /**
     * The heads the dressing works on, by uid: those the interface binds to a scene.
     */
    public static List<String> getHeadUids() {
        // A null animation is passed. With CameraDressingInterface this yields a one-element list
        // with the current head's uid, whatever the argument.
        return getAnimationUids(null);
    }

    public static DressingType getDressingType() {
        return dressingType;
    }

    public enum DressingType {
        COMIC,
        EMOTICON,
        ROLE_MANAGER,
        ECOMMERCE
    }


    /**
     * Contract behind the facade. Each implementation decides what the calls mean;
     * CameraDressingInterface is one.
     */
    public interface DressingInterface {
        void setSelectedUid(String uid);

        void save();

        HeadTag getHeadTag();

        void applyRender(RenderManager renderManager, boolean isCurrScreen);

        String getSelectedUid();

        boolean isAvailable();

        String[] getOptionUids();

        Bitmap getPreviewBitmap();

        void setLoading(boolean isLoading);

        void setOptionUids(String[] resUids);

        void refresh();

        boolean hasOptions();

        String getTitle();

        String getBackgroundPath();

        List<String> getAnimationUids(Animation animation);
    }
}

/*
 * Holds app-wide newbie guide state in static fields and shows the camera guide dialog. Three tip
 * flags are read from shared preferences once, when the class loads, so later preference writes
 * are not seen through them. showGuide stores the dialog in a shared static field that
 * GuideCloseClickListener cancels, so a tap closes the most recently shown guide. isGuideShown and
 * setGuideShown persist whether the camera guide was seen; showGuide does not set that flag
 * itself, so callers pair the two.
 */
package net.telrevan.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import net.telrevan.aimee.R;

import net.telrevan.config.SharedPreferencesManager;

public class NewbieGuideUtil {

    /**
     * Shared between showGuide and the close listener; each showGuide call replaces the reference.
     */
    static AlertDialog guideDialog;


    public static boolean guideFlagA = false;

    public static boolean guideFlagB = false;

    public static boolean guideFlagC = false;

    /**
     * Read once at class initialization and not refreshed afterwards.
     */
    public static boolean showDressingTips = SharedPreferencesManager.getInstance()
            .getBoolean("show_dressing_tips");

    public static boolean showRedoHeadTips = SharedPreferencesManager.getInstance()
            .getBoolean("show_redo_head_tips");

    public static boolean showModelHeadTips = SharedPreferencesManager.getInstance()
            .getBoolean("show_model_head_tips");

    public static int guideStep = 0;

    static boolean modelChangeHeadShowing = false;

    public enum USER_AGE_SLECTOR {
        AGE_CHILD,
        AGE_YOUNG,
        AGE_MATURE,
        AGE_OLD,
        AGE_OLD2
    }

    /**
     * Starts as the mature age until a caller assigns another value.
     */
    public static USER_AGE_SLECTOR selectedAge = USER_AGE_SLECTOR.AGE_MATURE;

    public static boolean guideFlagI = false;


    /**
     * Fixed single-entry code arrays; nothing in this class reads them.
     */
    private final static String[] guideCodesL = {"00111001903990"};
    private final static String[] guideCodesM = {"00112000600100"};
    private final static String[] guideCodesN = {"00111000400040"};
    private final static String[] guideCodesO = {"00121000801470"};
    private final static String[] guideCodesP = {"00111000900310"};
    private final static String[] guideCodesQ = {"00121000508190"};
    private final static String[] guideCodesR = {"00111000400080"};
    private final static String[] guideCodesS = {"00121002402520"};
    private final static String[] guideCodesT = {"00111000600110"};
    private final static String[] guideCodesU = {"00121000702820"};

    public enum NewBie_Guide_Dialog_Style {
        STYLE_NO_BG, STYLE_BG
    }

    /**
     * whether the camera guide has been seen once
     */
    public static boolean isGuideShown() {
        return SharedPreferencesManager.getInstance().getBoolean("camera_guide_shown");
    }

    public static void setGuideShown() {
        SharedPreferencesManager.getInstance().putBoolean("camera_guide_shown", true);
    }

    /**
     * shows the camera guide; a tap anywhere closes it
     */
    public static void showGuide(Context context, boolean cancelable) {
        View view = LayoutInflater.from(context).inflate(R.layout.newbie_guide_camera, null);
        guideDialog = new AlertDialog.Builder(context).setView(view).setCancelable(cancelable).create();
        GuideCloseClickListener closeListener = new GuideCloseClickListener();
        // The layout id tells the close listener which guide it is closing.
        closeListener.layoutId = R.layout.newbie_guide_camera;
        view.setOnClickListener(closeListener);
        guideDialog.show();
    }

    static final class GuideCloseClickListener implements View.OnClickListener {
        int layoutId;

        @Override
        public void onClick(View v) {
            NewbieGuideUtil.guideDialog.cancel();
            // Only the model change-head guide clears its showing flag; closing the camera guide
            // leaves that flag unchanged.
            if (layoutId == R.layout.newbie_guide_model_change_head_anim) {
                NewbieGuideUtil.modelChangeHeadShowing = false;
            }
        }
    }

    /**
     * Cancels its own dialog field, which must be assigned before the first click.
     */
    static final class DialogCancelClickListener implements View.OnClickListener {
        AlertDialog dialog;

        @Override
        public void onClick(View view) {
            dialog.cancel();
        }
    }
}

package net.telrevan.aimee.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;

import java.io.File;
import java.util.HashMap;

import net.telrevan.aimee.changebody.multiperson.AgeManager;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.newdressinglikebbmoji.LocalDressingUtil;

/**
 * Prepares heads for the renderer: the path of the contact heads' list, and the dressing a new or
 * downloaded head needs before it is rendered.
 */
public class GifAnimUtil {

    /** Where the contact heads' list is stored (MCRenderClientProviderContacts). */
    public static String headInfoLocalPath;

    public interface adJustResourceListener {
        void onSuccess(HeadInfoBean headInfo);

        void onFail();
    }

    public interface OnCheckResourceListener {
        void success();
    }

    /** Sets the paths below Util.rootDirPath and makes the heads' folder; needs Util.initPaths first. */
    public static void initialize() {
        if (Util.rootDirPath == null) {
            return;
        }
        initPath();
        new File(Util.rootDirPath + "multy").mkdirs();
    }

    public static void initPath() {
        headInfoLocalPath = Util.rootDirPath + "multy" + File.separator + "heads_info_local_contacts";
    }

    /**
     * A head that has its dressing: fills what it lacks, fetches the black and colour files of its
     * cheek and hair where they are not local, and reports success (also when a download failed).
     * Off the main thread this is done on the caller's thread; on the main thread the files are
     * fetched on a network thread and success is posted back to the main thread.
     */
    public static void checkResource(final Context context, final HeadInfoBean headInfo, final OnCheckResourceListener listener) {
        if (headInfo.attachmentMap.get("cheek") == null) {
            String cheek = AgeManager.getDefaultCheek(headInfo);
            if (cheek != null) {
                headInfo.attachmentMap.put("cheek", cheek);
            }
        }
        if (headInfo.attachmentMap.get("hair") == null) {
            String hair = AgeManager.getDefaultHair(headInfo);
            if (hair != null) {
                headInfo.attachmentMap.put("hair", hair);
            }
        }
        if (!MCThreadManager.isMainThread()) {
            fetchParts(context, headInfo);
            if (listener != null) {
                listener.success();
            }
            return;
        }
        MCThreadManager.executeOnNetWorkThread(new Runnable() {
            @Override
            public void run() {
                fetchParts(context, headInfo);
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.success();
                        }
                    }
                });
            }
        });
    }

    /** Downloads the black and colour files of the head's cheek and hair, as the dressing screen's applyMaterial does. */
    private static void fetchParts(Context context, HeadInfoBean headInfo) {
        for (String part : new String[]{"cheek", "hair"}) {
            String code = headInfo.attachmentMap.get(part);
            if (code != null) {
                // The last two digits of a hair code are its colour.
                MaterialBean bean = LocalDressingUtil.createMaterialBean(code, code.substring(code.length() - 2));
                DataManager.Inst(context).getDataPathById(context, bean, false, false, true, null);
                DataManager.Inst(context).getDataPathById(context, bean, false, true, true, null);
            }
        }
    }

    /**
     * A head just made from a photo: {@code headBitmap} is its face clip (224x224); the head gets
     * the default dressing of its gender and, with {@code isNewHead}, is marked new so that its
     * icon is rendered.
     */
    public static void checkResource(Context context, Bitmap headBitmap, HeadInfoBean headInfo,
                                     OnCheckResourceListener listener, boolean isNewHead) {
        if (isNewHead) {
            headInfo.isNewHead = true;
        }
        checkResource(context, headInfo, listener);
    }

    /**
     * The age table's hair ids mapped to hair resources. This version's hair catalogue names the
     * resources themselves (AgeManager), so no id maps.
     */
    public static HashMap<String, String> getHairIdMap() {
        return new HashMap<String, String>();
    }
}

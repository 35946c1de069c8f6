package net.telrevan.aimee.downmanager;

import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.utils.GifAnimUtil;

/**
 * Loads, once, what the renderer needs before a head is shown: the head paths and the stored
 * heads. A cancel (the loading dialog's) makes the next load report Loading_cancel.
 */
public class ResourceLoader {

    public enum LoadingResult {Loading_finish, Loading_error, Loading_cancel}

    public static volatile boolean isCanceled = false;
    private static boolean loaded = false;

    public static void init() {
        isCanceled = false;
        loadResources();
    }

    /** After the storage paths changed (permission granted): the next load reads them again. */
    public static synchronized void reset() {
        loaded = false;
    }

    public static synchronized LoadingResult loadResources() {
        if (isCanceled) {
            return LoadingResult.Loading_cancel;
        }
        if (loaded) {
            return LoadingResult.Loading_finish;
        }
        try {
            GifAnimUtil.initialize();
            HeadManager.getInstance().getHeadInfos();
            loaded = true;
            return LoadingResult.Loading_finish;
        } catch (Exception e) {
            e.printStackTrace();
            return LoadingResult.Loading_error;
        }
    }
}

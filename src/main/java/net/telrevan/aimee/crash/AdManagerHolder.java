/*
 * Starts the PAG ad SDK: init calls PAGSdk.init only while initSuccess is false, and the success
 * callback sets that flag before logging. A failed start only logs its code and leaves initSuccess
 * false, so a later init call tries again. Calls to init made before success arrives each start
 * the SDK again.
 */
package net.telrevan.aimee.crash;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import net.telrevan.aimee.R;

public class AdManagerHolder {
    public static boolean initSuccess;
    private static PangleSdkHasInitSuccess initCallback;
    private static PAGConfig createConfig() {
        return new PAGConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .appIcon(R.drawable.aimee_icon)//icon id
                .debugLog(false)
                .supportMultiProcess(false)
                .build();
    }

    public static void init(Context context){
        //pangle sdk init
        if(!initSuccess){

            PAGSdk.init(context,createConfig(),new PAGSdk.PAGInitCallback() {
                @Override
                public void fail(int code, String msg) {
                    Log.i("AdManagerHolder", "PAGInitCallback new api init fail: " + code);
                }

                @Override
                public void success() {
                    initSuccess=true;
                    Log.i("AdManagerHolder", "PAGInitCallback new api init success: ");
                    // The listener is cleared after it runs, so a repeated success callback does
                    // not fire it a second time.
                    if(initCallback!=null) {
                        initCallback.onInitSuccess();
                        initCallback=null;
                    }
                }
            });
         }
    }

    public interface PangleSdkHasInitSuccess{
        void onInitSuccess();
    }



}

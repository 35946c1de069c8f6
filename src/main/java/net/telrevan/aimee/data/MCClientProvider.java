package net.telrevan.aimee.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltanor.datas.BaseClientProvider;

import java.util.Locale;

import net.telrevan.aimee.crash.CrashApplicationLike;

import okhttp3.OkHttpClient;

/**
 * Supplies the data layer (caches, downloads, data requests) with this app's context, language,
 * version, HTTP client and network state.
 */
public class MCClientProvider {

    public static BaseClientProvider instance = new BaseClientProvider() {
        @Override
        public Context getContext() {
            return CrashApplicationLike.getAppContext();
        }

        @Override
        public String getLanguage() {
            return Locale.getDefault().getLanguage();
        }

        @Override
        public int getVersionCode() {
            try {
                Context context = getContext();
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return info.versionCode;
            } catch (Exception e) {
                return 0;
            }
        }

        /** The cartoon core that new heads are made with. */
        @Override
        public int getCoreID() {
            return 5;
        }

        @Override
        public boolean readSecondDayComic() {
            return false;
        }

        @Override
        public int ANIM_WIDTH_C_DISPLAY() {
            return 496;
        }

        @Override
        public int ANIM_HEIGHT_C_DISPLAY() {
            return 496;
        }

        /** The data layer sends none of the app's requests, so no URL is configured. */
        @Override
        public String GetUrl(String confKey) {
            return null;
        }

        @Override
        public OkHttpClient getOkHttpClient() {
            return CrashApplicationLike.getHttpClient();
        }

        @Override
        public boolean isNetworkConnected() {
            ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        }
    };
}

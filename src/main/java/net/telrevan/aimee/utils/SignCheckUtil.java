/*
 * Compares the first signing certificate of the installed package with reference bytes
 * decompressed from the sign asset. When they differ or the check fails, all activities are
 * closed. verifySignature returns nothing; its only visible effect is the call to
 * exitAllActivities.
 */
package net.telrevan.aimee.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import net.telrevan.aimee.crash.CrashApplicationLike;

/**
 * 签名验证工具类
 */

public class SignCheckUtil {
    /**
     * 验证当前安装的apk签名与原始包签名是否一致
     */
    public static void verifySignature() {
        try {
            PackageInfo packageInfo =
                    CrashApplicationLike.getAppContext().getPackageManager().getPackageInfo(CrashApplicationLike.getAppContext().getPackageName(),
                            PackageManager.GET_SIGNATURES);
            // Only signatures[0] is compared; an empty array skips the check entirely.
            if (packageInfo.signatures.length > 0) {
                byte[] signature = packageInfo.signatures[0].toByteArray();
                byte[] decompressed = com.raltanor.utils.Util.decompress(CrashApplicationLike.getAppContext().getResources().getAssets().open("sign"));
                InputStream cert = new ByteArrayInputStream(decompressed);
                // For a byte array stream, available() is the full remaining length, so one read
                // fills the buffer.
                int len = cert.available();
                byte[] buffer = new byte[len];
                cert.read(buffer);
                // Compares over the signature's length. If the reference is shorter, indexing past
                // the buffer throws and the catch block exits. Reference bytes beyond the
                // signature's length are not compared.
                for (int i = 0; i < signature.length; i++) {
                    if (signature[i] != buffer[i]) {
                        CrashApplicationLike.getInstance().exitAllActivities();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or a package lookup error, is treated like a
            // mismatch.
            e.printStackTrace();
            CrashApplicationLike.getInstance().exitAllActivities();
        }
    }

}

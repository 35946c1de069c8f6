package net.telrevan.aimee.set.util;

import com.raltanor.utils.Util;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.regex.Pattern;

import net.telrevan.aimee.set.entity.local.LoginSendBean;

/**
 * Helpers of the account requests: input checks, a random password for third-party accounts,
 * and the packing of request and response bodies (sent with the header EncryptType CARTOONME).
 */
public class RequestUtil {
    /** The packing the app's servers use for bodies. */
    public static final int typeXIAOLEI = 1;

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{5,15}$");

    public static boolean emailFormat(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean phoneFormat(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    public static boolean isChinaTelCode(String telCode) {
        return telCode != null && telCode.replace("+", "").trim().equals("86");
    }

    /** Six random digits. */
    public static String getRandomSixPass() {
        return String.valueOf(100000 + new SecureRandom().nextInt(900000));
    }

    public static String createSendJson(LoginSendBean sendBean) {
        return Util.toJSONString(sendBean);
    }

    public static byte[] compress(String text, int type) {
        return Util.compress(text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] deCompress(byte[] data, int type) {
        return Util.decompressBytes(data);
    }
}

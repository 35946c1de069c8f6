/*
 * Builds and stores crash reports. buildCrashLogInfo fills a CrashLogBean with app version, time,
 * device, locale, CPU, screen and current-page details and wraps it in a CrashLogInfoBean. toJson
 * turns that bean into a JSON string, and getStackTraceString turns a Throwable into text.
 * saveErrorToFile writes a text into a timestamped file under the error directory. The methods
 * don't call each other, so callers chain them.
 */
package net.telrevan.aimee.crash.Util;

import android.os.Build;

import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Locale;
import java.util.Random;

import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.crash.entity.CrashLogBean;
import net.telrevan.aimee.crash.entity.CrashLogInfoBean;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.ScreenConstants;

public class OperateMethodUtil {
    public static String errorDir = "Error/";

    /**
     * Returns null when serialisation throws, because the exception is only printed.
     */
    public static String toJson(CrashLogInfoBean crashLogInfo) {
        String json = null;
        try {
            json = Util.toJSONString(crashLogInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    public static String getStackTraceString(Throwable tr) {
        StringBuffer sb = new StringBuffer();
        Writer w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        tr.printStackTrace(pw);
        // After the main trace, the loop appends each cause's own trace in turn, following
        // getCause until it returns null.
        Throwable cause = tr.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String result = w.toString();
        try {
            w.close();
        } catch (IOException e) {
        }
        sb.append(result);
        return sb.toString();
    }

    public static CrashLogInfoBean buildCrashLogInfo(String developerNum,
                                                     String methodName, String extend) {
        CrashLogInfoBean crashLog = new CrashLogInfoBean();
        CrashLogBean logBean = new CrashLogBean();

        try {
            crashLog.systemKey = "10";
            String buildCode = net.telrevan.aimee.utils.Util.getBuildCode();
            // Version text is the name, a space and the code, with "_r" plus the build code added
            // only when one is set; name 2.1, code 45 and build code 7 give "2.1 45_r7".
            logBean.AppVersion = net.telrevan.aimee.utils.Util.getVersionName() + " "
                    + net.telrevan.aimee.utils.Util.getCachedVersionCode() + (buildCode != null ? "_r" + buildCode : "");
            logBean.CreateTime = System.currentTimeMillis() + "";
            logBean.DeveloperNum = developerNum;
            logBean.AppDevice = Build.BRAND + "  " + Build.BOARD + "  "
                    + Build.MODEL;// 设备
            logBean.DeviceSystem = GetPhoneInfo.getSystemName() + "  "
                    + GetPhoneInfo.getSystemVersion() + "  " + GetPhoneInfo.getSystemDetail();// 设备系统版本
            logBean.DeviceUID = GetPhoneInfo.getDeviceUID();
            logBean.FromType = "Android_AiMee";
            logBean.Language = Locale.getDefault().getLanguage();
            logBean.Country = Locale.getDefault().getCountry();
            logBean.CpuInfo = GetPhoneInfo.getCpuInfo();
            logBean.ScreenInfo = ScreenConstants.getScreenWidth() + "x"
                    + ScreenConstants.getScreenHeight();
            logBean.MethodName = methodName;
            // The last entry of activityList is taken as the current page; if the list is empty,
            // get(-1) throws, the catch prints it, and the fields set above are kept.
            logBean.CurrentActivity = CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1).getLocalClassName();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Extend is set outside the try, so it is kept even when gathering device details fails.
        logBean.Extend = extend;

        crashLog.extend = logBean;

        return crashLog;
    }

    public static void saveErrorToFile(String errorInfo) {

        Random random = new Random();
        // The name is a timestamp, "outError" and a random digit from 0 to 9, so two saves with
        // the same timestamp may share a file.
        String strFileName = net.telrevan.aimee.utils.Util.getTimeStampFileName() + "outError" + random.nextInt(10) + ".txt";
        Print.d("CrashLogService", "CrashLogService", "saveErrorInfoToFile" + net.telrevan.aimee.utils.Util.rootDirPath + errorDir + "/" + strFileName);
        File file = new File(net.telrevan.aimee.utils.Util.rootDirPath + errorDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // The writer opens in append mode, so a second save to the same name adds to the file
            // instead of replacing it.
            PrintWriter pw = new PrintWriter(new FileWriter(new File(file, strFileName), true));
            pw.write(errorInfo);
            pw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

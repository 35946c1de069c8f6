/*
 * Plain string fields describing one crash report: app version, creation time, device, system,
 * locale, CPU, screen, method name, current page and free-form extra text, all filled by
 * buildCrashLogInfo.
 */
package net.telrevan.aimee.crash.entity;

public class CrashLogBean {
    public String DeveloperNum;
    public String AppVersion;//版本
    public String CreateTime;//当前时间
    public String DeviceUID;//设备id
    public String FromType;
    public String DeviceSystem;//设备版本
    public String AppDevice;//设备型号
    public String Language;
    public String MethodName;
    public String CurrentActivity;//当前页面
    public String Country;
    public String CpuInfo;
    public String ScreenInfo;
    public String Extend;
}

/*
 * Envelope pairing a system key with the crash details held in extend.
 */
package net.telrevan.aimee.crash.entity;

public class CrashLogInfoBean {
    public String systemKey;
    public CrashLogBean extend;
}

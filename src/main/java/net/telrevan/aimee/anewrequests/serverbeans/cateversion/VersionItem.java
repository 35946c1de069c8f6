/*
 * Pairs a key name with an integer version number, both public fields with matching getters and
 * setters.
 */
package net.telrevan.aimee.anewrequests.serverbeans.cateversion;

public class VersionItem {
    public String keyName;
    public int version;

    public String getKeyName() { return keyName; }
    public void setKeyName(String keyName) { this.keyName = keyName; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
}

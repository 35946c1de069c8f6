package net.telrevan.common.test.testresource;

/**
 * One test resource: its type and name, and where its file and icon are downloaded from.
 */
public class Item {
    public String TypeUID;
    public String Name;
    public String FileDownLoadPath;
    public String IconDownLoadPath;
}

package net.telrevan.common.test.testresource;

/**
 * JSON body of the test resource request: the resource type, the user and where it comes from.
 */
public class TestMaterialUtilBean {
    public String TypeUID;
    public String UserID;
    public String FromType;
}

/*
 * One face or hair file: path, name, version, gender and AgeRange.
 */
package com.raltanor.datas.entities.remote;

public class FaceHairDataItem {

    public String FilePath;
    public String FileName;
    public int Version;
    public int Gender;
    public int AgeRange;


}

/*
 * Pupil option: age, gender, an int IsLeft flag, image paths, version, type ID, name and icon
 * path.
 */
package com.raltanor.datas.entities.remote;

public class PupilGroupItem {
    public int Age;
    public int Gender;
    public int IsLeft;
    public String ColorSourcePath;
    public String BlackSourcePath;
    public int Version;
    public int TypeID;
    public String Name;
    public String ICOPath;
}

/*
 * One hair option within a group: color ID and value, names, gender, age, sequence, version and
 * image paths.
 */
package com.raltanor.datas.entities.remote;

public class HairGroupItem {
	public int ColorId;
	public String GroupName;
	public String Name;
	public String ColorValue;
	public int Gender;
	public int Age;
	public int Sequence;
	public int Version;
	public String ICOPath;
	public String ColorSourcePath;
	public String BlackSourcePath;
}

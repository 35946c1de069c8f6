/*
 * Beauty option with type, name, image paths, version, gender and age. The explicit no-argument
 * constructor does nothing.
 */
package com.raltanor.datas.entities.remote;

public class BeautyBean {
	public int TypeID;
	public String Name;
	public String ICOPath;
	public String ColorSourcePath;
	public String BlackSourcePath;
	public int Version;
	public int Gender;
	public int Age;
	
	public BeautyBean() {
	}
}

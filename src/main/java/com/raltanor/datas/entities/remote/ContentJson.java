/*
 * Content record with UID, language, text, status, version, theme ID, a HasPost flag and an Extend
 * that holds an icon.
 */
package com.raltanor.datas.entities.remote;

public class ContentJson {
	public String UID;
	public String LanguageType;
	public String Content;
	public int Status;
	public int Version;
	public String ThemeID;
	public boolean HasPost;
	public Extend Extend;
}

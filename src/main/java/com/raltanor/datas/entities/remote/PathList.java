/*
 * Source path and icon path pair, used as the map values in ExtendModel.
 */
package com.raltanor.datas.entities.remote;

public class PathList {
	public String SourcePath;
	public String IcoPath;
}

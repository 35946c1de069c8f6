/*
 * Holds a single icon string, ICO, for content records.
 */
package com.raltanor.datas.entities.remote;

public class Extend {
	
	public String ICO;
}

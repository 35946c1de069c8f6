/*
 * Local record that adds a hair color server response to the base fields.
 */
package com.raltanor.datas.entities.local;

import com.raltanor.datas.entities.remote.HairColorJson;

public class HairColorLocalEntity extends BaseLocalEntity {
	public HairColorJson hairColorJson;
}

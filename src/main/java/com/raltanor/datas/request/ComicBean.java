/*
 * Request bean for material, built from the client provider through MaterialBean; its resItem
 * stays null until a caller sets it.
 */
package com.raltanor.datas.request;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.remote.ResourceLst;

public class ComicBean extends MaterialBean {
	public ResourceLst resItem;
	public ComicBean(BaseClientProvider clientProvider){
		super(clientProvider);

	}
}

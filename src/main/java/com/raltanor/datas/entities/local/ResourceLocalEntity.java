/*
 * Local record storing a resources response; its serverBean hides the inherited field.
 */
package com.raltanor.datas.entities.local;

import com.raltanor.datas.entities.remote.GetResourcesBean;

/**
 * 资源本地存储
 */
public class ResourceLocalEntity extends BaseLocalEntity{
	public GetResourcesBean serverBean;

}

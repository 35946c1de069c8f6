/*
 * Local record storing a skin bean; its serverBean hides the base field.
 */
package com.raltanor.datas.entities.local;

import com.raltanor.datas.entities.skins.SkinBean;

public class RenderColorLocalEntity extends BaseLocalEntity {

	public SkinBean serverBean;
}

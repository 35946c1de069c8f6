/*
 * Abstract BaseCallback for GetCountryTelCodeResult that supplies an empty success, so a subclass
 * need not override it.
 */
package net.telrevan.aimee.set.listener;

import net.telrevan.aimee.set.entity.remote.GetCountryTelCodeResult;
import net.telrevan.common.listener.BaseCallback;

public abstract class OnGetCountryTelCodeCallback extends BaseCallback<GetCountryTelCodeResult> {

    @Override
    public void success(GetCountryTelCodeResult result) {

    }
}

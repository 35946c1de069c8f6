/*
 * Abstract BaseCallback for GetAddrBaseResult that supplies an empty success, so a subclass need
 * not override it.
 */
package net.telrevan.aimee.set.listener;

import net.telrevan.aimee.set.entity.remote.GetAddrBaseResult;
import net.telrevan.common.listener.BaseCallback;

public abstract class OnGetAddrBaseCallback extends BaseCallback<GetAddrBaseResult> {
	@Override
	public void success(GetAddrBaseResult result) {

	}
}

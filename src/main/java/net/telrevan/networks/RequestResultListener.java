/*
 * Callback pair that is passed into each DataBaseRequest to report a response object or an error
 * type.
 */
package net.telrevan.networks;

import com.raltanor.networks.ServerErrorTypes;

@Deprecated
public interface RequestResultListener {

	public void succeed(Object data);
	
	public void serverError(ServerErrorTypes errorTypes);
	
	
}

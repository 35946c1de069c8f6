package net.telrevan.mshare;

import android.content.DialogInterface;

/**
 * Package-private and final, so only net.telrevan.mshare classes can use it.
 */
final class DialogClickListener implements
		DialogInterface.OnClickListener {

	/**
	 * Ignores the dialog and the button index, so clicks change no state.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}

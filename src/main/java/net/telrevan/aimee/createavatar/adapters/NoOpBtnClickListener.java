/*
 * Gives GeneralCustomDialog an IBtnClickListener whose three button callbacks all do nothing.
 */
package net.telrevan.aimee.createavatar.adapters;

import net.telrevan.common.dialog.GeneralCustomDialog;

class NoOpBtnClickListener implements
		GeneralCustomDialog.IBtnClickListener {

	@Override
	public void leftClick() {
	}

	@Override
	public void rightClick() {
	}

	@Override
	public void clickEventForOneButton() {
	}
}

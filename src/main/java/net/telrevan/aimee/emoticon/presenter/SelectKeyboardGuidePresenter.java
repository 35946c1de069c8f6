/*
 * Empty concrete class, so the contract's Presenter can have no abstract methods.
 */
package net.telrevan.aimee.emoticon.presenter;

import net.telrevan.aimee.emoticon.contract.SelectKeyboardGuideContract;

public class SelectKeyboardGuidePresenter implements SelectKeyboardGuideContract.Presenter {
}

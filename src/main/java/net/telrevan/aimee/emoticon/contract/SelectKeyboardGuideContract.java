/*
 * Declares an empty View and Presenter contract pair; View is a BaseView typed on this Presenter,
 * and Presenter is a BasePresenter.
 */
package net.telrevan.aimee.emoticon.contract;

import net.telrevan.aimee.emoticon.listenerinterface.BasePresenter;
import net.telrevan.aimee.emoticon.listenerinterface.BaseView;

public interface SelectKeyboardGuideContract {
    interface View extends BaseView<Presenter> {
    }
    interface Presenter extends BasePresenter {
    }
}

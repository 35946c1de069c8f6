/*
 * VisitorCallBack subclass that VisitorAccountManager.visitorOperate requires; it adds only an
 * empty package-private isLoginState.
 */
package net.telrevan.aimee.set.listener;

public abstract class TargetPointLoginSuccessCallBack extends VisitorCallBack {

    void isLoginState() {
    }

}

package net.telrevan.mshare.facebook.listeners;

import net.telrevan.mshare.enties.MUserInfo;

/**
 * Result of a platform login: the user, or cancel, error, or a logout seen later.
 */
public interface OnLoginListener extends OnBaseListener {
    void onLoginWithUser(MUserInfo userInfo);

    void onLogout();
}

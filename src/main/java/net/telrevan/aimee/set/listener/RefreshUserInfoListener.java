/*
 * Callback interface with a single success method that receives a UserInfoBean user record.
 */
package net.telrevan.aimee.set.listener;

import net.telrevan.aimee.set.entity.local.UserInfoBean;

public interface RefreshUserInfoListener {
    void success(UserInfoBean userInfoBean);
}

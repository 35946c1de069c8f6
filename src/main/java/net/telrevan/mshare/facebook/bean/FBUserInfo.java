package net.telrevan.mshare.facebook.bean;

import net.telrevan.mshare.enties.MUserInfo;

/**
 * Facebook user info; it adds nothing to MUserInfo.
 */
public class FBUserInfo extends MUserInfo {
}

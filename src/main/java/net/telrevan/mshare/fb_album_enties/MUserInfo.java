/*
 * Empty class; unlike the enties MUserInfo, it holds no user fields.
 */
package net.telrevan.mshare.fb_album_enties;

public class MUserInfo {
}

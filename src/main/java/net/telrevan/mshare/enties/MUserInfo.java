package net.telrevan.mshare.enties;

/**
 * User info entity with no members; FBUserInfo extends it.
 */
public class MUserInfo {
}

package net.telrevan.mshare.qq;

/**
 * QQ user info bean; it declares no members.
 */
public class QQUserInfo {
}

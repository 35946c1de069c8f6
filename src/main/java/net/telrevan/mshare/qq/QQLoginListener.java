package net.telrevan.mshare.qq;

/**
 * Result of a QQ login.
 */
public interface QQLoginListener {
    void success(QQUserInfo qqInfo);

    void fail();

    void cancel();
}

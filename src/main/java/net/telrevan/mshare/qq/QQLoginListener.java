package net.telrevan.mshare.qq;

/**
 * QQ login listener marker; it declares no methods.
 */
public interface QQLoginListener {
}

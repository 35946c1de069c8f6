package net.telrevan.aimee.set.util;

/** How a user signed in or registered; the server is sent the type's name. */
public class LoginRegisterType {

    public enum Type {
        Undefined, Facebook, AccountKit, WeiXin, QQ, Weibo, Phone, Email, AuthCode
    }

    public static String getLoginFrom(Type type) {
        return (type == null ? Type.Undefined : type).name();
    }
}

package net.telrevan.aimee.set.entity.local;

import java.io.Serializable;

/** The Facebook app a business id belongs to (FBInfo.APP), sent with a Facebook login. */
public class APP implements Serializable {
    public String AppID;
    public String AppName;
    public String AppNameSpace;
}

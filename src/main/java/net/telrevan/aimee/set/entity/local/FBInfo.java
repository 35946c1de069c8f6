/*
 * Serializable holder pairing a user id string with an APP value.
 */
package net.telrevan.aimee.set.entity.local;

import java.io.Serializable;

public class FBInfo implements Serializable {
    public String UserID;
    public APP APP;

}

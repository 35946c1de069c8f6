/*
 * Public-field holder for one attachment: position type, resource ID, nine float transform values
 * and an extra string.
 */
package net.telrevan.aimee.changebody.rpc;

public class Attachment {

    public String PositionType;
    public String ResourceID;
    public float dx;
    public float dy;
    public float m11;
    public float m12;
    public float m21;
    public float m22;
    public float persp0;
    public float persp1;
    public float persp2;
    public String Extend;
}

package net.telrevan.aimee.data;

/**
 * One attachment of a head package: its type, resource and placement matrix (scale, skew, move).
 */
public class AttachMentsSend {
    public int type;
    public String resourceID = "";
    public String positionType = "";
    public float m11;
    public float m12;
    public float m21;
    public float m22;
    public float dx;
    public float dy;
}

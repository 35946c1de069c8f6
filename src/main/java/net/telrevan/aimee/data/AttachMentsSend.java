package net.telrevan.aimee.data;

/**
 * One attachment of a shared head: its position, resource and 2D transform.
 */
public class AttachMentsSend {
    public int type;
    public String resourceID;
    public String positionType;
    public float m11;
    public float m12;
    public float m21;
    public float m22;
    public float dx;
    public float dy;
}

/*
 * Extends ResponseBean's description and status with a head UID, a creation time, five path
 * strings and a version.
 */
package net.telrevan.aimee.changebody.rpc;

public class SubmitResponseBean extends ResponseBean {

    public long bsCreateTime;
    public String bsHeadUID;
    public String HeadIconPath;
    public String HeadRenderPathC;
    public String HeadRenderPathM;
    public String HeadSrcPicPath;
    public String HeadThumPicPath;
    public int Version;
}

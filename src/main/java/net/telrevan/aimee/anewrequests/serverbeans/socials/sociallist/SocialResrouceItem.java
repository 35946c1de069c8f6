/*
 * Pairs one SocialResrouce with two strings the client decodes itself: the head info list and the
 * layout JSON. It is Serializable so SocialItemDetail can parcel its list through
 * writeSerializable, which also needs the nested SocialResrouce to be Serializable, as it is.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

/**
 * One resource of a composition's detail; layoutStructure is the JSON text of a
 * SocialSend_ItemMatrixLayoutStructure.
 */
public class SocialResrouceItem implements java.io.Serializable {
    public SocialResrouce resource;
    public String headInfoBeanListString;
    public String layoutStructure;

    public SocialResrouce getResource() { return resource; }
    public void setResource(SocialResrouce resource) { this.resource = resource; }
    public String getHeadInfoBeanListString() { return headInfoBeanListString; }
    public void setHeadInfoBeanListString(String headInfoBeanListString) { this.headInfoBeanListString = headInfoBeanListString; }
    public String getLayoutStructure() { return layoutStructure; }
    public void setLayoutStructure(String layoutStructure) { this.layoutStructure = layoutStructure; }
}

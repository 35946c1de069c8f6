package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

public class SocialResrouceItem {
    public SocialResrouce resource;
    public String headInfoBeanListString;
    public net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSend_ItemLayoutStructure2 layoutStructure;

    public SocialResrouce getResource() { return resource; }
    public void setResource(SocialResrouce resource) { this.resource = resource; }
    public String getHeadInfoBeanListString() { return headInfoBeanListString; }
    public void setHeadInfoBeanListString(String headInfoBeanListString) { this.headInfoBeanListString = headInfoBeanListString; }
    public net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSend_ItemLayoutStructure2 getLayoutStructure() { return layoutStructure; }
    public void setLayoutStructure(net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSend_ItemLayoutStructure2 layoutStructure) { this.layoutStructure = layoutStructure; }
}

/*
 * Plain holder for one photo's name, URL and id, all as public strings.
 */
package net.telrevan.mshare.enties;

public class PhotoInfo {
    public String photoName;
    public String photoUrl;
    public String photoId;
}

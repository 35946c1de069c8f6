/*
 * One user shown in album search; SearchUtil.filterUsers matches on the name.
 */
package net.telrevan.aimee.createavatar;

public class AlbumUserItem {
    public String userId;
    public String name;
    public String avatarUrl;
}

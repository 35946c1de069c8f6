/*
 * Enumerates the kinds of content a share can carry, with no behavior attached.
 */
package net.telrevan.aimee.share.util;

public enum ShareType {
    SHARE_TEXT,
    SHARE_MOV,
    SHARE_LINK,
    SHARE_IMAGE,
    SHARE_GIF,
    SHARE_FB_STORY;
}

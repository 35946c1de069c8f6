/*
 * Empty class in fb_album_enties that declares no fields or methods.
 */
package net.telrevan.mshare.fb_album_enties;

public class AlbumPlatformBean {
}

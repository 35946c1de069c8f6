/*
 * Empty class that declares no fields or methods.
 */
package net.telrevan.mshare.fb_album_enties;

public class PhotoInfo {
}

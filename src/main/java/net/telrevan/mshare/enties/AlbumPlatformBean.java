/*
 * Empty class in the enties package with no fields or methods.
 */
package net.telrevan.mshare.enties;

public class AlbumPlatformBean {
}

/*
 * Empty class with no fields or methods.
 */
package net.telrevan.aimee.cache.filedata;

public class FileInfo {

}

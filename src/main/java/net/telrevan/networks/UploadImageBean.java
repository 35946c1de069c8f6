/*
 * Plain holder pairing raw image bytes with a file name.
 */
package net.telrevan.networks;

public class UploadImageBean {
    public byte[] imageData;
    public String fileName;
}

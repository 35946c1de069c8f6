/*
 * Holds the raw image bytes that are written after the JSON body.
 */
package net.telrevan.aimee.share.request;

public class UploadImageBean {

    /**
     * 图片数据
     */
    public byte[] data;
}

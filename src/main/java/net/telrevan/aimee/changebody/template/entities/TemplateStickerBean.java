/*
 * Holds one sticker's nine-float matrix, allocated zero-filled for each instance.
 */
package net.telrevan.aimee.changebody.template.entities;

public class TemplateStickerBean {

    public float[] matrix = new float[9];
}

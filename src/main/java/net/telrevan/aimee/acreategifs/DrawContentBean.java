package net.telrevan.aimee.acreategifs;

/**
 * How an item on the draw control is drawn: every frame of its file (GIF) or a still image.
 */
public class DrawContentBean {
    public enum DRAW_TYPES {
        IMAGE, GIF
    }
}

/*
 * Places one resource on a composition: a float array of matrix values, a width, a flip flag and a
 * layer number. It travels as the JSON text held in layoutStructure strings.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend;

public class SocialSend_ItemMatrixLayoutStructure {
    public float[] matrixStr;
    public int width;
    public boolean flip;
    public int layer;

    public float[] getMatrixStr() { return matrixStr; }
    public void setMatrixStr(float[] matrixStr) { this.matrixStr = matrixStr; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public boolean isFlip() { return flip; }
    public void setFlip(boolean flip) { this.flip = flip; }
    public int getLayer() { return layer; }
    public void setLayer(int layer) { this.layer = layer; }
}

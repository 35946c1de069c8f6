/*
 * Bean holding the index of the frame to show, starting at zero.
 */
package net.telrevan.aimee.emoticon.util;

public class GifBean {
    //显示的第几帧
    private int index = 0;

    public GifBean(){

    }
}

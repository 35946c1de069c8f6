package net.telrevan.aimee.data;

import java.util.HashMap;

/**
 * The skin and body colours a head package carries.
 */
public class ComicSkinColorsSend {
    public HashMap<String, int[]> bodyMap = new HashMap<>();
    public HashMap<String, int[]> skinMap = new HashMap<>();
}

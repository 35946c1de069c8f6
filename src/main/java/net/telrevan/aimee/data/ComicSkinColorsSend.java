package net.telrevan.aimee.data;

import java.util.HashMap;

/**
 * The body and skin colours of a shared head, by part.
 */
public class ComicSkinColorsSend {
    public HashMap<String, int[]> bodyMap = new HashMap<>();
    public HashMap<String, int[]> skinMap = new HashMap<>();
}

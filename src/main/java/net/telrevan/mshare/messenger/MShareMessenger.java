/*
 * Static share state for the whole process: an in-progress flag, image paths, text and a
 * FirstActivity reference, which any code can read or write.
 */
package net.telrevan.mshare.messenger;

import java.util.List;

import net.telrevan.aimee.start.activity.FirstActivity;

public class MShareMessenger {
    public static boolean shareInProgress;
    public static List<String> imagePaths;
    public static String shareText;
    public static FirstActivity activity;
}

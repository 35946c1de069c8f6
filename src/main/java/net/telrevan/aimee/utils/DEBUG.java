/*
 * Holds only empty nested classes, none with fields or behavior.
 */
package net.telrevan.aimee.utils;

public class DEBUG {

    public static class BgCacheLogItem {
        static class HeadItem {

        }
    }

}

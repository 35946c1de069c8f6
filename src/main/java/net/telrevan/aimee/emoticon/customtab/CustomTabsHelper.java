package net.telrevan.aimee.emoticon.customtab;

/**
 * Only static helpers belong here; the private constructor stops anyone from creating an instance.
 */
public class CustomTabsHelper {

    private CustomTabsHelper() {
        // Default constructor to avoid instantiation.
    }

}

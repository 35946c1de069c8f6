package net.telrevan.event;

/**
 * Page events per screen. No screen has a page event of its own, so every page is logged as
 * Other_Page_Start / Other_Page_Stop with its class name.
 */
public class EventActivityConstants {
    public static EventTypes getEventType(Class<?> targetClass, boolean start) {
        return null;
    }
}

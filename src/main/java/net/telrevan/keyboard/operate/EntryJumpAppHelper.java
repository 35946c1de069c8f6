package net.telrevan.keyboard.operate;

/**
 * Where the main screen goes when it is entered from outside the app. Shared process-wide; the main
 * screen reads it once and sets it back to entryEmoticon.
 */
public class EntryJumpAppHelper {
    public static EntryJumpActivityType jumpActivityType = EntryJumpActivityType.entryEmoticon;

    public enum EntryJumpActivityType {
        entryEmoticon,
        entryLogin,
        entryHeadManage
    }
}

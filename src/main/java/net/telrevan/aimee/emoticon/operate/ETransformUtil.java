package net.telrevan.aimee.emoticon.operate;

/**
 * View-type codes must stay distinct; 0, 1, 2, 5 and 6 are used.
 */
public class ETransformUtil {

    /**
     * title
     */
    public static final int titleItemType = 0;
    /**
     * list
     */
    public static final int listItemType = 1;
    /**
     * grid
     */
    public static final int gridItemType = 2;
    /**
     * more
     */
    public static final int moreItemType = 6;


    public static final int littleSpeakType = 5;

    public static int payFree;
    /** A resource that must be paid for and is not yet. */
    public static final int payCharge = 1;
    /** A paid resource that the user has bought. */
    public static final int userPaid = 2;


}

package com.raltanor.datas;

/**
 * Class ids of the tips tree.
 */
public class ClassesConstants {

    /** The dressing part classes (beard 44 to hair 51, pupil 63), whose tips are their new resources. */
    private static final int[] BASE_CLASSES = {44, 45, 46, 47, 48, 49, 50, 51, 63};

    /** A base class is a resource class: it counts as a tip only while it holds children or resources. */
    public static boolean IsBaseClass(int classID) {
        for (int id : BASE_CLASSES) {
            if (id == classID) {
                return true;
            }
        }
        return false;
    }
}

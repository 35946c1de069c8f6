/*
 * Maps eight dressing categories to a name, a type ID, a resource ID and an order value. fromResId
 * and fromTypeId scan all the constants and return the first match, or null when none matches.
 * getName gives the string that the fragments use as the attachment key, for example "hair" or
 * "cheek".
 */
package net.telrevan.aimee.newdressinglikebbmoji.bean;

public enum TypeIDRelation {

    BEARD("beard", 10, 437, 18),
    glasses("glasses", 12, 438, 17),
    earring("earring", 16, 441, 16),
    accessories("accessories", 15, 442, 15),
    cheek("cheek", 2, 435, 13),
    hair("hair", 1, 436, 25),
    /**
     * The name of this constant is "eyes", not "pupil", so getName differs from the constant's
     * identifier here.
     */
    pupil("eyes", 18, 439, 24),
    blusher("blusher", 19, 440, 26);

    private int typeId;
    private String name;
    private int resId;
    private int order;

    TypeIDRelation(String _name, int _typeid, int _resId, int _order) {
        name = _name;
        typeId = _typeid;
        resId = _resId;
        order = _order;
    }

    /**
     * Callers must handle null. MaterialTypeFragment calls getName on the result directly, so its
     * beanType must be one of the resId values 435 to 442.
     */
    static public TypeIDRelation fromResId(int _resId) {
        for (TypeIDRelation relation : TypeIDRelation.values()) {
            if (_resId == relation.getResId()) {
                return relation;
            }

        }
        return null;
    }

    static public TypeIDRelation fromTypeId(int _typeId) {
        for (TypeIDRelation relation : TypeIDRelation.values()) {
            if (_typeId == relation.getTypeId()) {
                return relation;
            }

        }
        return null;
    }

    public int getResId() {
        return resId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }
}

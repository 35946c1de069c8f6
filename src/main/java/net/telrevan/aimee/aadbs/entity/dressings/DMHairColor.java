/*
 * Holds one hair colour as plain mutable data: an int id, plus an RGB value and a code prefix that
 * are both kept as text.
 */
package net.telrevan.aimee.aadbs.entity.dressings;

/**
 * A hair colour, a row of the DRESSINGHAIRCOLOR table (colorId = id).
 */
public class DMHairColor {
    private int id;
    /**
     * Stored as given; nothing here parses it or checks its format.
     */
    private String colorRgb = "";
    private String codePrefix = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getColorRgb() {
        return colorRgb;
    }

    public void setColorRgb(String colorRgb) {
        this.colorRgb = colorRgb;
    }

    public String getCodePrefix() {
        return codePrefix;
    }

    public void setCodePrefix(String codePrefix) {
        this.codePrefix = codePrefix;
    }
}

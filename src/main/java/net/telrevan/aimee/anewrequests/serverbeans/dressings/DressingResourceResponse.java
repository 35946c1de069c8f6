/*
 * Deserialised group of dressing parts tagged with a category id, age range and gender, plus a
 * display name. The fields are public and also reachable through plain getters and setters.
 */
package net.telrevan.aimee.anewrequests.serverbeans.dressings;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of dressing parts of one category for an age range and gender.
 */
public class DressingResourceResponse {
    public int categoryId;
    public String name;
    public int ageRange;
    public int gender;
    /**
     * Starts as an empty list so a group with no parts can be iterated without a null check,
     * unless setItems replaces it with null.
     */
    public List<DressingResource> items = new ArrayList<>();

    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getAgeRange() { return ageRange; }
    public void setAgeRange(int ageRange) { this.ageRange = ageRange; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public List<DressingResource> getItems() { return items; }
    public void setItems(List<DressingResource> items) { this.items = items; }
}

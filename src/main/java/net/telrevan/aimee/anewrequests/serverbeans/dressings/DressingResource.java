package net.telrevan.aimee.anewrequests.serverbeans.dressings;

import com.raltanor.datas.entities.MaterialBean;

import net.telrevan.aimee.newdressinglikebbmoji.LocalDressingUtil;

/**
 * One dressing part of a category; gender 0 fits every head.
 */
public class DressingResource {
    public int id;
    public String code;
    public int gender;
    public int categoryId;
    public String iconPath;

    /**
     * The part as a material, with its download paths: a colour code, when given, takes the place
     * of the last two characters of a hair or beard id, which carry its colour.
     */
    public MaterialBean toMaterialBean(String colorCode) {
        MaterialBean bean = LocalDressingUtil.createMaterialBean(code, colorCode);
        bean.parID = categoryId;
        bean.iconPath = iconPath;
        return bean;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public String getIconPath() { return iconPath; }
    public void setIconPath(String iconPath) { this.iconPath = iconPath; }
}

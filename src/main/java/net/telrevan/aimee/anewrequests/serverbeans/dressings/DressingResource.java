package net.telrevan.aimee.anewrequests.serverbeans.dressings;

import com.raltanor.datas.entities.MaterialBean;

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
     * The part as a material: a colour code, when given, is appended to the part's code, as hair
     * and beard resources carry their colour in the last characters of the id.
     */
    public MaterialBean toMaterialBean(String colorCode) {
        MaterialBean bean = new MaterialBean();
        bean.resID = colorCode == null ? code : code + colorCode;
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

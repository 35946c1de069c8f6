package net.telrevan.aimee.aadbs.entity.cateversion;

/**
 * The stored resource version of a category, a row of the cateversion table (classid = categoryId).
 */
public class DMVersionResult {
    private int categoryId;
    private int version;
    private boolean needUpdate;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}

/*
 * Holds only a HeadInfoBean plus list state, with no logic beyond plain accessors. The icon key
 * starts as the bean's headUID and can be replaced. The flags start false and the icon null until
 * list code sets them.
 */
package net.telrevan.aimee.changebody.head;

import android.graphics.Bitmap;

import com.raltanor.renders.local.HeadInfoBean;

/**
 * One head as a head list shows it: the stored head, its icon and the list's marks.
 */
public class HeadInfo {
    private final HeadInfoBean headData;
    private String iconKey;
    private String imageName;
    /**
     * headIcon and iconLoaded are set separately, and neither setter changes the other.
     */
    private Bitmap headIcon;
    private boolean iconLoaded;
    /**
     * checked and selected are two independent marks; setting one leaves the other unchanged.
     */
    private boolean checked;
    private boolean selected;

    public HeadInfo(HeadInfoBean headData) {
        this.headData = headData;
        // A null bean gives a null icon key instead of throwing.
        this.iconKey = headData != null ? headData.headUID : null;
    }

    public HeadInfoBean getHeadData() {
        return headData;
    }

    /** The key the head's icon is cached under. */
    public String getIconKey() {
        return iconKey;
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public Bitmap getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(Bitmap headIcon) {
        this.headIcon = headIcon;
    }

    public boolean isIconLoaded() {
        return iconLoaded;
    }

    public void setIconLoaded(boolean iconLoaded) {
        this.iconLoaded = iconLoaded;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Pairs a pack's display model with the beans of its emoticons, so that a list can show them as
 * one group.
 */
package net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates;

import java.util.ArrayList;

/**
 * A pack and its emoticons, one group of the sticker lists.
 */
public class UIEmoticonPackageWithEmoticon {
    private UIEmoticonPackage uiEmoticonPackage;
    /**
     * The list starts empty, so the getter returns no null before a set. The setter keeps the
     * caller's list itself rather than a copy. The pack starts null until it is set.
     */
    private ArrayList<UIEmoticonBean> uiEmoticonBeans = new ArrayList<>();

    public UIEmoticonPackage getUiEmoticonPackage() {
        return uiEmoticonPackage;
    }

    public void setUiEmoticonPackage(UIEmoticonPackage uiEmoticonPackage) {
        this.uiEmoticonPackage = uiEmoticonPackage;
    }

    public ArrayList<UIEmoticonBean> getUiEmoticonBeans() {
        return uiEmoticonBeans;
    }

    public void setUiEmoticonBeans(ArrayList<UIEmoticonBean> uiEmoticonBeans) {
        this.uiEmoticonBeans = uiEmoticonBeans;
    }
}

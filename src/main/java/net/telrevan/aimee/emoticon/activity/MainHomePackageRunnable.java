/*
 * Runnable that captures one MainHomeActivity and one UIEmoticonPackageWithEmoticon at
 * construction and, when run, passes both to the static MainHomeActivity.handlePackage; the fields
 * are final, so repeated runs use the same package.
 */
package net.telrevan.aimee.emoticon.activity;

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon;

public final class MainHomePackageRunnable implements Runnable {
    public final MainHomeActivity activity;
    public final UIEmoticonPackageWithEmoticon emoticonPackage;

    public MainHomePackageRunnable(MainHomeActivity mainHomeActivity, UIEmoticonPackageWithEmoticon emoticonPackage) {
        this.activity = mainHomeActivity;
        this.emoticonPackage = emoticonPackage;
    }

    @Override
    public final void run() {
        MainHomeActivity.handlePackage(this.activity, this.emoticonPackage);
    }
}

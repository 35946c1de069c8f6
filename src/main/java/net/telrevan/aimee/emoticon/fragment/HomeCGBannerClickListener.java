/*
 * Click listener that forwards each click, with the clicked view, to the static
 * HomeCGBannerView.handleCloseClick for its banner view.
 */
package net.telrevan.aimee.emoticon.fragment;

import android.view.View;

public final class HomeCGBannerClickListener implements View.OnClickListener {
    public HomeCGBannerClickListener(HomeCGBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void onClick(View v) {
        HomeCGBannerView.handleCloseClick(bannerView, v);
    }

    public final HomeCGBannerView bannerView;
}

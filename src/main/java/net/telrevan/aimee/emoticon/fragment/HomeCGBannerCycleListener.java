/*
 * Forwards a clicked banner item to the banner view's activity through onImageClick, and the
 * position argument goes unused.
 */
package net.telrevan.aimee.emoticon.fragment;

import net.telrevan.aimee.emoticon.view.CycleViewPager;

public final class HomeCGBannerCycleListener implements CycleViewPager.ImageCycleViewListener {
    public HomeCGBannerCycleListener(HomeCGBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void onItemClick(CycleViewPager.Info info, int position) {
        // The null check skips the click whenever the banner view has no activity, instead of
        // throwing.
        if (this.bannerView.getActivity() != null) this.bannerView.getActivity().onImageClick(info);
    }

    public final HomeCGBannerView bannerView;
}

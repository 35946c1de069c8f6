/*
 * Captures the adapter, a visibility flag, the bean and its GV_Emotion_Holder when built. On each
 * click it passes all four unchanged to adapter.onEmotionFavoriseClick, with the adapter as both
 * receiver and first argument; the clicked view itself is not used.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs;

import android.view.View;

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;
import net.telrevan.aimee.emoticon.holder.GV_Emotion_Holder;

public final class SearchCEEmotionClickListener implements View.OnClickListener {
    public final SearchCEAdapter adapter;
    public final boolean visible;
    public final UIRandomCaricatureBean bean;
    public final GV_Emotion_Holder holder;

    public SearchCEEmotionClickListener(SearchCEAdapter adapter, boolean visible,
                                        UIRandomCaricatureBean bean,
                                        GV_Emotion_Holder holder) {
        this.adapter = adapter;
        this.visible = visible;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        adapter.onEmotionFavoriseClick(adapter, visible, bean, holder);
    }
}

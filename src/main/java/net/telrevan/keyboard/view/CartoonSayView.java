package net.telrevan.keyboard.view;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.emoticon.listenerinterface.EmoticonClickListener;

/**
 * The keyboard's caricature cell (csac_item_cartoonsay_view in its list items); a tap hands its
 * emoticon to the keyboard's click listener.
 */
public class CartoonSayView extends FrameLayout {
    public CartoonSayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindEmoticon(UIEmoticonBean bean, InputMethodService inputService, EmoticonClickListener listener) {
        setOnClickListener(v -> listener.onEmoticonButtonClick(bean));
    }
}

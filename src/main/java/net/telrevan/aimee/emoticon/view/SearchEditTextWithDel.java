/*
 * EditTextWithDel whose init runs the base setup and then sets deleteIcon to the search_cancel
 * drawable.
 */
package net.telrevan.aimee.emoticon.view;

import android.content.Context;
import android.util.AttributeSet;

import net.telrevan.aimee.R;
import net.telrevan.common.view.EditTextWithDel;

public class SearchEditTextWithDel extends EditTextWithDel {

    public SearchEditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        super.init();
        // Assigned after super.init(), so this drawable is the one deleteIcon holds when init
        // returns.
        deleteIcon = context.getResources().getDrawable(R.drawable.search_cancel);
    }
}

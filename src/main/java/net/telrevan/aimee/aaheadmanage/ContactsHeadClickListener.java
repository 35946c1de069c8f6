package net.telrevan.aimee.aaheadmanage;

import android.view.View;

/**
 * A single shared instance, because the listener holds no state.
 */
public final class ContactsHeadClickListener implements View.OnClickListener {
    public static final ContactsHeadClickListener INSTANCE = new ContactsHeadClickListener();

    @Override
    public final void onClick(View view) {
        // ContactsHeadAdapter's own listener on the no-permission button does nothing either.
    }

    private ContactsHeadClickListener() {
    }
}

/*
 * Shows the gender selection popup from an activity with no title bar, then finishes that activity
 * immediately.
 */
package net.telrevan.keyboard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import net.telrevan.aimee.start.PopUpSelectGenderDialog;

public class EmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content is set, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        new PopUpSelectGenderDialog().show(this,false,false,null);

        finish();

    }



}

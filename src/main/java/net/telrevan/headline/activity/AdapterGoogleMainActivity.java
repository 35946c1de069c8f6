/*
 * Shows a layout with two buttons whose click listeners are set but empty, so tapping either does
 * nothing; the activity keeps no state and opens nothing else.
 */
package net.telrevan.headline.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.telrevan.aimee.R;

public class AdapterGoogleMainActivity extends Activity {



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_activity_tt_adapter);
        // findViewById returns null if the layout lacks this id, which would crash onCreate here.
        findViewById(R.id.btn_admob_reward_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.btn_admob_full_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}

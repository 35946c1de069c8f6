/*
 * Only sets its content view in onCreate; it wires no views, keeps no state and has no other
 * lifecycle handlers.
 */
package net.telrevan.headline.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import net.telrevan.aimee.R;

/**
 * 全屏视频广告页
 */
public class FullScreenVideoActivity extends Activity {
 



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tt_full_screen_video);



    }

    
}

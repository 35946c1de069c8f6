/*
 * Menu screen that turns the display on, shows above the lock screen, and wires its buttons: three
 * start other activities through bindNavigationButton, one has an empty handler, and one shows a
 * long toast with fixed text.
 */
package net.telrevan.headline.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;

import net.telrevan.aimee.R;
import net.telrevan.headline.utils.TToast;

/**
 * 测试主页面
 */
public class MainActivity extends Activity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 点亮屏幕并在锁屏上显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_tt_main);

        TextView tvVersion = (TextView) findViewById(R.id.tv_version);


        // These lookups must follow setContentView, because findViewById searches only the
        // inflated layout, and a missing id would return null and throw on setOnClickListener.
        bindNavigationButton(R.id.btn_mian_reward, RewardVideoActivity.class);
        bindNavigationButton(R.id.btn_main_full, FullScreenVideoActivity.class);
        bindNavigationButton(R.id.btn_google, AdapterGoogleMainActivity.class);

        findViewById(R.id.btn_privacy_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.btn_get_gdrp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TToast.showWithDuration(MainActivity.this, "gdrp value : ", Toast.LENGTH_LONG);
            }
        });


    }

  
    /**
     * 绑定按钮
     *
     * @param buttonId 按钮id
     */
    private void bindNavigationButton(@IdRes int buttonId, final Class clazz) {
        // Each click starts a fresh instance of clazz through an explicit intent; the target must
        // be declared in the manifest or startActivity throws ActivityNotFoundException.
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, clazz));
            }
        });
    }

}

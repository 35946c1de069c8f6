/*
 * A settings screen that binds its rows in onCreate and re-syncs the red-dot hints and the
 * notification toggle icon from stored state in every onStart. Taps on the rows come to onClick,
 * which branches on the view id. Some rows open other screens. Others flip a boolean in
 * SharedPreferencesManager and redraw the row's right-hand drawable. One shows the cellular-data
 * dialog, and one adds a shortcut. The quick-notification switch has its own listener, which saves
 * its state and starts or stops NotifyService. When the Facebook SDK was set up in onCreate,
 * onActivityResult passes Facebook request codes on to its callbackManager.
 */
package net.telrevan.aimee.set.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.raltanor.datas.entities.TipsListBean;

import java.util.HashMap;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.acreategifs.GifCreateUtil;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.notifys.NotifyService;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.dialog.CommonDialog;
import net.telrevan.common.loading.MyProgressDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    private static Handler handler = new Handler() {
    };
    Switch switch_open_notify;
    LinearLayout set_opennotify;

    private MyProgressDialog progressDialog;


    View update_set_point;
    private TextView testConfiger;


    private boolean clicked = false;


    private CallbackManager callbackManager;

    boolean btnClickable = true;

    /**
     * When run, this sets btnClickable back to true.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            btnClickable = true;
        }
    };


    private View red_faq;


    /**
     * 是否存在摄像头
     *
     * @return true表示存在，否则false
     */
    private boolean isCameraExists() {
        // The method returns true only when both a front-facing and a back-facing camera are
        // found. A device whose one camera faces back gives false.
        int camerasCount = Camera.getNumberOfCameras();

        // One CameraInfo is reused for every index, and getCameraInfo overwrites its fields on
        // each pass.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        boolean bFrontExist = false, bBackExist = false;
        for (int i = 0; i < camerasCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                bFrontExist = true;
            else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                bBackExist = true;
        }

        // Both flags must be set. With zero cameras the loop never runs and the result is false.
        return bFrontExist && bBackExist;

    }




    private TextView set_notification_turn;
    private TextView set_language;
    private LinearLayout set_limit_mobile;
    private View set_about_telrevan_rl;


    /**
     * Reads the cached tips for argument 5 and repaints the dots from them. onStart calls this, so
     * the dots follow the cache each time the screen comes back.
     */
    private void refreshHotPointData() {
        DataManager dataManager = DataManager.Inst(this);
        TipsListBean info = dataManager.getCacheTipsInfo(this, 5);
        refreshHotPointView(info);
    }

    private void refreshHotPointView(TipsListBean info) {
        // Both dots are hidden first, so a dot whose class is no longer in the cache disappears. A
        // null bean, a null list or an empty list returns with both dots hidden.
        red_faq.setVisibility(View.INVISIBLE);
        update_set_point.setVisibility(View.INVISIBLE);
        if (info == null || info.tipClasses == null || info.tipClasses.size() <= 0)
            return;
        List<Integer> tipClasses = info.tipClasses;
        for (int k = 0; k < tipClasses.size(); k++) {//显示小红点
            int classid = tipClasses.get(k);

            // Class 56 shows the FAQ dot, and 198 or 210 show the update dot; any other id changes
            // nothing. For example, [198, 56] shows both, and [7] shows neither.
            switch (classid) {
                case 56:
                    red_faq.setVisibility(View.VISIBLE);
                    break;
                case 198:
                case 210:
                    update_set_point.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * The tip is marked through DataManager first. Only when markTipsInfo reports success, and
     * only for class 56, is the FAQ dot hidden; other ids are only marked.
     */
    private void removeHotPointView(int classId, boolean isclick) {
        DataManager dataManager = DataManager.Inst(this);
        boolean isSuccess = dataManager.markTipsInfo(classId, isclick);
        if (isSuccess) {
            if (classId == 56) {
                red_faq.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clears the clicked flag 500 ms later through the view's message queue.
     */
    private void restoreClickableState(View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = false;
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager is null when onCreate skipped the Facebook setup (language resource 2),
        // so results for that case are never passed on.
        if (callbackManager != null && FacebookSdk.isFacebookRequestCode(requestCode)) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onClick(View v) {
        // The result of this check is thrown away here; only the notification branch acts on
        // network state.
        GetPhoneInfo.isNetworkAvailable();
        Intent intent = null;
        switch (v.getId()) {


            case R.id.set_language:
                EventManager.instance.logEvent(EventTypes.Set_Click_Language);
                intent = new Intent(this, LanguageSetActivity.class);
                startActivity(intent);
                break;


            case R.id.set_limit_mobile:
                CommonDialog.showCellularDataDialog(this, null);
                break;


            case R.id.set_about_telrevan_rl:
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("set_about", "click");
                // Adds the version-code parameter to map1 under event "event_set" and key
                // "set_about" before the event is logged.
                Util.addVersionCodeParam(this, "event_set", "set_about", map1);
                EventManager.instance.logEvent(EventTypes.Set_Click_About);
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;

            case R.id.set_notification_turn:
                // With no network the toast is shown and the method returns before the preference
                // or the icon changes.
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.showNoNetworkToast();
                    return;
                }
                // The default true matches onStart, so on first use the row shows on and the first
                // tap turns it off.
                boolean receiver_message = SharedPreferencesManager.getInstance().getBoolean("receiver_message", true);

                // The stored value and the drawable are flipped together: stored true becomes
                // false with the off icon, and stored false becomes true with the on icon.
                if (receiver_message) {
                    set_notification_turn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.setup_off, 0);//设置右侧drawable
                    SharedPreferencesManager.getInstance().putBoolean("receiver_message", false);
                    try {
                        EventManager.instance.logEvent(EventTypes.Set_Click_Notification, false);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("moman_recever_message", "click");
                        params.put("moman_recever_message_turn", "off");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    set_notification_turn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.setup_on, 0);//设置右侧drawable
                    SharedPreferencesManager.getInstance().putBoolean("receiver_message", true);
                    try {
                        EventManager.instance.logEvent(EventTypes.Set_Click_Notification, true);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("moman_recever_message", "click");
                        params.put("moman_recever_message_turn", "on");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                receiver_message = SharedPreferencesManager.getInstance().getBooleanData("receiver_message");

                break;
            case R.id.set_check_for_net_work:
                EventManager.instance.logEvent(EventTypes.Set_Click_net_Check);
                intent = new Intent(this, CheckNetWorkActivity.class);
                startActivity(intent);
                break;
            case R.id.set_addshortcut:
                GifCreateUtil.addShortcut(this);
                break;

            case R.id.set_faq:
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("set_user_help", "click");
                Util.addVersionCodeParam(this, "event_set", "set_user_help", map2);
                EventManager.instance.logEvent(EventTypes.My_Btn_FAQ);
                // The FAQ tip (class 56) is marked as clicked before the FAQ screen opens, so the
                // dot is already hidden if marking succeeded.
                removeHotPointView(56, true);
                intent = new Intent();
                intent.setClass(this, FAQDownloadActivity.class);
                startActivity(intent);
                break;


            case R.id.testConfiger:
                //切换配置文件
                Util.useTestConfig = SharedPreferencesManager.getInstance().getBoolean("test_configer", false);
                if (Util.useTestConfig) {
                    SharedPreferencesManager.getInstance().putBoolean("test_configer", false);
                } else {
                    SharedPreferencesManager.getInstance().putBoolean("test_configer", true);
                }

                // The restart is scheduled first, and then every activity is closed.
                CrashApplicationLike.getInstance().scheduleRestartAlarm();
                CrashApplicationLike.getInstance().exitAllActivities();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_general);
        set_opennotify = (LinearLayout) findViewById(R.id.set_opennotify);
        switch_open_notify = (Switch) findViewById(R.id.switch_open_notify);

        // A missing key counts as true, so the switch starts checked on a first run.
        boolean isNotifyCatsQuickOpen = SharedPreferencesManager.getInstance().getBoolean("is_notify_quick_open", true);
        //设置switch的值
        switch_open_notify.setChecked(isNotifyCatsQuickOpen);

        // Every change, whether from the switch or from the row click below, saves the new value
        // and then starts or stops NotifyService to match.
        switch_open_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                SharedPreferencesManager.getInstance().putBoolean("is_notify_quick_open", checked);
                if (checked) {
                    Intent intent = new Intent(SetActivity.this, NotifyService.class);
                    startService(intent);
                } else {
                    Intent intent = new Intent(SetActivity.this, NotifyService.class);
                    stopService(intent);
                }

            }
        });
        set_opennotify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isChecked = switch_open_notify.isChecked();
                // Flipping the switch in code fires the change listener above, so a tap on the row
                // takes the same save-and-service path as a tap on the switch.
                switch_open_notify.setChecked(!isChecked);
            }
        });
        // The Facebook SDK and callbackManager are set up only when the language resource is not
        // 2; otherwise callbackManager stays null.
        if (LanguageManager.getLanguageResource() != 2) {
            FacebookSdk.sdkInitialize(getApplicationContext());
            callbackManager = CallbackManager.Factory.create();
        }

        findViewById(R.id.set_faq).setOnClickListener(this);
        findViewById(R.id.set_addshortcut).setOnClickListener(this);
        red_faq = findViewById(R.id.red_faq);
        // Stays hidden until onStart calls refreshHotPointData.
        red_faq.setVisibility(View.INVISIBLE);
        set_notification_turn = (TextView) findViewById(R.id.set_notification_turn);

        update_set_point = findViewById(R.id.update_set_point);
        set_language = (TextView) findViewById(R.id.set_language);

        set_limit_mobile = (LinearLayout) findViewById(R.id.set_limit_mobile);

        set_about_telrevan_rl = findViewById(R.id.set_about_telrevan_rl);


        findViewById(R.id.set_check_for_net_work).setOnClickListener(this);


        testConfiger = (TextView) findViewById(R.id.testConfiger);
        // Util.showTestConfig decides whether the test-configuration row is shown at all.
        if (Util.showTestConfig) {
            testConfiger.setVisibility(View.VISIBLE);
        } else {
            testConfiger.setVisibility(View.GONE);
        }
        String str="";
        // The label adds the "是" or "否" text chosen from the stored test_configer flag, read with
        // getBooleanData.
        if (SharedPreferencesManager.getInstance().getBooleanData("test_configer")) {
            str = "是";
        } else {
            str = "否";
        }

        testConfiger.setText("配置文件设置的是测试的地址：  " + str);
        // setAllViewListener uses the fields assigned above, so it has to run after those
        // findViewById calls.
        setAllViewListener();
    }


    @Override
    protected void onStart() {
        super.onStart();
        refreshHotPointData();
        // Re-reads the stored flag on every start, with the same default true as onClick, so the
        // icon matches any change made while the screen was away.
        if (
                SharedPreferencesManager.getInstance().getBoolean("receiver_message", true)) {
            set_notification_turn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.setup_on, 0);//设置右侧drawable
        } else {
            set_notification_turn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.setup_off, 0);//设置右侧drawable
        }
    }


    /**
     * Sets this activity as the click listener for five rows. The FAQ, shortcut and network-check
     * rows get their listeners directly in onCreate.
     */
    public void setAllViewListener() {
        set_limit_mobile.setOnClickListener(this);
        set_about_telrevan_rl.setOnClickListener(this);
        set_language.setOnClickListener(this);
        set_notification_turn.setOnClickListener(this);

        testConfiger.setOnClickListener(this);
    }


}

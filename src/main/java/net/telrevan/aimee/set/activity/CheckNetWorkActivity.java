/*
 * Runs a network diagnostic screen that pings six fixed hosts one after another on a background
 * AsyncTask and marks each row of the test list that answered fast. It then sends the timings,
 * with a freshly made user code, to the server and shows the verdict. onCreate binds the views and
 * builds one row per host in the same order as ips. It then either shows the no-network panel or
 * starts the check. The screen moves between check, cancel, finish, no-network and send-failed
 * panels by toggling their visibility. The three result flags, timeValue and the row states are
 * shared between the UI thread and CheckTask and are reset at the start of each run.
 */
package net.telrevan.aimee.set.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.nio.MCRequestClient;
import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.set.adapter.CheckNetWorkInfoAdapter;
import net.telrevan.aimee.set.entity.local.CheckNetWorkInfoBean;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.dialog.GeneralCustomDialog;
import net.telrevan.common.view.CustomToolbar;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;

public class CheckNetWorkActivity extends BaseActivity implements View.OnClickListener {
    private CustomToolbar titleView;
    private RelativeLayout mCheckLayout, mCancelLayout, mFinishLayout, mNoNetWorkLayout, mSendFailedLayout;
    // 旋转imageview
    private ImageView mCursorView;
    // 旋转动画
    private Animation mRotationAnim;
    private TextView mProgressTv;
    private LinearLayout mCancel, mDoCheck, mReport;
    private CheckTask mTask;
    private ListView mListView;
    private List<CheckNetWorkInfoBean> list;
    private TextView mFinishResult, mFinishUserInfoText, mFinishResultText;
    // 根据判断 结果判断检查出来的状态；
    private boolean RESULT_NEW_WORK_BREAK, RESULT_NEW_WORK_BAD, RESULT_NEW_WORK_GOOD;
    /**
     * Collects one entry per ping reply as host,[ip],time; or the host followed by error, and is
     * sent as the extend parameter.
     */
    private StringBuffer timeValue;
    private Map<String, String> timeMap = new HashMap<>();
    /**
     * Made anew when a check finishes; the report button resends with the latest one.
     */
    private String userCode;
    private boolean isNetworkConnected;
    /**
     * Order must match the rows built in createInfo, since doInBackground marks list.get(i) for
     * ips[i].
     */
    private String[] ips = {
            "res.example",
            "search.example",
            "user.example",
            "config.example",
            "or.example",
            "lyrics.example"
    };


    /**
     * initView runs before checkNet because checkNet uses titleView and the panels, and createInfo
     * fills list before doCheckNewWork resets its rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.set_check_net_work);
        timeValue = new StringBuffer();
        initView();
        createInfo();
        checkNet();
    }

    /**
     * Shown only while a report is being sent.
     */
    private ProgressBar mReportProgress;

    private void initView() {
        mReportProgress = (ProgressBar) findViewById(R.id.set_check_net_work_progress);
        titleView = (CustomToolbar) findViewById(R.id.rl_head_title);
        // An AsyncTask instance runs only once; doCheckNewWork reuses this one and builds a new
        // one only when showCancelView has cleared the field.
        mTask = new CheckTask();
        mCheckLayout = (RelativeLayout) findViewById(R.id.set_check_net_check_layout);
        // 设置旋转的imageView
        mCursorView = (ImageView) findViewById(R.id.set_check_net_progress_mask);
        LinearInterpolator lir = new LinearInterpolator();// 设置旋转速率，此为匀速
        // 设置动画内容和对应的xml
        mRotationAnim = AnimationUtils.loadAnimation(this, R.anim.set_check_net_rotation);
        mRotationAnim.setInterpolator(lir);
        mProgressTv = (TextView) findViewById(R.id.set_check_net_progress_text);
        mCancel = (LinearLayout) findViewById(R.id.set_check_net_work_cancel);
        mCancel.setOnClickListener(this);
        mCancelLayout = (RelativeLayout) findViewById(R.id.set_check_net_check_cancel_layout);
        mCancelLayout.setVisibility(View.GONE);
        mDoCheck = (LinearLayout) findViewById(R.id.set_check_net_work_do_check);
        mDoCheck.setOnClickListener(this);
        mFinishLayout = (RelativeLayout) findViewById(R.id.set_check_net_finish_layout);
        mFinishResult = (TextView) findViewById(R.id.set_check_net_finish_result1);
        mFinishUserInfoText = (TextView) findViewById(R.id.set_check_net_finish_user_info_text);
        mFinishResultText = (TextView) findViewById(R.id.set_check_net_finish_result2);
        mReport = (LinearLayout) findViewById(R.id.set_check_net_finish_send_report);
        mReport.setOnClickListener(this);
        mNoNetWorkLayout = (RelativeLayout) findViewById(R.id.set_check_net_no_net_layout);
        mSendFailedLayout = (RelativeLayout) findViewById(R.id.set_check_net_send_fail_layout);
        mListView = (ListView) findViewById(R.id.set_check_net_finish_check_info);
        // Puts the first result text under the result header, aligned to the right edge for
        // right-to-left languages and to the left edge otherwise.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 右对齐的语言
        if (LanguageManager.isRtlLanguage()) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        lp.addRule(RelativeLayout.BELOW, R.id.set_check_net_finish_result_layout);
        mFinishResult.setLayoutParams(lp);

    }

    /**
     * Adds six rows, one per entry in ips and in the same order; each call appends another six, so
     * it runs once from onCreate.
     */
    private void createInfo() {
        if (list == null) {
            list = new ArrayList<>();
        }
        CheckNetWorkInfoBean bean = new CheckNetWorkInfoBean();
        bean.setName(getString(R.string.profile_settings_networktest_testlist_content));
        list.add(bean);

        bean = new CheckNetWorkInfoBean();
        bean.setName(getString(R.string.profile_settings_networktest_testlist_search));
        list.add(bean);

        bean = new CheckNetWorkInfoBean();
        bean.setName(getString(R.string.profile_settings_networktest_testlist_profile));
        list.add(bean);

        bean = new CheckNetWorkInfoBean();
        bean.setName(getString(R.string.profile_settings_networktest_testlist_config));
        list.add(bean);

        bean = new CheckNetWorkInfoBean();
        bean.setName(getString(R.string.profile_settings_networktest_testlist_assets));
        list.add(bean);

        bean = new CheckNetWorkInfoBean();
        bean.setName(getString(R.string.profile_settings_networktest_testlist_momieworld));
        list.add(bean);

    }

    // 检测网络
    private void checkNet() {
        isNetworkConnected = GetPhoneInfo.isNetworkAvailable();
        if (!isNetworkConnected) {
            titleView.setTitle(R.string.set_settings_check_net_work_unavailable);
            showNoNetWork();
        } else {
            titleView.setTitle(R.string.set_settings_check_net_work);
            doCheckNewWork();
        }
    }

    // 开始检查网络情况
    private void doCheckNewWork() {
        mFinishLayout.setVisibility(View.GONE);
        mCancelLayout.setVisibility(View.GONE);
        mCheckLayout.setVisibility(View.VISIBLE);
        mNoNetWorkLayout.setVisibility(View.GONE);
        // 开始动画
        mCursorView.startAnimation(mRotationAnim);
        // Clears the flags, the timing text and every row state so a repeated check does not carry
        // results from the previous run.
        RESULT_NEW_WORK_BREAK = false;
        RESULT_NEW_WORK_BAD = false;
        RESULT_NEW_WORK_GOOD = false;
        timeValue.setLength(0);
        for (CheckNetWorkInfoBean bean : list) {
            bean.setState(false);
        }
        if (mTask == null) {
            mTask = new CheckTask();
        }
        // Runs on the shared thread pool executor rather than the default serial one, so it does
        // not wait behind other queued AsyncTasks.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showNoNetWork() {
        mFinishLayout.setVisibility(View.GONE);
        mCancelLayout.setVisibility(View.GONE);
        mCheckLayout.setVisibility(View.GONE);
        mSendFailedLayout.setVisibility(View.GONE);
        mNoNetWorkLayout.setVisibility(View.VISIBLE);
    }

    // 取消检查
    private void showCancelView() {
        // cancel(true) interrupts a running ping. doInBackground checks isCancelled before each
        // host and after each ping, and onPostExecute is skipped, so no report is sent.
        mTask.cancel(true);
        // Dropping the reference makes the next doCheckNewWork build a fresh CheckTask.
        mTask = null;
        mCancelLayout.setVisibility(View.VISIBLE);
        mCheckLayout.setVisibility(View.GONE);
        mFinishLayout.setVisibility(View.GONE);
        mNoNetWorkLayout.setVisibility(View.GONE);
        mSendFailedLayout.setVisibility(View.GONE);
        mCursorView.clearAnimation();
    }

    private void showSendFailedView() {
        mCancelLayout.setVisibility(View.GONE);
        mCheckLayout.setVisibility(View.GONE);
        mFinishLayout.setVisibility(View.GONE);
        mNoNetWorkLayout.setVisibility(View.GONE);
        mSendFailedLayout.setVisibility(View.VISIBLE);
    }

    private void finishCheck() {
        mCancelLayout.setVisibility(View.GONE);
        mCheckLayout.setVisibility(View.GONE);
        mFinishLayout.setVisibility(View.VISIBLE);
        mNoNetWorkLayout.setVisibility(View.GONE);
        mSendFailedLayout.setVisibility(View.GONE);
        // A broken result outranks a bad one; with neither flag set the normal result text is
        // shown.
        if (RESULT_NEW_WORK_BREAK) {
            mFinishResultText.setText(getString(R.string.set_settings_check_net_work_finish_result2_2));
        } else if (RESULT_NEW_WORK_BAD) {
            mFinishResultText.setText(getString(R.string.set_settings_check_net_work_finish_result2_1));
        } else {
            mFinishResultText.setText(getString(R.string.set_settings_check_net_work_finish_result2));
        }
        mFinishUserInfoText.setText(getString(R.string.set_settings_check_net_work_finish_result4) + userCode);
        // Long-press copies the user code to the clipboard and shows a toast; returning false
        // leaves the event unconsumed.
        mFinishUserInfoText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", userCode);
                manager.setPrimaryClip(clip);
                new SystemBlackToast(CrashApplicationLike.getAppContext(), getString(R.string.profile_settings_networktest_idcopied_notice));
                return false;
            }
        });
        // A new adapter is bound on each finish so the list shows the row states from this run.
        CheckNetWorkInfoAdapter adapter = new CheckNetWorkInfoAdapter(context);
        adapter.setLists(list);
        mListView.setAdapter(adapter);
    }

    private class CheckTask extends AsyncTask<String, String, String> {
        /**
         * Grows by 100 per finished host and is divided by the host count for the percentage
         * shown.
         */
        int index = 0;

        @Override
        protected void onPreExecute() {
            mProgressTv.setText("0%");
        }

        @Override
        protected void onProgressUpdate(String... values) {
            mProgressTv.setText(values[0] + "%");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Waits two seconds before the first ping and three after the last, so the check
                // panel stays up at least five seconds plus the ping time.
                Thread.currentThread().sleep(2000);
                for (int i = 0; i < ips.length; i++) {
                    if (isCancelled()) {
                        return null;
                    }
                    // Each host gets its own ping process with four echo requests and a
                    // five-second deadline; waitFor blocks this background thread until it ends.
                    Process process = Runtime.getRuntime().exec("ping -c 4 -w 5 " + ips[i]);
                    try {
                        int status = process.waitFor();
                        if (isCancelled()) {
                            return null;
                        }
                        // Exit status 0 means ping succeeded; any other status counts the host as
                        // broken.
                        if (status == 0) {
                            InputStream is =process.getInputStream();
                            String str = new String(Util.readAllBytes(is), "UTF-8").trim();
                            Pattern pattern = Pattern.compile("time=(.*?)ms");
                            Pattern ippattern = Pattern.compile("from(.*?):");
                            Matcher matcher = pattern.matcher(str);
                            Matcher ipmatcher = ippattern.matcher(str);
                            // Pairs each time=...ms match with the next from ...: match in output
                            // order and stops when either runs out.
                            while (matcher.find() && ipmatcher.find()) {
                                boolean isWork = true;
                                String time = matcher.group(1).trim();
                                String ip = ipmatcher.group(1).trim();

                                // Reply times are in milliseconds: 5000 or more sets the broken
                                // flag, 2000 or more sets the bad flag, and either one stops
                                // reading this host. A faster reply, say 34.5, marks the row as
                                // working and appends host,[ip],34.5; so a row already marked by
                                // an earlier fast reply stays marked even if a later reply is
                                // slow.
                                if (Float.valueOf(time) >= 5000) {
                                    RESULT_NEW_WORK_BREAK = true;
                                    isWork = false;
                                    break;
                                } else if (Float.valueOf(time) >= 2000) {
                                    RESULT_NEW_WORK_BAD = true;
                                    isWork = false;
                                    break;
                                } else {
                                    RESULT_NEW_WORK_GOOD = true;
                                    isWork = true;
                                    list.get(i).setState(isWork);
                                    timeValue.append(ips[i] + "," + "[" + ip + "]," + time + ";");
                                }
                            }
                        } else {
                            // No separator is added here, so a failed host reads as its name
                            // directly followed by error.
                            timeValue.append(ips[i] + "error");
                            RESULT_NEW_WORK_BREAK = true;
                            // 出现错误
                        }
                    } finally {
                        // Destroyed in finally so the process is released even when a cancel check
                        // returns early.
                        process.destroy();
                    }
                    index += 100;
                    // Integer division over six hosts gives 16, 33, 50, 66, 83 and 100.
                    publishProgress(index / ips.length + "");
                }
                Thread.currentThread().sleep(3000);
            } catch (IOException e) {
                e.printStackTrace();
                if (!isCancelled()) {
                    RESULT_NEW_WORK_BREAK = true;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The result value is not read by onPostExecute.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread only when CheckTask was not cancelled; the user code is built
            // before sendReport because the report carries it.
            mProgressTv.setText("100%");
            userCode = createUserCode();
            // 发送数据到服务器
            sendReport();
            // 显示检测结果
            finishCheck();
        }

    }


    /**
     * Builds a random UUID followed by the language name; if the language lookup throws, the code
     * is the UUID alone.
     */
    private String createUserCode() {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append(UUID.randomUUID().toString());
            String language = LanguageManager.getLanguageName();
            builder.append(language);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    //发送数据到服务器
    private void sendReport() {
        // The bar sits at 50 while the request runs and moves to 80 just before it hides on
        // success.
        mReportProgress.setVisibility(View.VISIBLE);
        mReportProgress.setProgress(50);
        // Both keys are overwritten on each send, so a resend from the report button carries the
        // current timings and code.
        timeMap.put("extend", timeValue.toString());
        timeMap.put("number", userCode);
        MCRequestClient.builder().withConstants(NIConstants.sendReport).addParasMap(timeMap)
                .listener(new BaseReqListener<ServerBaseBean>() {

                    @Override
                    public void onFail(ServerErrorTypes errorTypes) {
                        // Posts to the UI thread so the view changes happen there, whichever
                        // thread the listener runs on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mReportProgress.setVisibility(View.GONE);
                                showSendFailedView();
                                showDialog();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(ServerBaseBean bean) {
                        // Only status 80000 counts as a delivered report; every other status
                        // follows the same path as a request failure.
                        if (bean.StatusCode == 80000) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Hides the bar and shows the success toast one second later.
                                    mReportProgress.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mReportProgress.setProgress(80);
                                            new SystemBlackToast(CheckNetWorkActivity.this, getString(R.string.set_settings_check_net_work_send_report_success));
                                            mReportProgress.setVisibility(View.GONE);
                                        }
                                    }, 1000);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mReportProgress.setVisibility(View.GONE);
                                    showSendFailedView();
                                    showDialog();
                                }
                            });
                        }
                    }
                }).build().startRequest();

    }

    /**
     * Shows the send-failure notice; all three button handlers are empty, so the dialog only
     * informs.
     */
    private void showDialog() {
        GeneralCustomDialog.getInstance().show(CheckNetWorkActivity.this,
                getResources().getString(R.string.set_settings_check_net_work_send_report_fail),
                getResources().getString(R.string.set_settings_check_net_work_send_report_fail_btn),
                new GeneralCustomDialog.IBtnClickListener() {
                    @Override
                    public void leftClick() {

                    }

                    @Override
                    public void rightClick() {

                    }

                    @Override
                    public void clickEventForOneButton() {

                    }
                }, null);
    }

    @Override
    public void onClick(View v) {
        // The cancel and report buttons log an event before acting; the check button restarts the
        // whole run, and the report button resends without a new check.
        switch (v.getId()) {
            case R.id.set_check_net_work_cancel:
                EventManager.instance.logEvent(EventTypes.Net_Btn_Cancel);
                showCancelView();
                break;
            case R.id.set_check_net_work_do_check:
                //开始检查网络
                doCheckNewWork();
                break;
            case R.id.set_check_net_finish_send_report:
                //发送报告
                EventManager.instance.logEvent(EventTypes.Net_Btn_Send_Report);
                sendReport();
                break;

            default:
                break;
        }
    }


}

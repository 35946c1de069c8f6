/*
 * Shows a list of app languages and, after the user confirms a choice, saves it and restarts the
 * app from the home screen. The list comes from two parallel static arrays: one holds string
 * resources and the other holds language codes. The row whose code matches the stored preference
 * USER_SET_LANGUAGE_WZ is marked as selected. A tap opens a confirm dialog. On confirm, the
 * handler logs the choice, rebuilds the selection and calls switchLanguageRestart. That method
 * writes the two language preference keys, applies the locale and launches MainHomeActivity in a
 * fresh task.
 */
package net.telrevan.aimee.set.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.language.control.InitAppLanguage;
import net.telrevan.aimee.set.adapter.LanguageSetAdapter;
import net.telrevan.aimee.set.entity.local.LanguageBean;
import net.telrevan.aimee.utils.StatusBarUtil;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.dialog.MaterialDialogClickListener;
import net.telrevan.common.dialog.MaterialDialogUtils;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.EventTypes;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.event.operators.EventManager;

public class LanguageSetActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private ListView listView = null;
    private LanguageSetAdapter adapter = null;
    private List<LanguageBean> languageBeans = new ArrayList<LanguageBean>();

    /**
     * 语言国际化对应的字符
     */
    public static int[] languageTextContents = {
            R.string.set_language_system,
            R.string.set_language_zh,
            R.string.set_language_tw,
            R.string.set_language_en,
            R.string.set_language_pt,
            R.string.set_language_es,
            R.string.set_language_ja,
            R.string.set_language_ko,
            R.string.set_language_fr,
            R.string.set_language_ar,
            R.string.profile_settings_language_russian
    };

    /**
     * 语言国际化对应的字符
     */
    public static String[] languageCodes = {
            "system",
            "zh",
            "zh_tw",
            "en",
            "pt",
            "es",
            "ja",
            "ko",
            "fr",
            "ar",
            "ru"
    };

    /**
     * 获取当前选中的语言的Code
     */
    private String getCurrentLanguageCode() {
        // USER_SET_LANGUAGE_WZ holds only an explicit user choice. A null or empty value, which is
        // what picking the system row writes, is reported as "system", matching languageCodes[0],
        // so the first row shows as selected.
        String languageCode = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE_WZ");
        if (languageCode == null || languageCode.isEmpty()) {
            return "system";
        }
        return languageCode;
    }

    /**
     * Rebuilds languageBeans in place, pairing each string resource with the code at the same
     * index. Both static arrays must keep the same length and order, or an index overruns or names
     * get the wrong code. The match is case-insensitive, so a stored "ZH_TW" still marks the
     * "zh_tw" row, and an unknown code leaves no row selected.
     */
    private void initLanguageBeans(String currentLanguageCode) {
        languageBeans.clear();
        for (int i = 0; i < languageTextContents.length; i++) {
            LanguageBean lanBean = new LanguageBean();
            lanBean.languageName = getResources().getString(languageTextContents[i]);
            lanBean.languageCode = languageCodes[i];
            if (currentLanguageCode.equalsIgnoreCase(lanBean.languageCode)) {
                lanBean.isCurrentSelected = true;
            } else {
                lanBean.isCurrentSelected = false;
            }
            languageBeans.add(lanBean);
        }
    }

    /**
     * Both branches return without restarting when nothing would change. For the system row, that
     * is when no explicit choice is stored. For a concrete code, that is when the same code is
     * already stored. Otherwise the system branch stores the detected system language in
     * USER_SET_LANGUAGE and clears the explicit key, while the other branch writes the chosen code
     * to both keys.
     */
    private void switchLanguageRestart(final String languageCode, final boolean isSystemSelected) {
        if (isSystemSelected) {
            String _beforeSetLanguageCode = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE_WZ");
            if (_beforeSetLanguageCode == null || _beforeSetLanguageCode.isEmpty()) {
                return;
            }
            CrashApplicationLike.getInstance().isTransferEnabled = false;

            String systemLanguageCode = InitAppLanguage.getSystemLanguage();
            SharedPreferencesManager.getInstance().putString("USER_SET_LANGUAGE", systemLanguageCode);
            SharedPreferencesManager.getInstance().putString("USER_SET_LANGUAGE_WZ", null);
        } else {
            String _beforeSetLanguageCode = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE_WZ");
            if (_beforeSetLanguageCode != null && _beforeSetLanguageCode.equalsIgnoreCase(languageCode)) {
                return;
            }
            SharedPreferencesManager.getInstance().putString("USER_SET_LANGUAGE", languageCode);
            SharedPreferencesManager.getInstance().putString("USER_SET_LANGUAGE_WZ", languageCode);
        }

        // Runs only after the preference writes above, so the new values are in place when the
        // locale is applied and the home screen is built.
        InitAppLanguage.applyLocale(this);

        Intent intent = new Intent(this, MainHomeActivity.class);
        // CLEAR_TASK together with NEW_TASK discards the whole existing back stack, this screen
        // included, so every screen is recreated under the new language rather than keeping old
        // strings.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        // After the restart intent is sent, USER_SET_LANGUAGE is reset to an empty string, while
        // USER_SET_LANGUAGE_WZ keeps the explicit choice that the list reads next time.
        SharedPreferencesManager.getInstance().putString("USER_SET_LANGUAGE", "");
        CrashApplicationLike.getInstance().isTransferEnabled = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_language_activity);
        StatusBarUtil.setStatusBar(this);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new LanguageSetAdapter(this);
        listView.setAdapter(adapter);

        // The adapter is attached before it has data, and the beans are built from the stored code
        // and then handed over with setList.
        String currentLanguageCode = getCurrentLanguageCode();
        initLanguageBeans(currentLanguageCode);

        adapter.setList(languageBeans);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap changes nothing by itself; it only asks for confirmation. The row position is also
        // the index into languageBeans and both static arrays.
        showSetLanguageDialog(position);
    }

    public void showSetLanguageDialog(final int position) {
        MaterialDialogUtils.showConfirmDialog(this,
                getResources().getString(R.string.set_language_dialog_title),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.ok),
                new MaterialDialogClickListener() {
                    @Override
                    public void CancelClick(DialogInterface dialog, int which) {

                    }

                    @Override
                    public void ConfirmClick(DialogInterface dialog, int which) {
                        // The position was captured when the dialog opened, so it is checked
                        // against the list again at confirm time before indexing.
                        if (languageBeans == null || languageBeans.size() <= 0 || position >= languageBeans.size()) {
                            return;
                        }
                        LanguageBean languageBean = languageBeans.get(position);
                        FBEvent.logEvent(FBEventTypes.app_language_choose);
                        EventManager.instance.logEvent(EventTypes.LanguageSet_Btn_lang, languageBean.languageCode);

                        // Marks the confirmed row before the restart. For example, confirming row
                        // 3 rebuilds the list with "en", so only the English row shows as
                        // selected.
                        initLanguageBeans(languageBean.languageCode);
                        adapter.setList(languageBeans);
                        adapter.notifyDataSetChanged();

                        // Row 0 is the "system" entry in languageCodes, so position 0 selects the
                        // follow-system branch instead of storing "system" as a code.
                        if (position == 0) {
                            switchLanguageRestart(languageBean.languageCode, true);
                        } else {
                            switchLanguageRestart(languageBean.languageCode, false);
                        }
                    }
                });
    }
}

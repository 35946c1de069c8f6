/*
 * Lets the user pick a country dialing code from a list fetched through RemoteDataManager.
 * onCreate reads entryType, initView wires the list, side index, filter box and retry button, and
 * initData shows a loading dialog and requests the codes. On success each country gets a sort
 * letter from the pinyin of its name, the list is sorted and handed to the adapter. The filter box
 * narrows countrylist by name substring or pinyin prefix. Tapping a row returns the tel code,
 * country code and name through setResult and closes the screen.
 */
package net.telrevan.aimee.set.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.telrevan.aimee.R;
import net.telrevan.aimee.language.control.CountryTelManager;
import net.telrevan.aimee.pay.operators.RemoteDataManager;
import net.telrevan.aimee.set.adapter.CountryTelSortAdapter;
import net.telrevan.aimee.set.entity.local.CountryBean;
import net.telrevan.aimee.set.entity.remote.GetCountryTelCodeResult;
import net.telrevan.aimee.set.listener.OnGetCountryTelCodeCallback;
import net.telrevan.aimee.set.util.CommonUti;
import net.telrevan.aimee.share.sortlistview.CharacterParser;
import net.telrevan.common.view.EditTextWithDel;
import net.telrevan.aimee.share.sortlistview.SideBar;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.UIUtil;

public class CountryTelCodeActivity extends BaseActivity {

    SideBar sideBar;
    TextView dialog;
    ListView listView;
    CountryTelSortAdapter adapter;

    /**
     * Shared by the row click and the retry button, so a tap on either blocks both until
     * clickState resets it 500 ms later.
     */
    private boolean hasClicked = false;

    EditTextWithDel filter_edit;
    /**
     * Stays null until the first successful load; filterData returns early while it is null.
     */
    ArrayList<CountryBean> countrylist;
    CountryPinyinComparator pinyinComparator;
    private LinearLayout empty_view_includ;
    private LinearLayout empty_view;
    private TextView refresh_retry;
    String entryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_country_list_activity);
        // Read before initView because the adapter is built with it, and it also picks the target
        // class of the result intent.
        entryType = getIntent().getStringExtra(CommonUti.EntryActivityType);
        initView();
        initData();
    }

    private void initData() {

        // The loading dialog is dismissed in both the success and failed callbacks.
        UIUtil.getInstance().showLoading(this, null);
        RemoteDataManager.getInstance().getCountryTelCodes(this, new OnGetCountryTelCodeCallback() {
            @Override
            public void success(final GetCountryTelCodeResult result) {
                UIUtil.getInstance().dismissDialog();

                // View and adapter updates are posted to the UI thread through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(result.telCodeInfos!=null && result.telCodeInfos.size()>0){
                            empty_view.setVisibility(View.GONE);
                            countrylist = result.telCodeInfos;
                            // initCountryData fills in the sort letter on the same bean objects
                            // and returns the same list, so every bean has a letter before the
                            // sort reads it.
                            countrylist = initCountryData();
                            pinyinComparator = new CountryPinyinComparator();
                            Collections.sort(countrylist, pinyinComparator);
                            adapter.updateListView(countrylist);
                        }else{
                            UIUtil.showNoDataTip();
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes type) {
                UIUtil.getInstance().dismissDialog();
                UIUtil.showServerError(type);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        empty_view.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

    }

    private void clickState(View view) {
        // Posted on the tapped view; for 500 ms hasClicked stays true and further taps return at
        // once.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 500);
    }

    private void initView() {
        filter_edit = (EditTextWithDel) this.findViewById(R.id.filter_edit);
        listView = (ListView) findViewById(R.id.country_lvcountry);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(dialog);
        empty_view = (LinearLayout) findViewById(R.id.empty_view);
        empty_view_includ = (LinearLayout) findViewById(R.id.empty_view_includ);
        empty_view.setVisibility(View.GONE);
        refresh_retry = (TextView) findViewById(R.id.refresh_retry);

        // The list's own empty view is a separate layout; empty_view is shown and hidden by hand
        // on load success or failure.
        listView.setEmptyView(empty_view_includ);
        adapter = new CountryTelSortAdapter(this,entryType);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(hasClicked){
                    return;
                }
                hasClicked = true;
                clickState(view);

                Intent intent = null;
                // adapter.list is the list last passed to updateListView, so position indexes the
                // filtered, sorted rows and not countrylist.
                CountryBean bean = adapter.list.get(position);
                // Each entry type maps to the screen that opened this one. The intent only carries
                // the extras back through setResult.
                if(entryType.equals(CommonUti.LOGIN)){
                    intent = new Intent(CountryTelCodeActivity.this,LoginActivity.class);
                }else if(entryType.equals(CommonUti.QUICKLOGIN)){
                    intent = new Intent(CountryTelCodeActivity.this,AccountKitLoginActivity.class);
                }else if(entryType.equals(CommonUti.CHANGEPHONE)){
                    intent = new Intent(CountryTelCodeActivity.this,BindPhoneAndEmailActivity.class);
                }else if(entryType.equals(CommonUti.REGISTER)){
                    intent = new Intent(CountryTelCodeActivity.this,RegisterActivity.class);
                }else if(entryType.equals(CommonUti.FORGETPASS)){
                    intent = new Intent(CountryTelCodeActivity.this,ForgetPasswordActivity.class);
                }
                intent.putExtra(CountryTelManager.EXTRA_TEL_CODE, bean.telCode);
                intent.putExtra(CountryTelManager.EXTRA_COUNTRY_CODE, bean.countryCode);
                intent.putExtra(CountryTelManager.EXTRA_COUNTRY_NAME, bean.countryName);
                setResult(CountryTelManager.RESULT_CODE_SELECT_COUNTRY,intent);

                finish();
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter == null) {
                    return;
                }
                // Uses the first character of the touched letter; -1 means no row starts with that
                // section, so the list is left where it is.
                int ii = adapter.getPositionForSection(s.charAt(0));
                if (ii != -1) {
                    listView.setSelection(ii);
                }

            }
        });
        filter_edit = (EditTextWithDel) findViewById(R.id.filter_edit);
        filter_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs again on every text change, against the full countrylist each
                // time.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        refresh_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasClicked){
                    return;
                }
                hasClicked = true;
                clickState(v);
                // Retry repeats the whole load, loading dialog included.
                initData();
            }
        });
    }

    private ArrayList<CountryBean> initCountryData() {
        for (CountryBean bean : countrylist) {
            // Takes the first pinyin character in upper case. For example, a name whose pinyin
            // starts with "zh" gets "Z", while a first character outside A–Z, such as a digit,
            // gets "#".
            String pi = CharacterParser.toPinyin(bean.countryName).substring(0, 1)
                    .toUpperCase();
            if (pi.matches("[A-Z]")) {
                bean.mCountryNameSortLetter = pi.toUpperCase();
            } else {
                bean.mCountryNameSortLetter = "#";
            }

        }
        return countrylist;
    }

    private void filterData(String filterStr) {
        // the list is not loaded yet or loading failed
        if (countrylist == null) {
            return;
        }
        ArrayList<CountryBean> filterDateList = new ArrayList<CountryBean>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter shows the full list, which is then sorted in place by the line
            // below.
            filterDateList = countrylist;
        } else {
            filterDateList.clear();
            for (CountryBean sortModel : countrylist) {
                String name = sortModel.countryName;
                // Keeps a country if its name contains the filter text or its pinyin starts with
                // it. For example, "zh" matches a name whose pinyin begins "zhong". Both tests are
                // case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1
                        || CharacterParser.toPinyin(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    /**
     * Orders beans by sort letter: "#" entries go ahead of lettered ones and "@" entries behind
     * them. For example, comparing "#" with "B" returns -1, and comparing "B" with "#" returns 1.
     */
    class CountryPinyinComparator implements Comparator<CountryBean> {

        @Override
        public int compare(CountryBean o1, CountryBean o2) {
            if (o1.mCountryNameSortLetter.equals("@")
                    || o2.mCountryNameSortLetter.equals("#")) {
                return 1;
            } else if (o1.mCountryNameSortLetter.equals("#")
                    || o2.mCountryNameSortLetter.equals("@")) {
                return -1;
            } else {
                return o1.mCountryNameSortLetter
                        .compareTo(o2.mCountryNameSortLetter);
            }
        }

    }



}

/*
 * Lets the user find a friend by name and open that friend's album list. Each edit of the input
 * runs filterUsers, which shows either allUsers or the SearchUtil result kept in filteredUsers. A
 * tap reads from whichever of the two is on screen and calls AlbumListActivity.start with that
 * friend's id and name. Touch listeners on the input and on the top layout switch between an idle
 * state, with the notice shown and the cursor hidden, and an editing state, with the notice hidden
 * and the search icon and cursor shown.
 */
package net.telrevan.aimee.createavatar.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.createavatar.AlbumUserItem;
import net.telrevan.aimee.createavatar.SearchUtil;
import net.telrevan.aimee.createavatar.adapters.AlbumSearchAdapter;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.view.CustomToolbar;

public class AlbumSearchActivity extends BaseActivity {

    private CustomToolbar toolbar;

    private List<AlbumUserItem> allUsers;

    /**
     * Null whenever the box is empty and non-null when the adapter shows a filtered list, which is
     * how item taps choose the list to index.
     */
    private List<AlbumUserItem> filteredUsers;

    private EditText searchInput;

    private View clearButton;

    private View iconButton;

    private View noticeLayout;

    private ListView listView = null;

    private AlbumSearchAdapter adapter = null;

    private String phone = null;

    //隐藏键盘
    private void hideKeyboard(EditText myInputET) {
        // Returns early when the input method is not active or the window has no decor view yet.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.isActive()) return;
        if (getWindow().peekDecorView() == null) return;

        // The window token always comes from searchInput; after hiding, the list's bottom margin
        // is reset to 0, and the cast requires the ListView to sit in a RelativeLayout.
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        lp.bottomMargin = 0;
        listView.setLayoutParams(lp);
    }

    private void setupSearch() {

    }

    protected void filterUsers() {
        String kw = searchInput.getText().toString();
        // An empty keyword restores the full list, hides the clear button and nulls filteredUsers
        // so taps index allUsers again.
        if (kw == null || kw.isEmpty()) {
            clearButton.setVisibility(View.INVISIBLE);
            filteredUsers = null;
            adapter.setItems(allUsers);
            adapter.notifyDataSetChanged();
            return;
        }

        clearButton.setVisibility(View.VISIBLE);

        // Otherwise the keyword goes to SearchUtil together with allUsers and 20, and the result
        // replaces the adapter's items.
        filteredUsers = SearchUtil.filterUsers(allUsers, kw, 20);
        adapter.setItems(filteredUsers);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_search_layout);

        phone = getIntent().getStringExtra("phone");

        listView = (ListView) findViewById(R.id.imagescan_listview);
        toolbar = (CustomToolbar) findViewById(R.id.rl_head_title);
        searchInput = (EditText) findViewById(R.id.album_search_input_et);
        clearButton = findViewById(R.id.album_search_clear_btn);
        iconButton = findViewById(R.id.album_search_icon_btn);

        noticeLayout = findViewById(R.id.album_search_notice_layout);
        View topLayout = findViewById(R.id.empty_top_layput);

        // Starts idle: notice shown, clear and search icons hidden, and the cursor off until the
        // first touch.
        noticeLayout.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.INVISIBLE);
        iconButton.setVisibility(View.INVISIBLE);
        searchInput.setCursorVisible(false);

        toolbar.setTitle(R.string.album_title_friends);

        adapter = new AlbumSearchAdapter(context);
        listView.setAdapter(adapter);

        toolbar.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setRightViewListener() {
                finish();
            }

            @Override
            public void setRightViewShareListener() {

            }

            @Override
            public void setLeftViewListener() {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Position i refers to the list the adapter currently holds, so filteredUsers is
                // used whenever it is non-null.
                AlbumUserItem album = null;
                if (filteredUsers != null) {
                    album = filteredUsers.get(i);
                } else {
                    album = allUsers.get(i);
                }
                // Passing a userId makes start() leave out the friends entry in the opened list.
                AlbumListActivity.start(AlbumSearchActivity.this, album.userId, album.name, phone);
            }
        });

        // 搜索
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every change, including programmatic ones such as the clear
                // button's setText.
                filterUsers();
            }
        });
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                final int action = ev.getAction();
                // On finger lift the input enters the editing state; returning false lets the
                // EditText still process the touch itself.
                if (action == MotionEvent.ACTION_UP) {
                    noticeLayout.setVisibility(View.INVISIBLE);
                    iconButton.setVisibility(View.VISIBLE);
                    searchInput.setCursorVisible(true);
                }
                return false;
            }
        });

        // 点击删除按钮
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Emptying the text already runs filterUsers through the TextWatcher; this call
                // repeats it with the same empty result.
                searchInput.setText(null);
                filterUsers();
            }
        });

        topLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 隐藏键盘
                hideKeyboard(searchInput);

                // The idle state returns only when the box is empty; with text typed the keyboard
                // hides but the results and editing icons stay.
                String searchText = searchInput.getText().toString();
                if (searchText == null || searchText.isEmpty()) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    iconButton.setVisibility(View.INVISIBLE);
                    searchInput.setCursorVisible(false);
                }
                return false;
            }
        });
        topLayout.setClickable(false);

        setupSearch();
    }
}

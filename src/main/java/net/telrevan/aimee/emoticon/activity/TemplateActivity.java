/*
 * Shows two swipeable pagers of template compositions, with a tab row that switches between them.
 * onCreate wires the tab, back and layout views, then starts two independent requests. One loads
 * up to fetchCount template compositions into viewPager2 and jumps to the position taken from the
 * intent. The other loads up to 200 compositions by tag into viewPager3. Each result becomes a
 * list of ContentFragment pages, and each page is given its own item and the item after it. The
 * tab handlers only toggle which pager and which underline are visible.
 */
package net.telrevan.aimee.emoticon.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResponse;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialSearchResult;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.mainact_fragments.ContentFragment;
import net.telrevan.aimee.emoticon.adapter.ContentPagerAdapter;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.StatusBarUtil;
import net.telrevan.common.activity.BaseActivity;

public class TemplateActivity extends BaseActivity {

    RelativeLayout rlt_top;
    RelativeLayout rlt_new;
    ImageView iv_detail_back;
    RelativeLayout rlt_random;
    TextView tv_new_line;
    TextView tv_random_line;
    ViewPager2 viewPager2;
    ViewPager2 viewPager3;
    /**
     * Shared by both loads: whichever response arrives last leaves its adapter in this field,
     * while each pager keeps the adapter it was given.
     */
    ContentPagerAdapter contentPagerAdapter;
    List<ContentFragment> datas;
    List<ContentFragment> datasRandom;
    /**
     * Initial page index from the intent extra, defaulting to 0; it is applied only to viewPager2,
     * after its data arrives.
     */
    int position;
    String mMarker = "";
    /**
     * Number of template items requested in the single load.
     */
    int fetchCount = 200;

    private void loadDate() {
        SSDataProvider.INSTANCE.requestTmplCompositions(false, this, fetchCount, mMarker, new BaseReqListener<SocialResponse>() {
            @Override
            public void onFail(ServerErrorTypes serverErrorTypes) {

            }

            @Override
            public void onSuccess(final SocialResponse recResult) {
                // Each page gets its item and the next one, and the last page gets null. For 3
                // items the pairs are (0,1), (1,2) and (2,null); an empty list adds no pages.
                for (int i = 0; i < recResult.getData().size(); i++) {
                    if (i == recResult.getData().size() - 1) {
                        datas.add(new ContentFragment(TemplateActivity.this, recResult.getData().get(i), null));
                    } else {
                        datas.add(new ContentFragment(TemplateActivity.this, recResult.getData().get(i), recResult.getData().get(i + 1)));
                    }
                }
                contentPagerAdapter = new ContentPagerAdapter(TemplateActivity.this, datas);
                viewPager2.setAdapter(contentPagerAdapter);
                // Jumps without animation, and only after the adapter is set, so the index refers
                // to the pages just loaded.
                viewPager2.setCurrentItem(position, false);
                // Keeps three pages on each side of the current one built ahead of time, so
                // neighbouring fragments are ready while swiping.
                viewPager2.setOffscreenPageLimit(3);

            }

        });
    }

    private void loadDateRandom() {
        // Fetches up to 200 compositions for the given tag; the results feed the second pager
        // without moving its current page.
        RequestManage.Inst(TemplateActivity.this).requestGetCompositionsByTAG("", 200, new BaseReqListener<SocialSearchResult>() {
            @Override
            public void onFail(ServerErrorTypes serverErrorTypes) {

            }

            @Override
            public void onSuccess(final SocialSearchResult result) {
                for (int i = 0; i < result.getResponse().size(); i++) {
                    if (i == result.getResponse().size() - 1) {
                        datasRandom.add(new ContentFragment(TemplateActivity.this, result.getResponse().get(i), null));
                    } else {
                        datasRandom.add(new ContentFragment(TemplateActivity.this, result.getResponse().get(i), result.getResponse().get(i + 1)));
                    }
                }
                contentPagerAdapter = new ContentPagerAdapter(TemplateActivity.this, datasRandom);
                viewPager3.setAdapter(contentPagerAdapter);
                viewPager3.setOffscreenPageLimit(3);
            }

        });
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);

        StatusBarUtil.setTransparent(this);
        position = getIntent().getIntExtra("position", 0);
        // Changes fields on the shared CrashApplicationLike instance, which affects the whole
        // process rather than only this screen.
        CrashApplicationLike.getInstance().isRecordingEnabled = false;
        CrashApplicationLike.getInstance().clientVersion = "6";

        rlt_top = findViewById(R.id.rlt_top);
        rlt_new = findViewById(R.id.rlt_new);
        // The handler uses views that are looked up further down; this works because clicks can
        // only come after onCreate has assigned them.
        rlt_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager2.setVisibility(View.VISIBLE);
                viewPager3.setVisibility(View.GONE);
                tv_new_line.setVisibility(View.VISIBLE);
                tv_random_line.setVisibility(View.GONE);
            }
        });
        rlt_random = findViewById(R.id.rlt_random);
        rlt_random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager2.setVisibility(View.GONE);
                viewPager3.setVisibility(View.VISIBLE);
                tv_new_line.setVisibility(View.GONE);
                tv_random_line.setVisibility(View.VISIBLE);
            }
        });
        tv_new_line = findViewById(R.id.tv_new_line);
        tv_random_line = findViewById(R.id.tv_random_line);
        iv_detail_back = findViewById(R.id.iv_detail_back);
        iv_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewPager2 = findViewById(R.id.viewPager2);
        viewPager3 = findViewById(R.id.viewPager3);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets a 10-pixel left margin and a top margin equal to the saved status bar height,
        // keeping the top bar below the transparent status bar.
        layoutParams.setMargins(10, ScreenConstants.getSavedStatusBarHeight(), 0, 0);
        rlt_top.setLayoutParams(layoutParams);
        // The lists must exist before the loads start, because the callbacks add into them.
        datas = new ArrayList<>();
        datasRandom = new ArrayList<>();
        // Both requests run at the same time and either may finish first; each fills only its own
        // list and pager.
        loadDateRandom();
        loadDate();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

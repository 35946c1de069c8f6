/*
 * Shows caricature search results in a grid and loads them page by page through
 * EmoticonRequestManager. initViews must run before any load, since it builds the grid, the
 * adapter, the scroll listener and the request manager that loadEmoticons uses. refresh starts a
 * new search at page 1 behind a loading dialog, and scrolling near the end asks for the next page.
 * The loading flag, hasMore and pageIndex are shared by the scroll listener and the request
 * callbacks, so a load is skipped while another is pending and paging stops after a short page.
 */
package net.telrevan.aimee.emoticon.fragment;

import android.content.DialogInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import net.telrevan.aimee.emoticon.adapter.SearchRecyclerViewAdapter4Gif;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;
import net.telrevan.aimee.emoticon.listenerinterface.EmoticonButtonListener;
import net.telrevan.aimee.emoticon.listenerinterface.EmoticonOnCallBack;
import net.telrevan.aimee.emoticon.operate.EmoticonRequestManager;
import net.telrevan.aimee.emoticon.util.LocalEmotionUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.event.EventTypes;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.event.operators.EventManager;

/**
 * 表情搜索 - 漫画
 */
public class SearchCartoonFragment extends BaseSearchFragment {
    SearchRecyclerViewAdapter4Gif adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private EmoticonRequestManager requestManager;
    /**
     * 1-based page sent with each request: set to 1 for "getnew", raised for "getmore" and lowered
     * back when a "getmore" fails or returns nothing.
     */
    public int pageIndex;

    boolean loading = false;//是否正在加载中
    /**
     * Cleared when a page holds fewer than 27 items; only a "getnew" load sets it again.
     */
    boolean hasMore = true;//是否有更多数据

    @Override
    public int getLayoutId() {
        return R.layout.emoticon_search_fragment;
    }

    @Override
   public void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Captured as final so the span lookup below can give full-width rows the same column
        // count.
        final int spanCount = LocalEmotionUtil.getColumnCount(false);
        layoutManager = new GridLayoutManager(recyclerView.getContext(),
                spanCount);
        // The lookup reads the adapter field, which is assigned below before setAdapter, so it is
        // set by the time the grid lays out items.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                // 类型 4 的条目占满整行
                if(adapter.getItemViewType(position) == 4) {
                    return spanCount;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchRecyclerViewAdapter4Gif(activity, new EmoticonButtonListener() {
            @Override
            public void onEmoticonClick(View v, View gifImageView, EmoticonBean at, EmoticonItemBean emoticonItem) {
                if (Util.showDebugToast) {
                    new SystemBlackToast(activity, at.resID, 1);
                }
                // A click is logged to both event systems before being passed to the hosting
                // activity.
                EventManager.instance.logEvent(EventTypes.Emoticon_Click_Emotion, at.resID);
                FBEvent.logEvent(FBEventTypes.Home_EmoticonName, at.resID);
                activity.onEmoticonClick(v, gifImageView, at, emoticonItem);
            }

            @Override
            public void onDataLoaded(DataList itemsDataList, String searchword) {

            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:

                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //当前RecyclerView显示出来的最后一个的item的position
                if (hasMore && layoutManager.getItemCount() < layoutManager.findLastVisibleItemPosition() + 1 + 5) {
                    loadEmoticons(keyword, "getmore");
                }
            }
        });
        // Assigned last; loadEmoticons calls it, so no load may run before initViews.
        requestManager = EmoticonRequestManager.instance();
    }

    /**
     * 刷新
     */
    @Override
    public void refresh() {
        // Reuses the keyword already held by the fragment.
        loadEmoticons(keyword,"getnew");
    }

    /**
     *  表情搜索
     */
    private void loadEmoticons(String keyword,final String type) {
        // Set before the dialog and request so scroll events during the request cannot start
        // another one.
        if (loading) return;
        loading = true;

        // Lets a new search page again after the previous search ran out of results.
        if ("getnew".equals(type)) {
            hasMore = true;
        }

        final String tempContent = keyword;
        if(type.equalsIgnoreCase("getnew")){
            // Cancelling the dialog clears loading so new loads can start, though the pending
            // request's callback still runs afterwards.
            UIUtil.getInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, getResources().getString(R.string.loading_search), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    loading = false;
                }
            });

            pageIndex = 1;
        }else {
            // Paging stops without touching pageIndex when the first listed item has
            // resourceLst.ThemeId 388; loading is cleared so later calls are not blocked.
            if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
                EmoticonItemBean emoticonItemBean = (EmoticonItemBean) adapter.getItems().get(0);
                if (emoticonItemBean.resourceLst != null&&emoticonItemBean.resourceLst.ThemeId==388) {
                    loading = false;
                    return;
                }
            }
            pageIndex++;
        }
        // Stored so later "getmore" loads from scrolling reuse the same search text.
        this.keyword = tempContent;
        // Gender 0 maps to "1" and any other value to "2", sent as a string.
        int sex = HeadManagerUtil.getCurrentHead().gender == 0 ? 1 : 2;
        requestManager.getSearchBeansByContentEmoticon(activity, 1, pageIndex, tempContent, "", "", "" + sex, new EmoticonOnCallBack() {
            @Override
            public void onSuccess(final List<EmoticonItemBean> emoticonItemBeen) {
                // The flag and dialog are handled on the callback thread, while the list change is
                // posted to the UI thread.
                loading = false;
                UIUtil.getInstance().dismissDialog();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //刷新
                        if (type.equalsIgnoreCase("getnew")) {
                            // A null result becomes an empty list, so the grid is cleared instead
                            // of keeping old results.
                            adapter.setItems(emoticonItemBeen != null ? emoticonItemBeen : new ArrayList<EmoticonItemBean>());
                            adapter.notifyDataSetChanged();
                        } else {
                            //加载
                        if (emoticonItemBeen == null || emoticonItemBeen.size() <= 0) {
                            // Rolling back means the next scroll asks for the same page again.
                            pageIndex--;
                            return;
                        }

                        // Old items and the new page are copied into a fresh list before being
                        // handed to the adapter.
                        List<EmoticonItemBean> list = new ArrayList<>();
                        list.addAll(adapter.getItems());
                        list.addAll(emoticonItemBeen);
                        adapter.setItems(list);
                        adapter.notifyDataSetChanged();
                    }
                    }
                });
                activity.hideProgress();

                // Runs on the callback thread, possibly before the posted list update; a page of,
                // say, 20 items ends paging until the next "getnew".
                if (emoticonItemBeen == null || emoticonItemBeen.size() < 27) {
                    hasMore = false;
                }
            }

            @Override
            public void onFail(ServerErrorTypes typesenum) {
                loading = false;
                UIUtil.getInstance().dismissDialog();
                // Only a failed "getmore" rolls pageIndex back, so a retry asks for the same page;
                // a failed "getnew" leaves it at 1.
                if(type.equalsIgnoreCase("getnew")){

                }else {
                    pageIndex--;
                }
                UIUtil.showServerError(typesenum);
                activity.hideProgress();
            }
        });
    }
}

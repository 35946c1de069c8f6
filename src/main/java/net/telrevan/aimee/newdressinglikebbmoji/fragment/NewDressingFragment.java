/*
 * A fragment that shows the dressing items of one category for one head, grouped in a
 * single-column list. initView reads the arguments and views, then initData calls loadData(false),
 * which shows the category's cached JSON list if one exists and otherwise fetches from
 * SSDataProvider. A successful fetch is written back to the cache before showDressings filters the
 * groups by gender and rebuilds the adapter. Pull-to-refresh, the retry button, a VIP change and
 * an adapter click call loadData(true), which skips the cache. A failed fetch falls back to the
 * cache or to the empty view. The list responseList is shared with the adapter, so it is cleared
 * and the adapter notified before each reload.
 */
package net.telrevan.aimee.newdressinglikebbmoji.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingResource;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingResourceResponse;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerContacts;
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment;
import net.telrevan.aimee.newdressinglikebbmoji.activity.NewDressingActivity;
import net.telrevan.aimee.newdressinglikebbmoji.adapter.NewDressingAdapter;
import net.telrevan.aimee.newdressinglikebbmoji.bean.TypeIDRelation;
import net.telrevan.aimee.newdressinglikebbmoji.bean.UIDressingCate;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.config.SharedPreferencesManager;

import org.jcodec.common.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * loadData needs the views and headInfo that initView sets, and fetchDressings needs the activity
 * and listener that initActivity sets. Both must run before the first load.
 */
public class NewDressingFragment extends BaseMainFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected NewDressingActivity activity;
    SwipeRefreshLayout swipeLayout;
    RecyclerView recyclerDressing;
    RelativeLayout emptyLayout;
    Button retryButton;
    int page;
    public NewDressingAdapter adapter;
    private GridLayoutManager layoutManager;
    HeadInfoBean headInfo;
    /**
     * The category from the arguments. Its state is passed to the adapter, and a state of 1 makes
     * every successful fetch notify the activity through onDressingRefresh.
     */
    UIDressingCate cate;
    /**
     * Copied from cate.getType() in initView. It is the type used for loading, choosing the cache
     * key and building the adapter, and onFail reads it directly instead of the type captured by
     * fetchDressings.
     */
    public int cateId;
    int spanCount = 4;
    /**
     * The same list instance is handed to each new adapter. Clearing it and then calling
     * notifyDataSetChanged empties the grid at once while a reload is pending.
     */
    List<DressingResourceResponse> responseList = new ArrayList<>();
    //vip状态改变时刷新界面
    private boolean vipChanged = false;

    /**
     * Implemented by the hosting activity. initActivity casts the activity to this type, so a host
     * that doesn't implement it fails there with a ClassCastException.
     */
    public interface UpdateCateListerner {
        void onDressingRefresh(int type);
    }

    UpdateCateListerner updateCateListener;
    /**
     * The type is first mapped through TypeIDRelation.fromResId, and the check runs on that mapped
     * id, not on the raw type. showDressings calls this only for the first group, so the extra
     * DressingResource, when added, is always the first item of the first group.
     */
    private void addDefaultItem(int type,ArrayList<DressingResource> list){
        // these types get no default (empty) item
        int tempType = TypeIDRelation.fromResId(type).getTypeId();
        if(    tempType==-3||
                tempType==1||
                tempType==2
                ){
        }else{
            list.add(new DressingResource());
        }

    }
    /**
     * When ifFetch is true, jsonList stays empty and the server is always asked. When it is false,
     * a type from 435 to 442 reads its own cache key. Any other type has no key, so it too goes to
     * the server.
     */
    private void loadCachedDressings(final int type, final int gender, boolean ifFetch) {
        String jsonList = "";
        if (!ifFetch) {
            switch (type) {
                case 435:
                    jsonList = SharedPreferencesManager.getInstance().getString("cache_cheek_list1", "");
                    break;
                case 436:
                    jsonList = SharedPreferencesManager.getInstance().getString("cache_hair_list1", "");
                    break;
                case 437:
                    jsonList = SharedPreferencesManager.getInstance().getString("cache_beard_list1", "");
                    break;
                case 438:
                    jsonList = SharedPreferencesManager.getInstance().getString("cache_glasses_list1", "");
                    break;
                case 439:
                    jsonList = SharedPreferencesManager.getInstance().getString("cache_eyes_list1", "");
                    break;
                case 440:
                    jsonList = SharedPreferencesManager.getInstance().getString("cache_blusher_list1", "");
                    break;
                case 441:
                    jsonList = SharedPreferencesManager.getInstance().getString("cache_earring_list1", "");
                    break;
                case 442:
                    jsonList = SharedPreferencesManager.getInstance().getString("cache_accessories_list1", "");
                    break;
            }
        }
        // An empty string covers both no cache entry (the default "") and a forced fetch.
        if (StringUtils.isEmpty(jsonList)) {
            fetchDressings(type, gender);
        } else {
            ArrayList<DressingResourceResponse> dressingResourceResponseList = new ArrayList<>();
            Gson gson = new Gson();
            // Gson needs the anonymous TypeToken subclass to keep the generic element type. A
            // plain ArrayList.class would give maps instead of DressingResourceResponse objects.
            dressingResourceResponseList = gson.fromJson(jsonList, new TypeToken<ArrayList<DressingResourceResponse>>() {
            }.getType());
            //查看给谁换装
            if(headInfo.ageType == 1){
                if (type != 436 && type != 435) {
                    showDressings(type, gender, dressingResourceResponseList);
                } else {
                    ArrayList<DressingResourceResponse> list = new ArrayList<>();
                    for (int i = 0; i < dressingResourceResponseList.size(); i++) {
                        if (dressingResourceResponseList.get(i).getAgeRange() == 3) {
                            list.add(dressingResourceResponseList.get(i));
                        }
                    }
                    for (int i = 0; i < dressingResourceResponseList.size(); i++) {
                        if (dressingResourceResponseList.get(i).getAgeRange() != 3) {
                            list.add(dressingResourceResponseList.get(i));
                        }
                    }
                    showDressings(type, gender, list);
                }
            } else if(headInfo.ageType == 2){
                if (type != 436 && type != 435) {
                    showDressings(type, gender, dressingResourceResponseList);
                } else {
                    ArrayList<DressingResourceResponse> list = new ArrayList<>();
                    for (int i = 0; i < dressingResourceResponseList.size(); i++) {
                        if (dressingResourceResponseList.get(i).getAgeRange() == 2) {
                            list.add(dressingResourceResponseList.get(i));
                        }
                    }
                    for (int i = 0; i < dressingResourceResponseList.size(); i++) {
                        if (dressingResourceResponseList.get(i).getAgeRange() != 2) {
                            list.add(dressingResourceResponseList.get(i));
                        }
                    }
                    showDressings(type, gender, list);
                }
            } else {
                showDressings(type, gender, dressingResourceResponseList);
            }

        }
    }

    /**
     * The bundle keys "page", "cateItem" and "headuid" must match the ones initView reads back.
     * cate must be non-null, because initView calls getType on it.
     */
    public static NewDressingFragment newInstance(UIDressingCate cate, int page, String headuid) {

        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putParcelable("cateItem", cate);
        bundle.putString("headuid", headuid);
        NewDressingFragment dressingFragment = new NewDressingFragment();
        dressingFragment.setArguments(bundle);
        return dressingFragment;
    }

    /**
     * Rebuilds responseList from scratch. Each group keeps only the items whose gender equals the
     * requested gender or 0, and is copied into a new response with the same metadata. A group
     * with no matching item is dropped, along with any default item added to it. For example, item
     * genders [1,2,0] with gender 1 keep the first and third item.
     */
    private void showDressings(int type, int gender, ArrayList<DressingResourceResponse> dressingResourceResponseList) {
        responseList.clear();
        for (int i = 0; i < dressingResourceResponseList.size(); i++) {
            DressingResourceResponse response = new DressingResourceResponse();
            ArrayList<DressingResource> list = new ArrayList<>();
            if(i==0){
                addDefaultItem(type,list);
            }
            boolean ifAddList = false;
            for (int j = 0; j < dressingResourceResponseList.get(i).getItems().size(); j++) {
                if (dressingResourceResponseList.get(i).getItems().get(j).getGender() == gender ||
                        dressingResourceResponseList.get(i).getItems().get(j).getGender() == 0) {
                    ifAddList = true;
                    list.add(dressingResourceResponseList.get(i).getItems().get(j));
                }
            }
            if (ifAddList) {
                response.setAgeRange(dressingResourceResponseList.get(i).getAgeRange());
                response.setCategoryId(dressingResourceResponseList.get(i).getCategoryId());
                response.setGender(dressingResourceResponseList.get(i).getGender());
                response.setName(dressingResourceResponseList.get(i).getName());
                response.setItems(list);
                responseList.add(response);
            }
        }
        // The empty view is hidden here, so any successful display, even one with no groups left,
        // replaces an earlier error view.
        emptyLayout.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.VISIBLE);
        // A new adapter is created on each call and replaces the old one in the RecyclerView. The
        // click listener below is therefore attached to each new adapter.
        adapter = new NewDressingAdapter(activity, responseList,cateId,headInfo.headUID,cate.getState());
        // A click in the adapter empties the list and reloads from the server, so the groups are
        // rebuilt from fresh data.
        adapter.clickListener = new NewDressingAdapter.DressingClickListener() {
            @Override
            public void onDressingClick() {
                responseList.clear();
                adapter.notifyDataSetChanged();
                loadData(true);
            }
        };
        recyclerDressing.setAdapter(adapter);
        UIUtil.getInstance().dismissDialog();
        swipeLayout.setRefreshing(false);
    }

    /**
     * Called by the SwipeRefreshLayout gesture. The adapter can still be null if no load has
     * finished yet, hence the check.
     */
    @Override
    public void onRefresh() {
        responseList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        loadData(true);
    }

    @Override
    public void initActivity() {
        activity = (NewDressingActivity) getActivity();
        updateCateListener = (UpdateCateListerner) activity;
    }

    /**
     * The head is looked up in HeadManager first and only then in HeadManagerContacts. loadData
     * reads headInfo's gender and ageType without a null check.
     */
    @Override
    public void initView() {
        page = getArguments().getInt("page");
        cate = getArguments().getParcelable("cateItem");
        cateId = cate.getType();
        String headUId = getArguments().getString("headuid");
        headInfo = HeadManager.getInstance().getHeadInfoByID(headUId);
        if(headInfo==null){
            headInfo = HeadManagerContacts.getInstance().getHeadInfoByID(headUId);

        }
        swipeLayout = thisView.findViewById(R.id.swipe_layout);
        recyclerDressing = thisView.findViewById(R.id.recycler_dressing);
        emptyLayout = thisView.findViewById(R.id.rl_empty);
        retryButton = thisView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
        swipeLayout.setOnRefreshListener(this);
        // With scale set to true, the spinner grows as it moves from -20 to 100 pixels from the
        // top.
        swipeLayout.setProgressViewOffset(true, -20, 100);
        swipeLayout.setColorSchemeResources(R.color.swiperefresh_color1);
        // A span count of 1 puts each group of responseList on its own full-width row.
        layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerDressing.setLayoutManager(layoutManager);
        recyclerDressing.setNestedScrollingEnabled(false);
        recyclerDressing.setHasFixedSize(true);
    }

    /**
     * Shows the spinner before loading. showDressings or a fallback path turns it off again. The
     * head's gender is converted with gender2NDGender, and this value is compared against each
     * item's gender.
     */
    void loadData(boolean ifFetch) {
        swipeLayout.setRefreshing(true);
        loadDressings(cateId, headInfo.gender2NDGender(), ifFetch);
    }

    /**
     * The flag makes the next successful fetch call onDressingRefresh even when the category state
     * is not 1, and that success clears it again. The cache is skipped so that items with new VIP
     * status are loaded.
     */
    @Override
    public void onVipChanged() {
        super.onVipChanged();
        vipChanged = true;
        responseList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        loadData(true);
    }


    /**
     * The server result is cached under the same key loadCachedDressings reads, then shown. Types
     * outside 435 to 442 are never cached.
     */
    private void fetchDressings(final int type, final int gender) {
        SSDataProvider.INSTANCE.getDressingResourceByCateId(activity, type, new SSDataProvider.DressingResourceGetListerner() {

            @Override
            public void onSuccess(@NotNull ArrayList<DressingResourceResponse> DressingResourceResponseList) {
                //vip锁的特殊处理
                if (cate.getState() == 1 || vipChanged) {
                    updateCateListener.onDressingRefresh(type);
                    // Reset so that one VIP change triggers only one category refresh.
                    vipChanged = false;
                }

                Gson gson = new Gson();
                String json = gson.toJson(DressingResourceResponseList);
                switch (type) {
                    case 435:
                        SharedPreferencesManager.getInstance().putString("cache_cheek_list1", json);
                        break;
                    case 436:
                        SharedPreferencesManager.getInstance().putString("cache_hair_list1", json);
                        break;
                    case 437:
                        SharedPreferencesManager.getInstance().putString("cache_beard_list1", json);
                        break;
                    case 438:
                        SharedPreferencesManager.getInstance().putString("cache_glasses_list1", json);
                        break;
                    case 439:
                        SharedPreferencesManager.getInstance().putString("cache_eyes_list1", json);
                        break;
                    case 440:
                        SharedPreferencesManager.getInstance().putString("cache_blusher_list1", json);
                        break;
                    case 441:
                        SharedPreferencesManager.getInstance().putString("cache_earring_list1", json);
                        break;
                    case 442:
                        SharedPreferencesManager.getInstance().putString("cache_accessories_list1", json);
                        break;
                }
                showDressings(type, gender, DressingResourceResponseList);
            }

            @Override
            public void onFail(@Nullable ServerErrorTypes error) {
                UIUtil.getInstance().dismissDialog();
                responseList.clear();

                String jsonList = "";
                switch (cateId) {
                    case 435:
                        jsonList = SharedPreferencesManager.getInstance().getString("cache_cheek_list1", "");
                        break;
                    case 436:
                        jsonList = SharedPreferencesManager.getInstance().getString("cache_hair_list1", "");
                        break;
                    case 437:
                        jsonList = SharedPreferencesManager.getInstance().getString("cache_beard_list1", "");
                        break;
                    case 438:
                        jsonList = SharedPreferencesManager.getInstance().getString("cache_glasses_list1", "");
                        break;
                    case 439:
                        jsonList = SharedPreferencesManager.getInstance().getString("cache_eyes_list1", "");
                        break;
                    case 440:
                        jsonList = SharedPreferencesManager.getInstance().getString("cache_blusher_list1", "");
                        break;
                    case 441:
                        jsonList = SharedPreferencesManager.getInstance().getString("cache_earring_list1", "");
                        break;
                    case 442:
                        jsonList = SharedPreferencesManager.getInstance().getString("cache_accessories_list1", "");
                        break;
                }

                if (StringUtils.isEmpty(jsonList)) {
                    // With no cache and no error object, only the spinner is stopped. The current
                    // list, already cleared above, stays empty and the empty view is not shown.
                    if (error == null) {
                        swipeLayout.setRefreshing(false);
                        return;
                    }
                    // The empty view with its retry button is shown only when handleServerError
                    // returns a non-zero value. The visibility change is posted to the main
                    // handler.
                    if (UIUtil.handleServerError(error) != 0) {
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                emptyLayout.setVisibility(View.VISIBLE);
                                swipeLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    ArrayList<DressingResourceResponse> dressingResourceResponseList = new ArrayList<>();
                    Gson gson = new Gson();
                    dressingResourceResponseList = gson.fromJson(jsonList, new TypeToken<ArrayList<DressingResourceResponse>>() {
                    }.getType());

                    // The same age-range reordering as in loadCachedDressings, here based on
                    // cateId and the head's current gender.
                    if(headInfo.ageType == 1){
                        if (cateId != 436 && cateId != 435) {
                            showDressings(cateId, headInfo.gender2NDGender(), dressingResourceResponseList);
                        } else {
                            ArrayList<DressingResourceResponse> list = new ArrayList<>();
                            for (int i = 0; i < dressingResourceResponseList.size(); i++) {
                                if (dressingResourceResponseList.get(i).getAgeRange() == 3) {
                                    list.add(dressingResourceResponseList.get(i));
                                }
                            }
                            for (int i = 0; i < dressingResourceResponseList.size(); i++) {
                                if (dressingResourceResponseList.get(i).getAgeRange() != 3) {
                                    list.add(dressingResourceResponseList.get(i));
                                }
                            }
                            showDressings(cateId, headInfo.gender2NDGender(), list);
                        }
                    } else if(headInfo.ageType == 2){
                        if (cateId != 436 && cateId != 435) {
                            showDressings(cateId, headInfo.gender2NDGender(), dressingResourceResponseList);
                        } else {
                            ArrayList<DressingResourceResponse> list = new ArrayList<>();
                            for (int i = 0; i < dressingResourceResponseList.size(); i++) {
                                if (dressingResourceResponseList.get(i).getAgeRange() == 2) {
                                    list.add(dressingResourceResponseList.get(i));
                                }
                            }
                            for (int i = 0; i < dressingResourceResponseList.size(); i++) {
                                if (dressingResourceResponseList.get(i).getAgeRange() != 2) {
                                    list.add(dressingResourceResponseList.get(i));
                                }
                            }
                            showDressings(cateId, headInfo.gender2NDGender(), list);
                        }
                    } else {
                        showDressings(cateId, headInfo.gender2NDGender(), dressingResourceResponseList);
                    }
                }
                // Runs after every path that does not return early, including after showDressings,
                // which has already stopped the spinner.
                swipeLayout.setRefreshing(false);
            }
        });
    }


    /**
     * refresh为false时 直接显示缓存数据 为true时调用接口 请求后显示
     */
    private void loadDressings(final int type, final int gender, boolean refresh) {
        loadCachedDressings(type, gender, refresh);
    }

    /**
     * The inflated layout must contain the swipe_layout, recycler_dressing, rl_empty and btn_retry
     * ids that initView looks up.
     */
    @Override
    public int getLayoutID() {
        return R.layout.fragment_new_dressing;
    }

    /**
     * The first load reads the cache when one exists, and reaches the server only for an empty or
     * unknown category.
     */
    @Override
    public void initData() {
        loadData(false);
    }
}

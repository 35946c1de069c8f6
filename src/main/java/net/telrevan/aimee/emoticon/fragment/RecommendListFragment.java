/*
 * Shows one theme's emoticons in a grid with pull-to-refresh, and sends taps either to a share
 * dialog or to a purchase flow. loadData fetches a page through EmoticonRequestManager. If the
 * result is short it asks once more, then posts to the UI thread to replace or append to items,
 * the list the adapter displays. After each change, querySkuDetails attaches store prices to
 * package rows, and for theme -3 insertLatestEmoticons splices in a latest block. startPurchase
 * picks store billing or the local payment platform, each behind the visitor/login step. The
 * loading flag allows one load at a time, and clickLocked ignores repeat taps for one second.
 */
package net.telrevan.aimee.emoticon.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.datas.entities.EmoticonThemeBean;
import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.datas.entities.remote.LastedEmoticonResponse;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.entities.remote.ServerBaseBean;
import net.telrevan.aimee.pay.billing.util.SkuDetails;
import com.raltanor.datas.listeners.EmoticonLoadLastedListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.advs.GoogleAdUtil;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.emoticon.activity.EmoticonScrollingActivity;
import net.telrevan.aimee.emoticon.adapter.RecommendRecyclerViewAdapter;
import net.telrevan.aimee.emoticon.dialog.EmoticonShareDialog;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;
import net.telrevan.aimee.emoticon.listenerinterface.EmoticonItemClickListener;
import net.telrevan.aimee.emoticon.listenerinterface.EmoticonOnCallBack;
import net.telrevan.aimee.emoticon.operate.ETransformUtil;
import net.telrevan.aimee.emoticon.operate.EmoticonRequestManager;
import net.telrevan.aimee.emoticon.operate.PaidEmoticonUtil;
import net.telrevan.aimee.emoticon.util.LoadingState;
import net.telrevan.aimee.emoticon.util.LocalEmotionUtil;
import net.telrevan.aimee.emoticon.view.countdownview.CountDownUtil;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.pay.activity.PaymentVirtualActivity;
import net.telrevan.aimee.pay.billing.BillingUtil;
import net.telrevan.aimee.pay.enties.local.PaymentPlat;
import net.telrevan.aimee.pay.enties.remote.SubmitVirtualOrderResponse;
import net.telrevan.aimee.pay.interfaces.OnChoosePaymentCallback;
import net.telrevan.aimee.pay.operators.RemoteDataManager;
import net.telrevan.aimee.pay.util.PaymentUtil;
import net.telrevan.aimee.set.listener.TargetPointLoginSuccessCallBack;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.set.operators.VisitorAccountManager;
import net.telrevan.aimee.share.bean.SharePlatforms;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.loading.MyProgressDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.event.EventTypes;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.event.operators.EventManager;

/**
 * Fragment that serves as its own pull-to-refresh listener and as the click listener for the empty
 * view's retry button.
 */
public class RecommendListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener ,View.OnClickListener{

	private static String logTag = "RecommendListFragment";

	private View rootView;

	private SwipeRefreshLayout swipeLayout;
	private RecyclerView recyclerView;
	private GridLayoutManager layoutManager;
	private RecommendRecyclerViewAdapter adapter;

	/**
	 * Read from the ARG_PAGE argument; in this class it only appears in log messages.
	 */
	private int pageIndex;
	/**
	 * The theme's classID from the THEME_ID argument. It is sent with every list request and with
	 * adapter loading states, and the value -3 enables the latest-emoticons block.
	 */
	private int themeId;
	/**
	 * Shared with the adapter through setData. After a successful getnew with a non-empty result,
	 * this field points to the list object the request callback returned.
	 */
	private List<EmoticonItemBean> items = new ArrayList<>();

	/**
	 * Set in onCreateView by casting the host activity, so it is null before the view is created.
	 */
	protected EmoticonScrollingActivity activity;
	/**
	 * Grid column count. Rows that are not single emoticons span all of these columns.
	 */
	int spanCount;
	private boolean purchasing = false;
	/**
	 * Allows only one load at a time. Both request callbacks clear it before doing anything else,
	 * and onDestroy clears it too.
	 */
	private boolean loading = false;
	private android.view.View emptyView;
	private android.widget.ImageView emptyImageView;
	private android.widget.TextView emptyTitleText;
	private android.widget.TextView emptyContentText;
	private android.widget.TextView emptyButton;
	private MyProgressDialog progressDialog;
	private EmoticonShareDialog shareDialog;
	/**
	 * Blocks repeat taps. startPurchase and onEmoticonClicked set it, and it is cleared 1000 ms
	 * later or by the SKU query callbacks.
	 */
	private boolean clickLocked = false;

	/**
	 * Puts the page index and the theme's classID into the arguments, where onCreate reads them
	 * back. bean must not be null.
	 */
	public static RecommendListFragment newInstance(EmoticonThemeBean bean,
			int pageIndex) {
		Print.i(logTag, logTag, "newInstance");
		Bundle args = new Bundle();
		args.putInt("ARG_PAGE", pageIndex);
		args.putInt("THEME_ID", bean.classID);
		RecommendListFragment fragment = new RecommendListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Print.i(logTag, logTag, "onCreate" + pageIndex);
		// Assumes the fragment was built by newInstance; without arguments, getArguments() returns
		// null.
		themeId = getArguments().getInt("THEME_ID");
		pageIndex = getArguments().getInt("ARG_PAGE");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Print.i(logTag, logTag, "onCreateView" + pageIndex);
		rootView = inflater.inflate(R.layout.list_fragment, null);
		// The host must be an EmoticonScrollingActivity, otherwise this cast throws
		// ClassCastException.
		activity = (EmoticonScrollingActivity) getActivity();
		// initViews must run before loadData, because loadData uses swipeLayout, adapter and
		// recyclerView.
		initViews();
		// The first load shows the spinner with retry false, so a result of fewer than 60 entries
		// triggers one more request.
		loadData("getnew", true, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Print.i(logTag, logTag, "onActivityCreated" + pageIndex);
	}

	@Override
	public void onStart() {
		super.onStart();
		Print.i(logTag, logTag, "onStart" + pageIndex);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		Print.i(logTag, logTag, "onStop" + pageIndex);
	}

	protected void initViews() {
		spanCount = LocalEmotionUtil.getColumnCount(false);
		emptyView = rootView.findViewById(R.id.emoticon_empty_view);
		emptyImageView = (ImageView) rootView.findViewById(R.id.empty_imageView);
		emptyTitleText = (TextView)rootView.findViewById(R.id.empty_content1);
		emptyContentText = (TextView)rootView.findViewById(R.id.empty_content2);
		emptyButton = (TextView)rootView.findViewById(R.id.empty_button);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		layoutManager = new GridLayoutManager(activity, spanCount);
		emptyButton.setOnClickListener(this);
		// Stays hidden until updateEmptyView sees an empty list after a load.
		emptyView.setVisibility(View.GONE);


		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
		swipeLayout.setOnRefreshListener(this);
		// Scales the spinner in and moves it from -20 to 100 pixels from the top.
		swipeLayout.setProgressViewOffset(true, -20, 100);
		swipeLayout.setColorSchemeResources(R.color.swiperefresh_color1);
		// The lookup reads the adapter field assigned below. This works because spans are only
		// asked for during layout, after setAdapter.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// single emoticons take one cell, all other rows span the full width
				if (adapter.getItemViewType(position) == 2) {
					return 1;
				} else {
					return spanCount;
				}
			}
		});
		recyclerView.setLayoutManager(layoutManager);
		// A tap on a whole row goes straight to purchase. A tap on a single emoticon first handles
		// its hot mark, then either gates it behind payment or opens sharing.
		adapter = new RecommendRecyclerViewAdapter(activity, new EmoticonItemClickListener() {
			@Override
			public void onItemClick(EmoticonItemBean itemBean) {
				startPurchase(itemBean);
			}

			@Override
			public void onEmoticonClick(View resIdView,View hotSignView,EmoticonBean emoticonBean, EmoticonItemBean beanItem) {
				try {
					// State 1 marks an emoticon as new. The row's hot flag is cleared and the mark
					// is recorded through DataManager, while onEmoticonClicked later resets the
					// state itself.
					if (emoticonBean.state==1){
						beanItem.resourceLst.isShowHot=false;
						markTipsShown(emoticonBean.parID,emoticonBean.resID);
					}
					if (Util.isDebug){
						new SystemBlackToast(activity,emoticonBean.resID,1);
					}
					// A paid emoticon opens the purchase flow unless the user has a subscription.
					// A free emoticon, or any emoticon for a subscriber, is logged to both event
					// trackers and opens the share dialog.
					if (!GoogleSubscriptionUtil.isSubscribed&& emoticonBean.isNeedPay==ETransformUtil.payCharge) {
						startPurchase(beanItem);
					} else {
						EventManager.instance.logEvent(EventTypes.Emoticon_Click_Emotion,emoticonBean.resID);
						FBEvent.logEvent(FBEventTypes.Home_EmoticonName,new String[]{emoticonBean.resID});
						onEmoticonClicked(resIdView, hotSignView,beanItem, emoticonBean);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				switch (newState) {
					default:
						return;
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Hides the error view and forces a full reload with the spinner. retry is true, so a
		// short result is shown as it is.
		if (v.getId() == R.id.empty_button){
			emptyView.setVisibility(View.GONE);
			loadData("getnew", true, true);
		}

	}

	/**
	 * Redraws the current items without fetching anything.
	 */
	public void refreshList() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reloads only when nothing is held, always as a getnew with spinner and retry. For example, a
	 * page whose first load failed reloads, while a page with items does nothing.
	 */
	public void loadIfEmpty(String loadType, boolean isShowError) {
		if (items == null || items.size() <= 0) {
			loadData("getnew", true, true);
		}
	}

	/**
	 * "getnew" replaces the whole list; any other loadType appends the next page and needs
	 * existing items. retry is passed to the request and also stops the re-request on a short
	 * result.
	 */
	public void loadData(final String loadType,
						 final boolean showRefresh, final boolean retry) {
		// While a load runs, a getnew call only shows the spinner and is otherwise dropped, and a
		// paging call is dropped silently.
		if (!loading){
			loading = true;
			Print.i(logTag, logTag, "RecommendListFragment pagerAdapter loadType = " + loadType + " chanelThemeID =" + themeId);
			// Stays 0 for getnew. For paging it holds the ThemeID of the last type-2 row with a
			// dataList, found by scanning from the end, and is passed to getThemeFinalShowData.
			int themeIDFirst = 0;

			if (loadType.equalsIgnoreCase("getnew")){
				if (showRefresh){
					swipeLayout.setRefreshing(true);
				}
			} else if (items!=null&&items.size()>0){
				// Shows the adapter's loading footer while the next page is fetched.
				adapter.setLoadingState(LoadingState.loading,themeId);

				if (items!=null&&items.size()>0){
					for (int i = items.size()-1;i>=0;--i){
						if (items.get(i)!=null&&items.get(i).type==2&&items.get(i).dataList!=null)
						{
							themeIDFirst = items.get(i).dataList.ThemeID;
							break;
						}
					}
				}
			}else {
				// Paging with no items makes no request, so the flag must be released here or
				// every later load would be blocked.
				loading = false;
				return;
			}

			EmoticonRequestManager.instance().getThemeFinalShowData(activity, loadType,themeIDFirst, themeId, new EmoticonOnCallBack() {
				@Override
				public void onSuccess(final List<EmoticonItemBean> list) {
					Print.i(logTag, logTag, "RecommendListFragment pagerAdapter onSuccess loadType = " + loadType + " chanelThemeID =" + themeId);
					// Cleared before the possible recursive call, so that call passes the loading
					// guard.
					loading = false;
					// For example, if the first load returns 40 entries with retry false, one more
					// request is made with retry true. If that also returns 40, they are
					// displayed, because retry now stops further requests.
					if (list.size() < 60&&!retry){
						loadData(loadType,showRefresh,true);
					}else {
						// All changes to items and the adapter are posted to the RecyclerView's
						// thread, the UI thread.
						recyclerView.post(new Runnable() {
							@Override
							public void run() {
								if (loadType.equalsIgnoreCase("getnew")){
									// After clearing, items takes the result list when it is
									// non-empty; an empty result leaves items empty, which
									// updateEmptyView turns into the retry screen.
									items.clear();
									if (list != null && list.size() > 0) {
										items = list;
									}
									adapter.setData(items);
									adapter.notifyDataSetChanged();
									// Fetches store prices for the new package rows, then the
									// latest block is added when the theme is -3.
									querySkuDetails(items, null);
									swipeLayout.setRefreshing(false);
									UIUtil.getInstance().dismissDialog();
									insertLatestEmoticons();
								}else {
									if (list != null && list.size() > 0) {
										// Checks for a page already loaded. If the last type-2 row
										// in items has ThemeID 57 and any type-2 row in the new
										// page also has ThemeID 57, exist becomes true and the
										// page is dropped.
										boolean exist = false;
										List<EmoticonItemBean> beans = list;
										if (items!=null&&items.size()>0){
											int itemsThemeID = 0;
											for (int i = items.size() - 1; i >= 0; --i) {
												if (items.get(i) != null && items.get(i).type == 2 && items.get(i).dataList != null) {
													itemsThemeID = items.get(i).dataList.ThemeID;
													for (int j=0;j<beans.size();++j){
														EmoticonItemBean beanItem = beans.get(j);
														if (beanItem!=null&&beanItem.type == 2 && beanItem.dataList != null&&itemsThemeID==beanItem.dataList.ThemeID){
															exist = true;
															break;
														}
													}
													break;
												}
											}
										}
										if (!exist){
											items.addAll(beans);
											adapter.setData(items);
											adapter.notifyDataSetChanged();
											querySkuDetails(items, null);
										}
									}else {
										// An empty page means there is nothing further, so the
										// footer shows the end state.
										adapter.setLoadingState(LoadingState.loadEnd,themeId);
									}
								}
								// Both branches stop the spinner and let updateEmptyView choose
								// between the list and the error screen.
								swipeLayout.setRefreshing(false);
								updateEmptyView();
							}
						});

					}
				}

				@Override
				public void onFail(ServerErrorTypes err) {
					Print.i(logTag, logTag, "RecommendListFragment pagerAdapter fail loadType = " + loadType + " chanelThemeID =" + themeId);
					loading = false;
					recyclerView.post(new Runnable() {
						@Override
						public void run() {
							// A failed getnew drops all held rows so the retry screen appears. A
							// failed page keeps the rows and shows the error footer.
							if (loadType.equalsIgnoreCase("getnew")){
								if (items!=null&&items.size()>0){
									items.clear();
									adapter.setData(items);
									adapter.notifyDataSetChanged();
								}
								updateEmptyView();
							}else {
								adapter.setLoadingState(LoadingState.loadError,themeId);
							}
							swipeLayout.setRefreshing(false);
							UIUtil.getInstance().dismissDialog();
						}
					});

				}
			},retry);
		}else {
			if (loadType.equalsIgnoreCase("getnew")){
				swipeLayout.setRefreshing(true);
			}

		}
	}

	/**
	 * Only theme -3 gets the block, and only once: rows with dataType 1 mark it. It is checked
	 * before the request and again in the response, in case another call inserted the block
	 * meanwhile.
	 */
	void insertLatestEmoticons() {
		if (themeId != -3) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).dataType == 1) {
				return;
			}
		}
		DataManager.Inst(activity).requestLastedEmoticon(activity, "aimee_and",6, new EmoticonLoadLastedListener() {
			@Override
			public void success(LastedEmoticonResponse downloadEmoticonResponse) {
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).dataType == 1) {
						return;
					}
				}

				// A null response or one with no resources leaves the list unchanged.
				if (downloadEmoticonResponse == null || downloadEmoticonResponse.ResourceLst.size() <= 0)
					return;

				// A positive NextRemainingTime drives the countdown directly. Otherwise the
				// countdown runs to 23:59:59.999 today; at 22:00:00 that gives 7,199,999 ms.
				long startMills = downloadEmoticonResponse.NextRemainingTime;
				if (startMills <= 0) {
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY, 23);
					calendar.set(Calendar.MINUTE, 59);
					calendar.set(Calendar.SECOND, 59);
					calendar.set(Calendar.MILLISECOND, 999);
					long currentMills = new Date().getTime();
					long endMills = calendar.getTimeInMillis();
					startMills = endMills - currentMills;
				}
				CountDownUtil.getInstance().start(startMills);


				ArrayList<EmoticonItemBean> emoticonItemBeans = new ArrayList<>();
				// The header row is type 0, so the span lookup stretches it across all columns.
				EmoticonItemBean emoticonItemBean = new EmoticonItemBean();
				emoticonItemBean.titleName = activity.getString(R.string.emoticons_categories_latest2);
				emoticonItemBean.type = 0;
				emoticonItemBean.dataType = 1;
				emoticonItemBeans.add(emoticonItemBean);
				for (ResourceLst resourceLst : downloadEmoticonResponse.ResourceLst) {
					// Each resource becomes a type-2 single-cell row with no dataList, so paging
					// scans and SKU queries skip it.
					EmoticonItemBean singleEmoticonItemBean = new EmoticonItemBean();
					DataList dataList = new DataList();
					dataList.Price = null;
					singleEmoticonItemBean.dataList = null;
					ETransformUtil.setHotData(resourceLst);
					singleEmoticonItemBean.resourceLst = resourceLst;
					singleEmoticonItemBean.dataType = 1;
					singleEmoticonItemBean.type = 2;
					emoticonItemBeans.add(singleEmoticonItemBean);
				}
				ETransformUtil.addEmptyBean(emoticonItemBeans, downloadEmoticonResponse.ResourceLst.size(),false);
				// insert before the first item that is neither dataType 2 nor an empty filler
				int insertPos = 0;
				// The existing rule in practice: with items [dataType 2, dataType 2, filler,
				// dataType 0, ...] the block goes at index 3. If no row matches, insertPos stays 0
				// and the block goes at the top.
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).dataType != 2 && !items.get(i).emptyView) {
						insertPos = i;
						break;
					}
				}
				items.addAll(insertPos, emoticonItemBeans);
				adapter.setData(items);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void fail(ServerErrorTypes fail) {

			}
		});
	}

	/**
	 * Collects the first PlatFormID of each package row, queries the store through BillingUtil,
	 * and stores each matching SkuDetails on the row's dataList. callback is null for list loads
	 * and non-null when called from startPurchase.
	 */
	private void querySkuDetails(final List<EmoticonItemBean> items, final InitPaymentCallback callback) {
		if (items == null || items.size() <= 0) {
			return;
		}
		// Works on a copy, so later changes to items do not affect the matching when results
		// arrive.
		final List<EmoticonItemBean> pending = new ArrayList<>();
		pending.addAll(items);
		List<String> skuList = new ArrayList<>();
		for (EmoticonItemBean item : pending) {
			// Only type-1 rows with a dataList add a SKU, and rows with an empty ID are left out
			// of the query.
			if (item == null || item.type != 1 || item.dataList == null)
				continue;
			DataList dataList = item.dataList;
			String skuId = null;
			if (dataList.SkuIdList != null && !dataList.SkuIdList.isEmpty()) {
				skuId = dataList.SkuIdList.get(0).PlatFormID;
			}
			if (!TextUtils.isEmpty(skuId)) {
				skuList.add(skuId);
			}
		}
		BillingUtil.querySkuDetails(activity, skuList, 101, new BillingUtil.OnCallback() {
			@Override
			public void onFailed(SkuDetails skuDetails) {
				// On failure the caller learns that purchase is unavailable; rows keep whatever
				// details they already had.
				if (callback != null) {
					callback.onPurchaseUnavailable();
				}
				if (skuDetails == null) {
					return;
				}
			}

			@Override
			public void onSkuDetailsLoaded(List<SkuDetails> list) {
				// Matching covers every pending row with a dataList and compares IDs without
				// regard to case. A row without SkuIdList compares against "".
				for (EmoticonItemBean item : pending) {
					if (item == null || item.dataList == null)
						continue;
					DataList dataList = item.dataList;
					String skuId = "";
					if (dataList.SkuIdList != null && !dataList.SkuIdList.isEmpty()) {
						skuId = dataList.SkuIdList.get(0).PlatFormID;
					}
					for (SkuDetails skuDetails : list) {
						if (skuDetails != null && skuDetails.getSku().equalsIgnoreCase(skuId)) {
							dataList.skuDetails = skuDetails;
							break;
						}
					}
				}
				// refresh original list.
				int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
				adapter.notifyDataSetChanged();
				// Keeps the position in range: with 10 rows, -1 (RecyclerView.NO_POSITION) becomes
				// 0 and 15 becomes 9.
				firstVisiblePosition = (firstVisiblePosition < 0) ? 0 : (firstVisiblePosition > adapter.getData().size() - 1) ? adapter.getData().size() - 1 : firstVisiblePosition;
				if (adapter.getData().size() > 0) {
					recyclerView.smoothScrollToPosition(firstVisiblePosition);
				}
				// Runs after the details are attached, so startPurchase can check skuDetails again
				// right away.
				if (callback != null) {
					callback.onPurchaseReady();
				}
			}

			@Override
			public void onSuccess() {

			}
		});
	}

	/**
	 * With no items, shows the network error picture, title and retry button and hides the second
	 * text line; otherwise hides the whole empty view.
	 */
	private void updateEmptyView(){
		if (items!=null&&items.size()>0){
			emptyView.setVisibility(View.GONE);
		}else {
			emptyView.setVisibility(View.VISIBLE);

			emptyImageView.setVisibility(View.VISIBLE);
			emptyTitleText.setVisibility(View.VISIBLE);
			emptyButton.setVisibility(View.VISIBLE);

			emptyImageView.setImageResource(R.drawable.a_not_wifi);
			emptyTitleText.setText(activity.getString(R.string.error_html_tips));
			emptyContentText.setVisibility(View.GONE);
			emptyButton.setText(activity.getString(R.string.error_html_retry));

		}
	}

	/**
	 * Ignores rows without dataList and repeat taps within a second. Without skuDetails, store
	 * billing first queries this item's SKU and retries, while local payment goes to
	 * buyWithPaymentPlatform. With skuDetails the item is bought through buyWithBilling.
	 */
	private void startPurchase(final EmoticonItemBean item) {
		final DataList dataList = item.dataList;
		if (dataList == null) return;
		if (clickLocked) return;
		clickLocked = true;
		unlockClickAfterDelay();
		if (dataList.skuDetails == null) {
			if (!LanguageManager.useLocalPayment()) {
				// The query and its toasts run on the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						List<EmoticonItemBean> items = new ArrayList<EmoticonItemBean>();
						items.add(item);
						querySkuDetails(items, new InitPaymentCallback() {
							@Override
							public void onPurchaseReady() {
								// Releases the lock set above, since the recursive startPurchase
								// would otherwise return immediately.
								clickLocked = false;
								// Recursion happens only when details were found, so a SKU the
								// store does not know ends in the region toast instead of a loop.
								if (item.dataList.skuDetails != null) {
									startPurchase(item);
								} else {
									new SystemBlackToast(activity, activity
											.getString(R.string.emoticons_purchase_notavailableinregion)).show();
								}
							}

							@Override
							public void onPurchaseUnavailable() {
								clickLocked = false;
								new SystemBlackToast(activity, activity
										.getString(R.string.emoticons_purchase_notavailableinregion)).show();
							}
						});
					}
				});
				return;
			} else {
				purchasing = true;
				// For a user who is not logged in, a full login only refreshes the activity and a
				// visitor continue buys. For a logged-in user, both outcomes go on to buy.
				if (!UserInfoManager.isLogin()) {
					VisitorAccountManager.getInstance().visitorOperate(activity,
							VisitorAccountManager.ShowLoginFormat.BuyEmoticon,
							new TargetPointLoginSuccessCallBack() {
								@Override
								public void success() {
									if (activity!=null){
										activity.updateLoginState();
										activity.refreshData();
									}
								}

								@Override
								public void visitorSuccess() {
									buyWithPaymentPlatform(dataList);
								}
							});
				} else {
					VisitorAccountManager.getInstance().visitorOperate(activity,
							VisitorAccountManager.ShowLoginFormat.BuyEmoticon,
							new TargetPointLoginSuccessCallBack() {
								@Override
								public void success() {
									if (activity!=null){
										activity.updateLoginState();
									}
									buyWithPaymentPlatform(dataList);
								}

								@Override
								public void visitorSuccess() {
									buyWithPaymentPlatform(dataList);
								}
							});
				}
				return;
			}
		}
		// Same login split as the local-payment branch, but purchase goes through store billing
		// with the known SkuDetails.
		if (!UserInfoManager.isLogin()) {
			VisitorAccountManager.getInstance().visitorOperate(activity,
					VisitorAccountManager.ShowLoginFormat.BuyEmoticon,
					new TargetPointLoginSuccessCallBack() {
						@Override
						public void success() {
							if (activity!=null){
								activity.updateLoginState();
								activity.refreshData();
							}
						}

						@Override
						public void visitorSuccess() {
							buyWithBilling(dataList);
						}
					});
		} else {
			VisitorAccountManager.getInstance().visitorOperate(activity,
					VisitorAccountManager.ShowLoginFormat.BuyEmoticon,
					new TargetPointLoginSuccessCallBack() {
						@Override
						public void success() {
							if (activity!=null){
								activity.updateLoginState();
							}
							buyWithBilling(dataList);
						}

						@Override
						public void visitorSuccess() {
							buyWithBilling(dataList);
						}
					});
		}
	}

	private void buyWithBilling(final DataList dataList) {
		purchasing = true;

		final int themeId = dataList.ThemeID;
		String skuId = "";
		if (dataList.SkuIdList != null && !dataList.SkuIdList.isEmpty()) {
			skuId = dataList.SkuIdList.get(0).PlatFormID;
		}
		EventManager.instance.logEvent(EventTypes.Emoticon_Btn_Pay);
		try {
			// Drops the first two characters of the formatted price before parsing. If the rest is
			// not a number, only this analytics event is skipped.
			String skuPrice = dataList.skuDetails.getPrice().substring(2);
			FBEvent.logEventWithValue(FBEventTypes.Home_Emoticons_Buy, Double.valueOf(skuPrice), new String[]{themeId + ""});
		}catch (Exception e){
			e.printStackTrace();
		}
		// The dialog is dismissed on either purchase outcome.
		progressDialog = MyProgressDialog.show(activity, "", "", true, true, null);

		// skuId is "" when the package has no SKU list; the ThemeID goes along as a string.
		BillingUtil.purchase(activity, skuId, themeId + "", dataList.skuDetails, true, new BillingUtil.OnCallback() {

			@Override
			public void onFailed(SkuDetails skuDetails) {
				if (progressDialog != null) progressDialog.dismiss();
			}

			@Override
			public void onSuccess() {
				recyclerView.post(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null) progressDialog.dismiss();
						//通知界面已经付钱
						purchasing = false;
						String purchasePackageId = null;
						// Marks every row of the bought theme as paid and records the package once
						// through PaidEmoticonUtil.
						for (EmoticonItemBean item : adapter.getData()) {
							if (item.dataList != null && item.dataList.ThemeID == themeId) {
								item.dataList.payState = ETransformUtil.userPaid;
								purchasePackageId = item.dataList.ThemeID + "";
							}
						}
						if (purchasePackageId != null) {
							PaidEmoticonUtil.addPackagePaid(purchasePackageId);
						}
						//记录当前页面位置
						int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
						adapter.notifyDataSetChanged();
						// Same clamping as in querySkuDetails, so the scroll target always stays
						// within the list.
						firstVisiblePosition = (firstVisiblePosition < 0) ? 0 : (firstVisiblePosition > adapter.getData().size() - 1) ? adapter.getData().size() - 1 : firstVisiblePosition;
						recyclerView.smoothScrollToPosition(firstVisiblePosition);
						new SystemBlackToast(activity, activity.getString(R.string.emoticons_purchasesuccessful_gotopurchased_notice)).show();
						try {
							String skuPrice = dataList.skuDetails.getPrice().substring(2);
							String skuPriceUnitCode = dataList.skuDetails.getCurrency();
							FBEvent.logEventWithValue(FBEventTypes.Home_Emoticons_Buy_Success,Double.valueOf(skuPrice), new String[]{themeId + "", skuPriceUnitCode});
							FBEvent.logPurchase(Double.valueOf(skuPrice), skuPriceUnitCode,themeId + "", dataList.ThemeName, "Main App");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) {

			}
		});
	}

	/**
	 * Submits an order for the theme, then opens PaymentVirtualActivity with the order as JSON.
	 * The chosen platform comes back through a static listener, and the payment is then started
	 * with it.
	 */
	private void buyWithPaymentPlatform(final DataList dataList) {
		final int themeId = dataList.ThemeID;
		EventManager.instance.logEvent(EventTypes.Emoticon_Btn_Pay);
		try {
			FBEvent.logEventWithValue(FBEventTypes.Home_Emoticons_Buy, dataList.Price.price, new String[]{themeId + ""});
		}catch (Exception e){
			e.printStackTrace();
		}
		UIUtil.getInstance().showLoading(activity, null);
		PaymentUtil.submitOrder(activity, themeId + "", 101, new PaymentUtil.OnCallback() {
			@Override
			public void onSuccess(final SubmitVirtualOrderResponse response) {
				Intent intent = new Intent(activity, PaymentVirtualActivity.class);
				try {
					// If serialization fails, the activity still starts, only without PARAM_JSON.
					intent.putExtra("PARAM_JSON", com.raltanor.utils.Util.toJSONString(response));
				} catch (Exception e) {
					e.printStackTrace();
				}
				UIUtil.getInstance().dismissDialog();
				// The static listener must be assigned before startActivity, so the new activity
				// can reach it when a platform is picked.
				PaymentVirtualActivity.paymentListener = new PaymentVirtualActivity.OnChoosePaymentListener() {

					@Override
					public void onPaymentChosen(final PaymentPlat paymentPlat) {
						RemoteDataManager.getInstance().startPayment(activity, paymentPlat, response, new OnChoosePaymentCallback() {
							@Override
							public void success(Object obj) {
								// Expects obj to be a ServerBaseBean, and handles it the same way
								// as a direct payment success.
								onPaymentSuccess((ServerBaseBean) obj);
							}

							@Override
							public void onPaymentSuccess(ServerBaseBean orderInfo) {
								recyclerView.post(new Runnable() {
									@Override
									public void run() {
										//通知界面已经付钱
										purchasing = false;
										// Only payState changes here. Unlike store billing,
										// PaidEmoticonUtil is not updated.
										for (EmoticonItemBean item : adapter.getData()) {
											if (item.dataList != null && item.dataList.ThemeID == themeId) {
												item.dataList.payState = ETransformUtil.userPaid;
											}
										}
										//记录当前页面位置
										int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
										adapter.notifyDataSetChanged();
										firstVisiblePosition = (firstVisiblePosition < 0) ? 0 : (firstVisiblePosition > adapter.getData().size() - 1) ? adapter.getData().size() - 1 : firstVisiblePosition;
										recyclerView.smoothScrollToPosition(firstVisiblePosition);
										new SystemBlackToast(activity, activity.getString(R.string.emoticons_purchasesuccessful_gotopurchased_notice)).show();
										try {
											EventManager.instance.logEvent(EventTypes.Emoticon_Payment_Success_Platform,response.OrderIds , paymentPlat.name());
											FBEvent.logEventWithValue(FBEventTypes.Home_Emoticons_Buy_Success,dataList.Price.price, new String[]{themeId + "", dataList.Price.unitCode});
											FBEvent.logPurchase(Double.valueOf(dataList.Price.price), dataList.Price.unitCode,themeId + "", dataList.ThemeName, "Main App");
										}catch (Exception e){
											e.printStackTrace();
										}
									}
								});
							}

							@Override
							public void failed(final ServerErrorTypes fail) {
								purchasing = false;
								UIUtil.getInstance().dismissDialog();
								// ERROR_OTHER shows a generic payment error toast on the UI
								// thread; other errors go to UIUtil.showServerError.
								if (fail == ServerErrorTypes.ERROR_OTHER) {
									recyclerView.post(new Runnable() {
										@Override
										public void run() {
											new SystemBlackToast(activity, activity.getString(R.string.shop_order_payment_paymenterror_popup)).show();
										}
									});
								} else {
									UIUtil.showServerError(fail);
								}
							}
						});
					}
				};
				activity.startActivity(intent);
			}

			@Override
			public void onError(final ServerErrorTypes fail) {
				// Order submission failures are reported the same way as payment failures.
				purchasing = false;
				UIUtil.getInstance().dismissDialog();
				if (fail == ServerErrorTypes.ERROR_OTHER) {
					recyclerView.post(new Runnable() {
						@Override
						public void run() {
							new SystemBlackToast(activity, activity.getString(R.string.shop_order_payment_paymenterror_popup)).show();
						}
					});
				} else {
					UIUtil.showServerError(fail);
				}
			}
		});
	}

	/**
	 * Ignores repeat taps, clears a new mark on the emoticon and hides its tip view, then opens
	 * sharing. The lock is released after one second.
	 */
	public void onEmoticonClicked(View resIdtipsView, View newTipsView,EmoticonItemBean emoticonItemBean, EmoticonBean mCurrentEmoticonBean) {
		if (clickLocked) return;
		clickLocked = true;
		if (mCurrentEmoticonBean.state==1){
			mCurrentEmoticonBean.state = 0;
			newTipsView.setVisibility(View.INVISIBLE);
		}
		showShareDialog(emoticonItemBean, mCurrentEmoticonBean);
		unlockClickAfterDelay();
	}

	private void showShareDialog(EmoticonItemBean emoticonItemBean, EmoticonBean mCurrentEmoticonBean) {
		// Only a dialog that is still showing is dismissed before it is replaced.
		if (shareDialog != null) {
			if (shareDialog.dialog.isShowing()) {
				shareDialog.dismiss();
				shareDialog = null;
			}
		}
		shareDialog = new EmoticonShareDialog(activity, emoticonItemBean);

		String resID = mCurrentEmoticonBean.resID;
		shareDialog.setPictureId(resID);
		// Requests an ad when the dialog opens. After a share, shouldShow is set so GoogleAdUtil
		// may show it.
		GoogleAdUtil.getInstance().loadAd(activity, new GoogleAdUtil.GoogleAdLoadedListener() {
			@Override
			public void onAdLoaded() {
			}
		});
		shareDialog.setCustomDialogClickListener(new EmoticonShareDialog.CustomDialogClickListener() {
			
			@Override
			public void onShared(SharePlatforms sharePlatforms) {
				GoogleAdUtil.getInstance().setShouldShow(true);
			}
			
			@Override
			public void onDismiss2() {
				// Drops the reference once the dialog closes, so the next tap creates a fresh
				// dialog.
				shareDialog=null;
			}
			
			@Override
			public void onCancel2() {
				
			}
		}).show();
	}

	private void unlockClickAfterDelay() {
		// Posted on the RecyclerView, so the unlock runs on the UI thread 1000 ms later.
		recyclerView.postDelayed(new Runnable() {
			@Override
			public void run() {
				clickLocked = false;
			}
		}, 1000);
	}

	private void markTipsShown(int classId,String resId) {
		// When the per-resource mark is accepted, the class-level flag is set to false as well.
		if (DataManager.Inst(activity).markTipsInfo(classId,resId)) {
			DataManager.Inst(activity).markTipsInfo(classId,false);
		}
	}

	@Override
	public void onRefresh() {
		loadData("getnew",false,true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Print.i(logTag, logTag, "onDestroyView" + pageIndex);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Print.i(logTag, logTag, "onDestroy" + pageIndex);
		// Releases the guard and empties both items and the adapter, so a new view starts without
		// stale rows.
		loading = false;
		if (items!=null&&items.size()>0){
			items.clear();
			if (adapter!=null&&adapter.getData()!=null&&adapter.getData().size()>0){
				adapter.setData(items);
				adapter.notifyDataSetChanged();
			}
		}
	}


	/**
	 * Used by querySkuDetails when it is called from startPurchase: ready once details are
	 * attached to the rows, unavailable when the store query fails.
	 */
	public interface InitPaymentCallback {
		void onPurchaseReady();

		void onPurchaseUnavailable();
	}


}

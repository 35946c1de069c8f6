/*
 * Shows emoticon search results in a grid, letting free items be shared at once and sending paid
 * items through an interstitial ad before sharing. initView builds the views, grid and adapter and
 * sets viewReady last. search always stores the query, but it only fetches once the view is ready
 * and no request is running, so a query set earlier is fetched when initData runs. Results from
 * SSDataProvider are filtered by the number of available heads and pushed to the adapter, and then
 * an empty or offline state is shown. Sharing is guarded by clickLocked, which a delayed post
 * clears.
 */
package net.telrevan.aimee.emoticon.fragment.anewfragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.raltanor.networks.ServerErrorTypes

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.advs.InterstitialAdUtil
import net.telrevan.aimee.changebody.operators.HeadManager
import net.telrevan.aimee.changebody.operators.HeadManagerUtil
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.emoticon.activity.CShareActUtil
import net.telrevan.aimee.emoticon.adapter.anewadapters.searchs.SearchEmoticonAdapter
import net.telrevan.aimee.emoticon.adapter.anewadapters.searchs.SearchEmoticonListerner
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.fragment.BaseSearchFragment
import net.telrevan.aimee.emoticon.util.LocalEmotionUtil
import net.telrevan.aimee.utils.GetPhoneInfo
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.event.EventTypes
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import net.telrevan.event.operators.EventManager

class SSSearchEmoticonFragment : BaseSearchFragment(), View.OnClickListener {
    /**
     * Holds the filtered results of the last successful search. It is cleared only on success, so
     * after a failed search the previous results stay here and keep the empty view hidden.
     */
    private var emoticonList = ArrayList<UIEmoticonBean>()

    private lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView
    private lateinit var manager: androidx.recyclerview.widget.GridLayoutManager
    private lateinit var adapter: SearchEmoticonAdapter
    private lateinit var emptyView: View
    private lateinit var emptyImageView: ImageView
    private lateinit var emptyContent1: TextView
    private lateinit var emptyContent2: TextView
    private lateinit var emptyButton: TextView
    private lateinit var swipeLayout: SwipeRefreshLayout

    /**
     * Starts at 3 and is replaced in initView. It serves both as the grid's column count and as
     * the span given to full-row items.
     */
    private var spanCount: Int = 3
    /**
     * Set by shareEmoticon and cleared one second later by restoreClickableState.
     */
    var clickLocked = false
    private var viewReady = false
    /**
     * Stays true while a request is outstanding. A search call made during that time only updates
     * currentShowSearchWord, and that word is not fetched until search runs again.
     */
    private var loading = false


    override fun initView() {

        MobileAds.initialize(requireActivity()) {}
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder()
                .setTestDeviceIds(listOf("ABCDEF012345"))
                .build()
        )

        emptyView = thisView.findViewById(R.id.emoticon_empty_view)
        emptyImageView = thisView.findViewById(R.id.empty_imageView)
        emptyContent1 = thisView.findViewById(R.id.empty_content1)
        emptyContent2 = thisView.findViewById(R.id.empty_content2)
        emptyButton = thisView.findViewById(R.id.empty_button)
        recyclerView = thisView.findViewById(R.id.recycler_view)
        swipeLayout = thisView.findViewById(R.id.swipe_layout)

        // Turns off the pull gesture only. The spinner is still shown and hidden in code through
        // isRefreshing.
        swipeLayout.isEnabled = false
        spanCount = LocalEmotionUtil.getSpanCount(false)
        swipeLayout.setProgressViewOffset(true, -20, 100)
        swipeLayout.setColorSchemeResources(R.color.swiperefresh_color1)

        manager = androidx.recyclerview.widget.GridLayoutManager(context, spanCount)

        // Items of view type 2 take a single cell; all others span the full row
        manager.spanSizeLookup = object : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
            // With spanCount 3, type-2 items fill one of three cells, so three fit on a row. Any
            // other type fills all three cells.
            override fun getSpanSize(position: Int): Int {
                return if (adapter.getItemViewType(position) == 2) 1 else spanCount
            }
        }

        recyclerView.layoutManager = manager
        adapter = SearchEmoticonAdapter(mActivity)

        // Paid items go to the ad path. Free items are shared directly, and the tapped view is
        // passed along.
        adapter.setListener(object : SearchEmoticonListerner {
            override fun onNeedPay(emoticon: UIEmoticonBean, position: Int) {
                onEmoticonClick(emoticon)
            }

            override fun onItemClick(emoticon: UIEmoticonBean, position: Int, view: View) {
                shareEmoticon(emoticon, view)
            }
        })
        recyclerView.adapter = adapter
        emptyButton.setOnClickListener(this)
        emptyView.visibility = View.GONE

        // Set last so that search never touches lateinit views before they are assigned.
        viewReady = true
    }

    override fun getLayoutID(): Int {
        return R.layout.list_fragment
    }

    override fun initData() {
        // Re-runs the stored query. The retry button also uses this.
        search(currentShowSearchWord)
    }

    override fun search(content: String) {

        currentShowSearchWord = content

        if (!viewReady) {
            return
        }

        // An empty query does nothing: no request, no spinner and no change to the empty view.
        if (!loading && !TextUtils.isEmpty(content)) {
            loading = true
            swipeLayout.isRefreshing = true
            SSDataProvider.requestSearchEmoticons(
                mActivity,
                currentShowSearchWord,
                HeadManagerUtil.getRequestGendersPre(CrashApplicationLike.getInstance().currectPeopleCount),
                object : SSDataProvider.OnGetSearchedEmoticonsListerner {
                    override fun onSuccess(list: MutableList<UIEmoticonBean?>) {

                        loading = false
                        swipeLayout.isRefreshing = false

                        emoticonList.clear()

                        // For example, with 2 heads loaded, an item whose headGender is three
                        // characters long is dropped and one of length 2 is kept.
                        val headCount = HeadManager.getInstance().headInfoList.size

                        // Keep only emoticons that need no more heads than are available
                        for (uiEmoticonBean in list.filterNotNull()) {
                            if (uiEmoticonBean.headGender.length <= headCount) {
                                emoticonList.add(uiEmoticonBean)
                            }
                        }

                        adapter.setList(emoticonList)
                        adapter.notifyDataSetChanged()

                        showEmptyView()

                        // When filtering leaves nothing, including when every result needed more
                        // heads, the host activity is also switched to page 1.
                        if (emoticonList.size == 0) {
                            mActivity.switchToPage(1)
                        }


                    }

                    override fun onFail(types: ServerErrorTypes?) {
                        loading = false
                        swipeLayout.isRefreshing = false

                        showEmptyView()
                        // Failure always switches the page, even when earlier results remain in
                        // emoticonList.
                        mActivity.switchToPage(1)
                    }
                })
        }
    }

    /**
     * Reached from onNeedPay. Sharing then happens only after the ad is dismissed.
     */
    fun onEmoticonClick(emoticonBean: UIEmoticonBean) {
        showAdBeforeShare(emoticonBean)
    }

    fun shareEmoticon(uiEmoticonBean: UIEmoticonBean, view: View?) {

        // A second tap inside the lock window is ignored. The lock is set before the share screen
        // opens, so a rapid double tap opens it once.
        if (clickLocked) {
            return
        }
        clickLocked = true
        restoreClickableState()

        EventManager.instance.logEvent(EventTypes.Emoticon_Click_Emotion, uiEmoticonBean.resourceCode)
        FBEvent.logEvent(FBEventTypes.Home_EmoticonName, uiEmoticonBean.resourceCode)
        // view is null when this is reached from the ad's dismissal callback.
        CShareActUtil.openEmoticonShareAct(mActivity, uiEmoticonBean, "", false, "Search", view)

    }

    override fun onClick(view: View?) {
        // Hides the empty view and searches again. showEmptyView shows it again if the result is
        // still empty.
        if (view?.id == R.id.empty_button) {
            emptyView.visibility = View.GONE
            initData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only redraws the rows. emoticonList is not re-filtered against the new head count until the
     * next search.
     */
    override fun onHeadChanged() {
        super.onHeadChanged()
        adapter.notifyDataSetChanged()
    }

    override fun onLoginChanged() {
        super.onLoginChanged()
        adapter.notifyDataSetChanged()
    }

    override fun onVipChanged() {
        super.onVipChanged()
        adapter.notifyDataSetChanged()
    }


    // Allow emoticon clicks again after one second
    private fun restoreClickableState() {
        // Posted on recyclerView, so the unlock runs on the main thread after 1000 ms.
        recyclerView.postDelayed(
                    {
                        clickLocked = false
                    },1000);
    }


    private fun showEmptyView() {
        if (emoticonList.size > 0) {
            emptyView.visibility = View.GONE
        } else {
            // The defaults describe the offline state with a retry button. The network check below
            // replaces them.
            var emptyImageResId: Int = R.drawable.a_not_wifi
            var emptyContentResId = R.string.error_html_tips
            emptyButton.visibility = View.VISIBLE
            // With a connection the list is simply empty, so no retry button is shown
            if (GetPhoneInfo.isNetworkAvailable()) {
                emptyImageResId = R.drawable.a_search_empty_state
                emptyContentResId = R.string.search_noresults
                emptyButton.visibility = View.GONE
            }
            emptyView.visibility = View.VISIBLE
            emptyImageView.visibility = View.VISIBLE
            emptyContent1.visibility = View.VISIBLE
            emptyImageView.setImageResource(emptyImageResId);
            emptyContent1.text = mActivity.getString(emptyContentResId);
            emptyContent2.visibility = View.GONE;
            // The button text is set in both cases, even while the button is hidden.
            emptyButton.text = mActivity.getString(R.string.error_html_retry);
        }
    }


    fun getSpanCount() : Int{
        return spanCount
    }


    fun showAdBeforeShare(emoticonBean: UIEmoticonBean) {
        // The interstitial is held by the application object and shared across screens.
        val mInterstitialAd = CrashApplicationLike.interstitialAd

        if (mInterstitialAd != null) {
            CrashApplicationLike.interstitialAd.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    shareEmoticon(emoticonBean,null)
                }

                // If the ad cannot be shown, nothing is shared. The user gets a toast and the
                // subscription screen instead.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                    SystemBlackToast(mActivity, mActivity.getString(R.string.remove_watermark_fail))
                    SubscriptionActivity.launch(mActivity)
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                }
            })
            mInterstitialAd.show(mActivity)

            // Starts loading a replacement right after showing, so that a later tap can have an ad
            // ready.
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext())
        } else {
            // With no ad ready, a load is started for next time. The user is sent to the
            // subscription screen instead of sharing.
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext())
            SystemBlackToast(mActivity, getString(R.string.remove_watermark_fail))
            SubscriptionActivity.launch(mActivity)
        }
    }


}

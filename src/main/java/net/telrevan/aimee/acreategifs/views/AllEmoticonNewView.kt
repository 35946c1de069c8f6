/*
 * Shows an emoticon picker: a horizontal strip of category chips, a horizontal row of emoticons,
 * and a large preview of the current pick with an add button and an empty page. Choosing a chip,
 * or calling searchKeyword, reloadCurrentChannel or reloadFavorites, starts one of four loaders.
 * Each loader clears the shared loading flag on reply, then posts to the UI thread to refill
 * emotionAdapter and calls showEmptyView or showEmptyViewSearch. Those two either render the first
 * emoticon into the preview or show the empty page, and they reset emoticonAdd so the add and
 * preview clicks fall back to the first item. chanelThemeID and keyworld remember the current
 * channel so a retry can reload it, and picks, login needs and search text go out through
 * viewListerner.
 */
package net.telrevan.aimee.acreategifs.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.raltanor.networks.ServerErrorTypes

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.acreategifs.TakeBackGroundActivity
import net.telrevan.aimee.acreategifs.views.aanewviews.adapters.EmotionChooseAdapterListerner
import net.telrevan.aimee.acreategifs.views.emotion.EmotionChooseAdapter
import net.telrevan.aimee.acreategifs.views.emotion.EmotionChooseViewListerner
import net.telrevan.aimee.acreategifs.views.emotion.HotwordsEmotionAdapter
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean
import net.telrevan.aimee.changebody.operators.HeadManagerUtil
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.GetPhoneInfo
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.renderutils.SSRenderUtil

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * inflated from XML or built in code; defStyleAttr defaults to 0.
 */
class AllEmoticonNewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Root inflated from all_emoticon_new_view. Every other view field is looked up inside it once
     * in init, so none of them can be null after construction.
     */
    var thisView: View
    var tv_add_emotion: TextView
    /**
     * Large preview of the current emoticon. SSRenderUtil draws into it, and a tap on it runs the
     * same pick flow as tv_add_emotion.
     */
    var emoticon_theme_content_item_palygif: SimpleDraweeView
    /**
     * Shown over the preview when the emoticon needs payment; the full check also asks DBManage,
     * GoogleSubscriptionUtil and DailyUtil whether it is already unlocked.
     */
    var emoticon_theme_content_item_palygif_lock: ImageView
    var emoticon_theme_content_item_palygif_fail: ImageView
    /**
     * Made visible at the start of each loader. SSRenderUtil then receives it as its progress
     * view, and the empty page hides it.
     */
    var emoticon_theme_content_item_progressbar: CircularProgressIndicator
    var lv_keywords4cartoon: RecyclerView
    var lv_emoticon: RecyclerView
    /**
     * Container for the empty page. Its image, texts and button are filled per case by
     * showEmptyView.
     */
    var emoticon_empty_view: View
    var empty_imageView: ImageView
    var empty_content1: TextView
    var empty_content2: TextView
    /**
     * Its text also serves as state: retryLoad compares it with the retry string to tell the
     * no-wifi page apart from the favorites login page.
     */
    var empty_button: TextView

    /**
     * Nullable only until initKeywordsView runs in init, so the !! uses in searchKeyword hold once
     * construction is done.
     */
    var hotAdapter: HotwordsEmotionAdapter? = null
    /**
     * Single adapter for the emoticon row. Every loader swaps its contents instead of creating a
     * new adapter.
     */
    private var emotionAdapter: EmotionChooseAdapter
    /**
     * Every load result hides this view, and no code in this class shows it again.
     */
    var ll_empty_search: LinearLayout
    var lastContent: String? = null
    /**
     * Emoticon that the add and preview clicks act on. It is set when a row item is tapped and
     * reset to null each time a list is shown, so the clicks then take item 0.
     */
    var emoticonAdd: UIEmoticonBean? = null
    /**
     * Receives picks, previews, login requests and the current search text. Every call to it is
     * null-safe, so the view works without a listener.
     */
    var viewListerner: EmotionChooseViewListerner? = null

    /**
     * Order matters here. Views are looked up before the adapter listener and click handlers
     * capture them, and initKeywordsView runs last because it starts the chip fetch whose reply
     * touches lv_keywords4cartoon.
     */
    init {
        // Inflated without a parent, so the XML root's layout_* attributes are dropped and addView
        // gives it default RelativeLayout params.
        thisView = LayoutInflater.from(context).inflate(R.layout.all_emoticon_new_view, null)

        addView(thisView)

        ll_empty_search = thisView.findViewById(R.id.ll_empty_search)

        lv_keywords4cartoon = thisView.findViewById(R.id.lv_keywords4cartoon)
        lv_emoticon = thisView.findViewById<RecyclerView>(R.id.lv_emoticon)
        emoticon_empty_view = thisView.findViewById(R.id.emoticon_empty_view)
        empty_imageView = thisView.findViewById(R.id.empty_imageView)
        empty_content1 = thisView.findViewById(R.id.empty_content1)
        empty_content2 = thisView.findViewById(R.id.empty_content2)
        empty_button = thisView.findViewById(R.id.empty_button)

        tv_add_emotion = thisView.findViewById(R.id.tv_add_emotion)
        emoticon_theme_content_item_palygif =
            thisView.findViewById(R.id.emoticon_theme_content_item_palygif)
        emoticon_theme_content_item_progressbar =
            thisView.findViewById(R.id.emoticon_theme_content_item_progressbar)
        emoticon_theme_content_item_palygif_fail =
            thisView.findViewById(R.id.emoticon_theme_content_item_palygif_fail)
        emoticon_theme_content_item_palygif_lock =
            thisView.findViewById(R.id.emoticon_theme_content_item_palygif_lock);
        this.emotionAdapter = EmotionChooseAdapter(context)
        val mLinearManager = LinearLayoutManager(context)
        // A horizontal layout manager makes the emoticons one row that scrolls sideways.
        mLinearManager.setOrientation(RecyclerView.HORIZONTAL)
        lv_emoticon.setLayoutManager(mLinearManager)
        // Not focusable, so the row does not take focus away from other views.
        lv_emoticon.setFocusable(false)
        emotionAdapter.listener = (object : EmotionChooseAdapterListerner {
            // The adapter's more item fetches a fresh unfiltered random batch. That batch replaces
            // the list rather than appending to it, and the call is dropped while another load is
            // pending.
            override fun onMoreClick() {
                loadRandomEmotion("")
            }

            // A tapped row item becomes the preview target. The lock here follows needShowPay
            // alone, while showEmptyView decides from needPayView plus the purchase, subscription
            // and DailyUtil checks.
            override fun onEmoticonChosen(emoticon: UIEmoticonBean) {
                emoticonAdd = emoticon;
                if (emoticon.needShowPay) {
                    emoticon_theme_content_item_palygif_lock.visibility = View.VISIBLE
                } else {
                    emoticon_theme_content_item_palygif_lock.visibility = View.GONE
                }
                // The holder hands SSRenderUtil the progress, failure and GIF views of the
                // preview, so the render call can switch between them.
                SSRenderUtil.renderHolder(
                    context,
                    object : SSRenderUtil.SSRenderHolder {
                        override val progressView: View? get() = emoticon_theme_content_item_progressbar

                        override val failView: View? get() = emoticon_theme_content_item_palygif_fail

                        override val ssgifView: SimpleDraweeView? get() = emoticon_theme_content_item_palygif

                    },
                    emoticon.toSSRenderBean(),
                    object : SSRenderUtil.SSRenderUtilListener {
                        override fun onRenderSuc(path: String) {
                            emoticon_theme_content_item_palygif.visibility = View.VISIBLE
                            // The row is redrawn once the preview has rendered.
                            emotionAdapter.notifyDataSetChanged()
                        }

                        override fun onRenderFail() {

                        }

                    },
                    true,
                    false
                );
            }

        })

        // Adds a 20 gap before every item except the first. ItemDecoration offsets are in raw
        // pixels, not dp.
        lv_emoticon.addItemDecoration(SpaceItemDecoration(20))
        lv_emoticon.setAdapter(emotionAdapter)
        // The button exists only on the empty page and goes through retryLoad.
        empty_button.setOnClickListener { v -> onRetryClick(v) }
        tv_add_emotion.setOnClickListener { v -> onAddEmotionClick(v) }
        emoticon_theme_content_item_palygif.setOnClickListener { v -> onPlayGifClick(v) }
        // Kept hidden until a load result decides whether the empty page is needed.
        emoticon_empty_view.visibility = View.GONE

        initKeywordsView()
    }


    // 3: search results, 2: favorites, 1: new emoticons, otherwise a category id
    var chanelThemeID = 3
    /**
     * Holds the text of the current search or the chosen category's name. reloadCurrentChannel
     * reuses it, and the handlers for the first three chips clear it.
     */
    var keyworld: String = ""

    /**
     * Adds space only between items. With spacing 20 and three items, item 0 gets left 0 and items
     * 1 and 2 get left 20, so the row starts flush with its edge.
     */
    class SpaceItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The base call zeroes outRect, so the left edge is the only offset that can be
            // non-zero.
            super.getItemOffsets(outRect, view, parent, state)

            // A view that is being removed can report NO_POSITION (-1), and it also gets the gap.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = spacing
            }
        }
    }

    private fun initKeywordsView() {
        // A one-span horizontal staggered grid gives a single row in which chips of different
        // widths sit side by side.
        val manager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        lv_keywords4cartoon.setLayoutManager(manager)
        // The adapter starts with an empty list and is filled when loadHotkeys replies.
        hotAdapter =
            HotwordsEmotionAdapter(context, ArrayList<SSEmoticonThemeBean>(), object :
                HotwordsEmotionAdapter.HotwordsEmotionAdapterListerner {
                override fun onHotwordSelected(theme: SSEmoticonThemeBean, position: Int) {
                    // The choice of loader follows the chip's position: 0 loads random, 1 loads
                    // favorites, 2 loads new, and any later position loads a category by id with
                    // its name sent as search text. chanelThemeID always stores theme.id, and
                    // reloadCurrentChannel later dispatches on that id (3, 2, 1 or any other)
                    // rather than on the position.
                    when (position) {
                        0 -> {
                            chanelThemeID = theme.id;
                            keyworld = "";
                            loadRandomEmotion("");
                            viewListerner?.onTextSearched(null)
                        }

                        1 -> {
                            chanelThemeID = theme.id;
                            keyworld = "";
                            loadFav();
                            viewListerner?.onTextSearched(null)
                        }

                        2 -> {
                            chanelThemeID = theme.id;
                            keyworld = "";
                            loadNew();
                            viewListerner?.onTextSearched(null)
                        }

                        else -> {
                            chanelThemeID = theme.id;
                            // The !! throws if a category chip has no name.
                            keyworld = theme.name!!;
                            // theme.id goes on as a nullable Int, and loadEmoticonsByCateId
                            // asserts it with !!.
                            loadEmoticonsByCateId(theme.id);
                            viewListerner?.onTextSearched(keyworld)
                        }
                    }
                }

            })
        lv_keywords4cartoon.setAdapter(hotAdapter)
        // Starts the chip fetch. Its reply fills the strip through invokeApplyHotkeys.
        loadHotkeys()
    }

    /**
     * Shared by every loader and by the search fallback. A request started while another is
     * pending is dropped, not queued. Each callback clears the flag before posting its UI work.
     */
    private var loading: Boolean = false

    /**
     * Replaces the row with the emoticons of every package in the category and shows no more item.
     * An empty result falls back to random emoticons through showEmptyViewSearch.
     */
    private fun loadEmoticonsByCateId(cateId: Int?) {
        TakeBackGroundActivity.hideKeyboard()
        // The keyboard is hidden even when the request is dropped here because another load is
        // pending.
        if (this.loading) {
            return
        }
        this.loading = true;
        emoticon_theme_content_item_progressbar.visibility = View.VISIBLE
        // cateId!! throws when the chosen chip's id is null.
        SSDataProvider.getEmoticonsByCateId(
            context,
            cateId!!,
            true,
            object : SSDataProvider.UIEmoticons4NorCateListener {
                override fun onSuccess(list: ArrayList<UIEmoticonPackageWithEmoticon>) {
                    // Cleared before the post, so showEmptyViewSearch, which runs inside the post,
                    // can pass its own loading check and start the fallback request.
                    loading = false
                    // The adapter and views are changed inside post, which runs the block on the
                    // UI thread.
                    lv_emoticon.post {
                        ll_empty_search.visibility = View.GONE
                        emotionAdapter.list.clear()
                        emotionAdapter.loadEmoticonPackages(list)
                        emotionAdapter.showMoreItem = false
                        // Selecting position 0 matches the preview, which is rendered from item 0.
                        emotionAdapter.selectedPosition = 0
                        emotionAdapter.notifyDataSetChanged()
                        lv_emoticon.scrollToPosition(0)
                        showEmptyViewSearch()
                    }
                }

                override fun onFail(types: ServerErrorTypes?) {
                    loading = false

                    lv_emoticon.post {
                        ll_empty_search.visibility = View.GONE
                        // A fresh empty list, so showEmptyView sees size 0 and draws the empty
                        // page.
                        emotionAdapter.list = ArrayList()
                        emotionAdapter.showMoreItem = false
                        emotionAdapter.notifyDataSetChanged()
                        showEmptyView()
                    }
                }

            })

    }

    /**
     * Favorites go to showEmptyView directly. An empty result therefore shows the login or
     * no-favorites page instead of falling back to random emoticons.
     */
    private fun loadFav() {

        TakeBackGroundActivity.hideKeyboard()
        if (this.loading) {
            return
        }
        this.loading = true;
        emoticon_theme_content_item_progressbar.visibility = View.VISIBLE

        SSDataProvider.getFavoriteEmoticons(context, false, object : SSDataProvider.OnGetFavoriteListerner {
            override fun onFail(types: ServerErrorTypes?) {
                loading = false
                lv_emoticon.post {
                    ll_empty_search.visibility = View.GONE
                    emotionAdapter.list = ArrayList()
                    emotionAdapter.showMoreItem = false
                    emotionAdapter.notifyDataSetChanged()
                    showEmptyView()
                }

            }

            override fun onSuccess(list: ArrayList<UIEmoticonBean>) {
                loading = false
                lv_emoticon.post {
                    ll_empty_search.visibility = View.GONE
                    emotionAdapter.list.clear()
                    emotionAdapter.addEmoticons(list)
                    emotionAdapter.showMoreItem = false
                    emotionAdapter.selectedPosition = 0
                    emotionAdapter.notifyDataSetChanged()
                    lv_emoticon.scrollToPosition(0)
                    showEmptyView()
                }


            }

        })
    }

    /**
     * Makes the chip strip visible and replaces its chips with data. It is called from a post, so
     * it runs on the UI thread.
     */
    fun invokeApplyHotkeys(data: ArrayList<SSEmoticonThemeBean>) {
        lv_keywords4cartoon.visibility = View.VISIBLE
        this.hotAdapter?.setList(data)
        this.hotAdapter?.notifyDataSetChanged()

    }

    private fun loadHotkeys() {
        SSDataProvider.getEmoticonCatesWithNames(
            context,
            object : SSDataProvider.EmoticonCatesGetListerner {
                override fun onSuccess(data: ArrayList<SSEmoticonThemeBean>) {
                    // An empty reply leaves the strip untouched, and no callback handles a failed
                    // fetch.
                    if (data.size > 0) {
                        lv_keywords4cartoon.post { invokeApplyHotkeys(data) }
                    }
                }
            })
    }

    /**
     * Loads new emoticons filtered by the gender value that HeadManagerUtil returns. An empty
     * result falls back to random emoticons through showEmptyViewSearch.
     */
    private fun loadNew() {
        TakeBackGroundActivity.hideKeyboard()
        if (this.loading) {
            return
        }
        this.loading = true;
        emoticon_theme_content_item_progressbar.visibility = View.VISIBLE
        val gender = HeadManagerUtil.getSearchRequestGendersPre(0);
        SSDataProvider.requestNewEmotions(
            context,
            gender,
            object : SSDataProvider.OnGetEmotionListerner {
                override fun onSuccess(emoticons: ArrayList<UIEmoticonBean>) {
                    loading = false
                    lv_emoticon.post {
                        ll_empty_search.visibility = View.GONE
                        emotionAdapter.list.clear()
                        emotionAdapter.addEmoticons(emoticons)
                        emotionAdapter.showMoreItem = false
                        emotionAdapter.selectedPosition = 0
                        emotionAdapter.notifyDataSetChanged()
                        lv_emoticon.scrollToPosition(0)
                        showEmptyViewSearch()
                    }
                }

                override fun onFail(types: ServerErrorTypes?) {
                    loading = false

                    lv_emoticon.post {
                        ll_empty_search.visibility = View.GONE
                        emotionAdapter.list = ArrayList()
                        emotionAdapter.showMoreItem = false
                        emotionAdapter.notifyDataSetChanged()
                        // On failure the row is scrolled back to the start along with the reset.
                        lv_emoticon.scrollToPosition(0)
                        showEmptyView()
                    }
                }

            })
    }

    /**
     * Fetches random emoticons for keyword, where an empty keyword gives an unfiltered batch.
     * Unlike the other loaders it does not hide the keyboard.
     */
    private fun loadRandomEmotion(keyword: String) {
        if (this.loading) {
            return
        }
        this.loading = true;
        emoticon_theme_content_item_progressbar.visibility = View.VISIBLE
        val gender = HeadManagerUtil.getSearchRequestGendersPre(0);
        SSDataProvider.requestRandomEmotions(
            context,
            keyword,
            gender,
            200,
            object : SSDataProvider.OnGetSearchedEmotionListerner {
                override fun onSuccess(list: ArrayList<UIEmoticonBean>) {
                    loading = false
                    lv_emoticon.post {
                        ll_empty_search.visibility = View.GONE
                        emotionAdapter.list.clear()
                        emotionAdapter.addEmoticons(list)
                        // The more item stays visible on success and on failure, so the user can
                        // always ask for another batch.
                        emotionAdapter.showMoreItem = true
                        emotionAdapter.selectedPosition = 0
                        emotionAdapter.notifyDataSetChanged()
                        lv_emoticon.scrollToPosition(0)
                        showEmptyViewSearch()
                    }
                }

                override fun onFail(types: ServerErrorTypes?) {
                    loading = false
                    lv_emoticon.post {
                        ll_empty_search.visibility = View.GONE
                        emotionAdapter.list = ArrayList()
                        emotionAdapter.showMoreItem = true
                        emotionAdapter.notifyDataSetChanged()
                        showEmptyView()
                    }
                }

            },
        )
    }

    /**
     * Renders the first list item into the preview, or, when the list is empty, fills the empty
     * page by case. No wifi gives the retry page. The favorites channel (2) gives a login page or
     * a no-favorites page, depending on login. Any other channel gives a load-error page.
     * emoticonAdd is reset first, so the clicks fall back to item 0.
     */
    private fun showEmptyView() {
        val emoticons = emotionAdapter.list
        emoticonAdd = null
        if (emoticons == null || emoticons.size <= 0) {
            tv_add_emotion.visibility = View.GONE
            emoticon_theme_content_item_palygif_lock.visibility = View.GONE
            emoticon_empty_view.visibility = View.VISIBLE
            emoticon_theme_content_item_palygif.visibility = View.GONE
            emoticon_theme_content_item_palygif_fail.visibility = View.GONE
            emoticon_theme_content_item_progressbar.visibility = View.GONE
            empty_imageView.visibility = View.VISIBLE
            empty_content1.visibility = View.VISIBLE
            empty_content2.visibility = View.VISIBLE
            empty_button.visibility = View.VISIBLE
            // Wifi is checked first, so without wifi the retry page wins over every
            // channel-specific page, even when another network is up.
            if (!GetPhoneInfo.isWifiConnected()) {
                empty_imageView.setImageResource(R.drawable.k_not_wifi)
                empty_content1.setText(resources.getString(R.string.error_html_tips))
                empty_content2.visibility = View.GONE
                // retryLoad compares against this exact string, so changing the text changes which
                // path a retry takes.
                empty_button.setText(resources.getString(R.string.error_html_retry))
            } else {
                if (this.chanelThemeID == 2) {
                    if (!UserInfoManager.isLogin()) {
                        empty_imageView.setImageResource(R.drawable.k_collection)
                        empty_content1.setText(resources.getString(R.string.emoticons_fav_loginnotice))
                        empty_content2.visibility = View.GONE
                        empty_button.setText(resources.getString(R.string.emoticons_categories_subcategory_purchased_emptylogin_btn))
                    } else {
                        empty_imageView.setImageResource(R.drawable.k_not_collected)
                        empty_content1.setText(resources.getString(R.string.emoticons_fav_nofavyet))
                        empty_content2.setText(resources.getString(R.string.emoticons_fav_addfavnotice))
                        // The logged-in no-favorites page has no button, so retryLoad cannot be
                        // reached from it.
                        empty_button.visibility = View.GONE
                    }
                } else {
                    // Channels other than favorites share one load-error page with no button. Such
                    // a page offers no retry.
                    empty_imageView.setImageResource(R.drawable.blankpage_def_login_disable)
                    empty_content1.setText(context.getString(R.string.loading_packs_error))
                    empty_content2.visibility = View.GONE
                    empty_button.visibility = View.GONE

                }
            }
        } else {

            // The lock shows only when item 0 needs payment and is not purchased, not covered by a
            // subscription and not unlocked through DailyUtil.
            if (emoticons.get(0).needPayView) {
                if (DBManage.isEmoticonPurchased(emoticons.get(0).resourceCode) || GoogleSubscriptionUtil.isSubscribed() || DailyUtil.isUnlocked(
                        emoticons.get(
                            0
                        ).resourceCode
                    )
                ) {
                    emoticon_theme_content_item_palygif_lock.visibility = View.GONE
                } else {
                    emoticon_theme_content_item_palygif_lock.visibility = View.VISIBLE
                }
            } else {
                emoticon_theme_content_item_palygif_lock.visibility = View.GONE
            }
            SSRenderUtil.renderHolder(
                context,
                object : SSRenderUtil.SSRenderHolder {
                    override val progressView: View? get() = emoticon_theme_content_item_progressbar

                    override val failView: View? get() = emoticon_theme_content_item_palygif_fail

                    override val ssgifView: SimpleDraweeView? get() = emoticon_theme_content_item_palygif

                }, emoticons.get(0).toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                    override fun onRenderSuc(path: String) {
                        emoticon_theme_content_item_palygif.visibility = View.VISIBLE
                        // The add button appears only after the first item renders, so a failed
                        // render leaves it hidden.
                        tv_add_emotion.visibility = View.VISIBLE
                        emotionAdapter.notifyDataSetChanged()
                    }

                    override fun onRenderFail() {

                    }

                },
                true,
                false
            );
            // The empty page is hidden at once, before rendering finishes.
            emoticon_empty_view.visibility = View.GONE

        }
    }

    /**
     * A null value reloads unfiltered random emoticons and leaves keyworld and the chip highlight
     * as they are. Text is stored, the chip highlight is cleared with selectedPosition -1, and a
     * filtered random search starts. chanelThemeID is not changed in either case.
     */
    fun searchKeyword(k: String?) {

        if (k == null) {
            loadRandomEmotion(
                ""
            )
        } else {
            this.keyworld = k;
            hotAdapter!!.selectedPosition = -1
            hotAdapter!!.notifyDataSetChanged()
            loadRandomEmotion(this.keyworld)
        }


    }


    /**
     * Dispatches on the stored channel. For example, after a category chip with id 57,
     * chanelThemeID is 57 and keyworld holds its name, so this method reloads that category and
     * sends the name again as search text.
     */
    fun reloadCurrentChannel() {
        if (this.chanelThemeID == 3) {
            loadRandomEmotion(
                this.keyworld
            )
            viewListerner?.onTextSearched(this.keyworld)
        } else if (this.chanelThemeID == 2) {
            this.loadFav()
            viewListerner?.onTextSearched(null)
        } else if (this.chanelThemeID == 1) {
            this.loadNew()
            viewListerner?.onTextSearched(null)
        } else {
            loadEmoticonsByCateId(this.chanelThemeID)
            viewListerner?.onTextSearched(this.keyworld)
        }
    }

    /**
     * Unlike the loaders, this method does not clear the list first. It then shows the more item
     * and previews item 0 through showEmptyView, so an empty list shows the empty page without any
     * fallback fetch.
     */
    fun setAdapter4Social(uiEmoticons: ArrayList<UIEmoticonBean>) {
        emotionAdapter.addEmoticons(uiEmoticons)
        emotionAdapter.showMoreItem = true
        emotionAdapter.selectedPosition = 0
        emotionAdapter.notifyDataSetChanged()
        showEmptyView()
    }

    /** 收藏表情 */
    fun reloadFavorites() {
        // Unlike the favorites chip, this does not set chanelThemeID to 2. An empty result
        // therefore picks its page text from the channel already stored.
        this.loadFav()
        viewListerner?.onTextSearched(null)
    }

    /**
     * Used after search, new and category loads. On an empty list it hides the keyboard, toasts
     * "no results" and refetches unfiltered random emoticons instead of showing the empty page.
     * The fallback ends in showEmptyView, so an empty fallback shows the empty page.
     */
    private fun showEmptyViewSearch() {
        val emoticons = emotionAdapter.list
        emoticonAdd = null
        // A null or empty list takes the fallback branch. A filled list previews item 0 as in
        // showEmptyView.
        if (emoticons == null || emoticons.size <= 0) {
            TakeBackGroundActivity.hideKeyboard()
            tv_add_emotion.visibility = View.GONE
            emoticon_theme_content_item_palygif_lock.visibility = View.GONE
            ll_empty_search.visibility = View.GONE
            SystemBlackToast(
                getContext(),
                resources.getString(R.string.search_noresults)
            )
            // While another request is pending, the method returns here and draws neither a
            // fallback list nor the empty page.
            if (loading) {
                return
            }
            // The fallback uses an empty keyword. Both of its outcomes end in showEmptyView, never
            // back in this method, so the fallback cannot loop.
            this.loading = true;
            val gender = HeadManagerUtil.getSearchRequestGendersPre(0);
            SSDataProvider.requestRandomEmotions(
                context,
                "",
                gender,
                200,
                object : SSDataProvider.OnGetSearchedEmotionListerner {
                    override fun onSuccess(list: ArrayList<UIEmoticonBean>) {
                        loading = false
                        lv_emoticon.post {
                            emotionAdapter.list.clear()
                            emotionAdapter.addEmoticons(list)
                            emotionAdapter.showMoreItem = true
                            emotionAdapter.selectedPosition = 0
                            emotionAdapter.notifyDataSetChanged()
                            lv_emoticon.scrollToPosition(0)
                            showEmptyView()
                        }
                    }

                    override fun onFail(types: ServerErrorTypes?) {
                        loading = false
                        lv_emoticon.post {
                            // A fresh empty list makes showEmptyView draw the empty page for the
                            // current channel.
                            emotionAdapter.list = ArrayList()
                            emotionAdapter.showMoreItem = true
                            emotionAdapter.notifyDataSetChanged()
                            showEmptyView()
                        }
                    }

                },
            )
        } else {
            // Uses the same unlock rule as showEmptyView: a paid item stays locked unless it is
            // purchased, subscribed or unlocked through DailyUtil.
            if (emoticons.get(0).needPayView) {
                if (DBManage.isEmoticonPurchased(emoticons.get(0).resourceCode) || GoogleSubscriptionUtil.isSubscribed() || DailyUtil.isUnlocked(
                        emoticons.get(
                            0
                        ).resourceCode
                    )
                ) {
                    emoticon_theme_content_item_palygif_lock.visibility = View.GONE
                } else {
                    emoticon_theme_content_item_palygif_lock.visibility = View.VISIBLE
                }
            } else {
                emoticon_theme_content_item_palygif_lock.visibility = View.GONE
            }
            SSRenderUtil.renderHolder(
                context,
                object : SSRenderUtil.SSRenderHolder {
                    override val progressView: View? get() = emoticon_theme_content_item_progressbar

                    override val failView: View? get() = emoticon_theme_content_item_palygif_fail

                    override val ssgifView: SimpleDraweeView? get() = emoticon_theme_content_item_palygif

                }, emoticons.get(0).toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                    override fun onRenderSuc(path: String) {
                        emoticon_theme_content_item_palygif.visibility = View.VISIBLE
                        tv_add_emotion.visibility = View.VISIBLE
                        emotionAdapter.notifyDataSetChanged()
                    }

                    override fun onRenderFail() {

                    }

                },
                true,
                false
            )
            // The empty page is hidden right away; the preview follows when rendering ends.
            emoticon_empty_view.visibility = View.GONE
        }
    }

    /**
     * Re-evaluates the lock overlay for po with the same three unlock checks and redraws the row.
     * emoticonAdd and the preview image are not changed.
     */
    fun updateLockState(po: UIEmoticonBean) {
        if (po.needPayView) {
            if (DBManage.isEmoticonPurchased(po.resourceCode) || GoogleSubscriptionUtil.isSubscribed() || DailyUtil.isUnlocked(
                    po.resourceCode
                )
            ) {
                emoticon_theme_content_item_palygif_lock.visibility = View.GONE
            } else {
                emoticon_theme_content_item_palygif_lock.visibility = View.VISIBLE
            }
        } else {
            emoticon_theme_content_item_palygif_lock.visibility = View.GONE
        }

        emotionAdapter.notifyDataSetChanged()
    }

    /**
     * On wifi, a button that does not read as retry means the favorites page: a logged-out user is
     * sent to login, and any other case stops there. Without wifi, or when the button reads as
     * retry, the empty page is hidden and the current channel is reloaded. Exceptions are printed
     * and swallowed.
     */
    private fun retryLoad() {
        try {


            if (GetPhoneInfo.isWifiConnected()) {
                // This compares against the text that showEmptyView sets, not against a stored
                // state flag.
                if (empty_button.getText().toString() != resources.getString(R.string.error_html_retry)) {
                    if (!UserInfoManager.isLogin()) {
                        viewListerner?.onLoginRequired()
                        return
                    }
                    return
                }
            }
            // Hidden before reloading. A failed reload shows it again through showEmptyView.
            emoticon_empty_view.visibility = View.GONE
            reloadCurrentChannel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When needShowPay is set, the emoticon goes to onEmoticonSelected; otherwise it goes to
     * onEmoticonPreview.
     */
    private fun onAddEmotionClick(v: View) {
        // Each load resets emoticonAdd when it previews the first item, so the first list item
        // is taken unless one was clicked since.
        if (emoticonAdd == null) {
            val emoticons = emotionAdapter.list
            // emoticons!! throws if the adapter list is null. An empty list makes the tap do
            // nothing.
            if (emoticons!!.size <= 0) {
                return
            }
            emoticonAdd = emoticons.get(0)
        }
        if (emoticonAdd!!.needShowPay) {
            this.viewListerner?.onEmoticonSelected(this.emoticonAdd!!)
        } else {
            this.viewListerner?.onEmoticonPreview(this.emoticonAdd!!)
        }

    }

    /**
     * Runs the same flow as onAddEmotionClick for taps on the preview image itself, with the same
     * fallback to item 0.
     */
    private fun onPlayGifClick(v: View) {
        if (emoticonAdd == null) {
            val emoticons = emotionAdapter.list
            if (emoticons!!.size <= 0) {
                return
            }
            emoticonAdd = emoticons.get(0)
        }
        if (emoticonAdd!!.needShowPay) {
            this.viewListerner?.onEmoticonSelected(this.emoticonAdd!!)
        } else {
            this.viewListerner?.onEmoticonPreview(this.emoticonAdd!!)
        }

    }

    /**
     * Only the empty page's button is wired to this method.
     */
    private fun onRetryClick(v: View) {
        retryLoad();
    }

}

/*
 * Shows a paged list of the users returned by requestGetLikedUsers for the intent's id, inside a
 * full-screen BottomSheetDialog. onCreate calls showComment, which builds the sheet, wires the
 * RecyclerView and adapter over the shared userList, starts the first load and shows the dialog.
 * loadData fetches pages through the marker, hasMore and isLoading fields and appends each page to
 * userList. The adapter footer and scrolling near the end both ask for more pages. Hiding the
 * sheet finishes the activity.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.socials.users.LikeUsersResult
import net.telrevan.aimee.anewrequests.serverbeans.socials.users.SimpleUserInfo
import net.telrevan.aimee.emoticon.activity.mainact_fragments.MineEmptyManage
import net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters.LikedUsersAdapter
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.utils.GetPhoneInfo
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.CustomToolbar

class ActLikeUsers4Social :BaseActivity(),LikedUsersAdapter.LikedUserAdapterListener{
	lateinit var emoticon_empty_view:View
	lateinit var adapter: LikedUsersAdapter
    var bottomSheetDialog: BottomSheetDialog? = null
    lateinit var titleView: CustomToolbar
    var userList: ArrayList<SimpleUserInfo> = arrayListOf()
    lateinit  var lv_users:RecyclerView
    /**
     * Set while a request is in flight. loadData returns early when it is true, so scrolling and
     * footer clicks cannot start overlapping requests.
     */
    var isLoading :Boolean =false
    /**
     * Page size, passed as the count argument of every request.
     */
    var fetchCount =20
    /**
     * Continuation token copied from the last successful response's nextMarker. It is empty before
     * the first page arrives.
     */
    var marker =""
    /**
     * Copied from response.truncated. Once it is false, load-more calls return without sending a
     * request.
     */
    var hasMore=true
    var socialId=0
    lateinit var mineEmptyManage: MineEmptyManage
    lateinit var btn_close: ImageView

    /**
     * Finishes the activity once the sheet reaches STATE_HIDDEN, so the activity does not stay
     * open after the sheet is swiped away.
     */
    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
        return object :BottomSheetBehavior.BottomSheetCallback(){
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when(newState){
                    BottomSheetBehavior.STATE_HIDDEN->{
                        finish()
                    }
                }
            }
        }
    }
    /**
     * isLoadMore 是否加载更多数据
     */
    fun loadData(isLoadMore:Boolean){
        if(isLoading){
            return
        }
        var m =""
        if(isLoadMore){
            if(hasMore){
                m=marker
            }else{
                return
            }
        }
        if(!isLoadMore){
            UIUtil.getInstance().showLoading(this,null)
        }
        // Set before the request and cleared in both callbacks, which also dismiss the loading
        // dialog.
        isLoading=true
        RequestManage.Inst(this).requestGetLikedUsers(socialId,fetchCount,m,object :BaseReqListener<LikeUsersResult>(){
            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissDialog()
                isLoading=false
                this@ActLikeUsers4Social.showEmptyView()
                // Only a load-more puts the footer in the error state. A failed first load is
                // shown through the empty view alone.
                if(isLoadMore){
                    adapter.setLoadingState(LoadingState.loadError)
                }
            }

            override fun onSuccess(result: LikeUsersResult?) {
                isLoading=false
                UIUtil.getInstance().dismissDialog()
                // Only StatusCode 0 with non-null response and data counts as a page. Anything
                // else falls through to the end-state handling below.
                if(result!=null && result.StatusCode==0){
                    if (result.response != null) {
                        if (result.response.data != null) {
                            userList.addAll(result.response.data)
                            adapter.notifyDataSetChanged()
                            showEmptyView()
                            // Example: a response with truncated=true and nextMarker "m2" makes
                            // the next load-more send "m2". With truncated=false the footer is set
                            // to loadEnd and later load-more calls stop early.
                            marker =result.response.nextMarker
                            hasMore=result.response.truncated
                            if(!hasMore) adapter.setLoadingState(LoadingState.loadEnd)
                            return
                        }
                    }
                }
                showEmptyView()
                if(isLoadMore){
                    adapter.setLoadingState(LoadingState.loadEnd)
                }

            }

        })
    }

    /**
     * Hides the empty view when the adapter has items. Otherwise it shows the view with a
     * no-network message when GetPhoneInfo reports no connection, or with a no-content message.
     */
    private fun showEmptyView() {
        val list = adapter.list
        if(list!=null && list.size>0){
            mineEmptyManage.dismiss()
        }else{
            emoticon_empty_view.visibility =View.VISIBLE
            if(!GetPhoneInfo.isNetworkAvailable()){
                mineEmptyManage.showNoNet()
               return
            }
            mineEmptyManage.showNoContentHere()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_likeusers4social)
        StatusBarUtil.setStatusBar(this)
        // Defaults to 0 when the extra is missing.
        socialId =intent.getIntExtra("id",0)
        showComment()
    }

    override fun onFooterClick() {
        loadData(true)
    }

    override fun onItemClick(mView: View, model: SimpleUserInfo, position: Int) {
        JumpUtil.openUserSpace(this, model.userId)
    }

    override fun onDestroy() {
        // Turns off the dismiss animation so the dialog closes at once while the activity is being
        // destroyed.
        bottomSheetDialog?.setDismissWithAnimation(false)
        bottomSheetDialog?.dismiss()
        super.onDestroy()
    }

    fun showComment(){
        bottomSheetDialog = BottomSheetDialog(this,R.style.BottomSheetDialog)
        bottomSheetDialog!!.setContentView(R.layout.act_likeusers4social_show)
        bottomSheetDialog!!.setDismissWithAnimation(true)
		val bottomSheetlayout = bottomSheetDialog!!.findViewById<View>(R.id.design_bottom_sheet)!!
        // A peek height equal to the screen height makes the sheet open at full height. The inner
        // layout below is also sized to the full screen.
        BottomSheetBehavior.from(bottomSheetlayout).setPeekHeight(ScreenConstants.getScreenHeight())

        BottomSheetBehavior.from(bottomSheetlayout).addBottomSheetCallback(createBottomSheetCallback())
		
		 val layout=bottomSheetlayout.findViewById<RelativeLayout>(R.id.bottom_drawer_2)
        val layoutParams =layout.layoutParams
        layoutParams.width = ScreenConstants.getScreenWidth()
        layoutParams.height = ScreenConstants.getScreenHeight()
        layout.layoutParams = layoutParams

        btn_close= bottomSheetlayout.findViewById(R.id.btn_close)
        btn_close.setOnClickListener { bottomSheetDialog!!.cancel() }
        titleView = bottomSheetlayout.findViewById(R.id.titleView)
        titleView.listener = object :CustomToolbar.TitleOnClickListener{
            override fun setLeftViewListener() {
				bottomSheetDialog!!.cancel()
            }
            override fun setRightViewListener() {
            }
            override fun setRightViewShareListener() {

            }

        }
        lv_users = bottomSheetlayout.findViewById(R.id.lv_users)
        emoticon_empty_view = bottomSheetlayout.findViewById(R.id.emoticon_empty_view)
        var mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL)
        lv_users.layoutManager=mLinearLayoutManager
        // The adapter receives the same userList that loadData appends to, and this activity as
        // its footer and item click listener.
        adapter =LikedUsersAdapter(this,userList,this)
        lv_users.adapter =adapter
        loadData(false)

        lv_users.addOnScrollListener(object :RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Triggers a load-more when the last visible position is within the final three.
                // For example, with 21 items totalItemCount is 20, and positions 18 and up trigger
                // it. loadData's guards drop repeated calls.
                val totalItemCount = mLinearLayoutManager.getItemCount() - 1
                val findLastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition()
                if (findLastVisibleItemPosition > totalItemCount - 3) {
                    loadData(true)
                }
            }
        })
        // The empty view's click handler retries with a first-page load.
        mineEmptyManage = MineEmptyManage(this,emoticon_empty_view as ViewGroup,View.OnClickListener { loadData(false) })
        bottomSheetDialog!!.show()

    }

}

/*
 * Shows the user's messages by asking SSDataProvider for unread messages and merging them ahead of
 * a copy cached in SharedPreferences under "cache_message_list". initView and the swipe-to-refresh
 * listener both read that cache into oldMessageList before calling loadData, so each load merges
 * against what the previous successful load saved. loadData first rebuilds mList as the flat
 * merged list and writes it back to the cache. It then folds mList into mNewList, the list
 * MessageAdapter was built with, and notifies the adapter. fromNum marks where the fresh segment
 * and the cached segment begin.
 */
package net.telrevan.aimee.emoticon.activity.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raltanor.networks.ServerErrorTypes

import java.util.ArrayList
import java.util.Collections

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.MessageItem
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.NewMessageItem
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialDetailAct
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.CustomToolbar
import net.telrevan.config.SharedPreferencesManager

import org.jcodec.common.StringUtils

class MessageListActivity : BaseActivity() {
    /**
     * Flat merged list, fresh messages first and cached ones after; rebuilt on every load and
     * serialized back to the cache.
     */
    var mList: ArrayList<MessageItem> = ArrayList()
    /**
     * Messages read back from the cache; a read replaces it only when the stored JSON is
     * non-empty, otherwise the previous contents stay.
     */
    var oldMessageList: ArrayList<MessageItem> = ArrayList()
    /**
     * Rows actually displayed: mList with each run of consecutive actionId 4 messages from one
     * sender folded into one item; the adapter is constructed with this list object.
     */
    var mNewList: ArrayList<NewMessageItem> = ArrayList()
    lateinit var recycler_view: RecyclerView
    lateinit var manager: GridLayoutManager
    lateinit var titleView: CustomToolbar
    lateinit var swipe_layout: SwipeRefreshLayout
    lateinit var adapter: MessageAdapter
    lateinit var ll_empty: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_list)
        StatusBarUtil.setStatusBar(this)
        initView()
    }

    private fun initView() {
        titleView = findViewById(R.id.titleView);
        titleView.listener = object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                finish()
            }
            override fun setRightViewListener() {
                startActivity(Intent(this@MessageListActivity, NotificationsActivity::class.java))
            }

            override fun setRightViewShareListener() {
                TODO("Not yet implemented")
            }
        }

        swipe_layout = findViewById(R.id.swipe_layout) as SwipeRefreshLayout;
        recycler_view = findViewById(R.id.recycler_view) as RecyclerView;
        ll_empty = findViewById(R.id.ll_empty) as LinearLayout;
        // A span count of 1 makes the grid a single-column vertical list.
        manager = GridLayoutManager(this, 1)
        // Re-reads the cache before reloading so the merge uses what the last load stored,
        // including messages that were fresh then.
        swipe_layout.setOnRefreshListener {
            val json = SharedPreferencesManager.getInstance().getString("cache_message_list", "")
            if (!StringUtils.isEmpty(json)) {
                // The TypeToken carries the generic element type that a plain class literal would
                // lose to erasure, so Gson builds MessageItem elements.
                val list: ArrayList<MessageItem> = Gson().fromJson<ArrayList<MessageItem>>(json, object : TypeToken<ArrayList<MessageItem>>() {}.type)
                oldMessageList = list
            }
            loadData(false)
        }
        swipe_layout.setProgressViewOffset(true, -20, 100)
        swipe_layout.setColorSchemeResources(R.color.swiperefresh_color1)
        recycler_view.layoutManager = manager
        recycler_view.isNestedScrollingEnabled = false
        manager.setItemPrefetchEnabled(true)
        // A reply tap opens SocialDetailAct with objectId passed as "id" plus the actionId; a user
        // tap opens the sender's space by senderId.
        adapter = MessageAdapter(this, mNewList, object : MessageAdapter.MessageClickListener {
            override fun onClickReply(item: NewMessageItem) {
                val intent = Intent(context, SocialDetailAct::class.java)
                intent.putExtra("id", item.objectId)
                intent.putExtra("actionId", item.actionId)
                context.startActivity(intent)
            }

            override fun onClickUser(item: NewMessageItem) {
                JumpUtil.openUserSpace(this@MessageListActivity, item.senderId)
            }
        })
        recycler_view.adapter = adapter
        // Same cache read as the refresh listener, so the first load also merges against stored
        // messages.
        val json = SharedPreferencesManager.getInstance().getString("cache_message_list", "")
        if (!StringUtils.isEmpty(json)) {
            val list: ArrayList<MessageItem> = Gson().fromJson<ArrayList<MessageItem>>(json, object : TypeToken<ArrayList<MessageItem>>() {}.type)
            oldMessageList = list
        }
        loadData(false)
    }

    /**
     * Requests unread messages and, on success, rebuilds mList, the cache and mNewList in that
     * order before refreshing the view; a failure only hides the loading indicators.
     */
    fun loadData(isLoadMore: Boolean) {
        // Shown before the request and dismissed in both the success and the failure callback.
        UIUtil.getInstance().showLoading(this, null)
        SSDataProvider.requestUnreadMessages(this, UserInfoManager.instance().userToken,
            object : SSDataProvider.MessageResourceGetListerner {
                override fun onMessageResourceGeted(mNewMessageList: ArrayList<MessageItem>) {
                    // Every caller in this file passes false, so each load clears both lists and
                    // rebuilds them from scratch.
                    if (!isLoadMore) {
                        mList.clear()
                        mNewList.clear()
                    }
                    if (mNewMessageList.size > 0) {
                        // Reverses the natural order of createTimeUtc so larger values come first,
                        // e.g. values 5, 9, 7 become 9, 7, 5.
                        Collections.sort(mNewMessageList, object : Comparator<MessageItem> {
                            override fun compare(o1: MessageItem, o2: MessageItem): Int {
                                return o2.createTimeUtc.compareTo(o1.createTimeUtc)
                            }
                        })
                        // Each server item is copied field by field into a new MessageItem; only
                        // index 0 gets fromNum 1, the rest 0.
                        for (i in mNewMessageList.indices) {
                            val messageItem: MessageItem = MessageItem()
                            if (i == 0) {
                                messageItem.fromNum = 1
                                messageItem.actionId = mNewMessageList[i].actionId
                                messageItem.message = mNewMessageList[i].message
                                messageItem.senderAvatarUrl = mNewMessageList[i].senderAvatarUrl
                                messageItem.createTimeUtc = mNewMessageList[i].createTimeUtc
                                messageItem.objectId = mNewMessageList[i].objectId
                                messageItem.senderId = mNewMessageList[i].senderId
                                messageItem.senderName = mNewMessageList[i].senderName
                                mList.add(messageItem)
                            } else {
                                messageItem.fromNum = 0
                                messageItem.actionId = mNewMessageList[i].actionId
                                messageItem.message = mNewMessageList[i].message
                                messageItem.senderAvatarUrl = mNewMessageList[i].senderAvatarUrl
                                messageItem.createTimeUtc = mNewMessageList[i].createTimeUtc
                                messageItem.objectId = mNewMessageList[i].objectId
                                messageItem.senderId = mNewMessageList[i].senderId
                                messageItem.senderName = mNewMessageList[i].senderName
                                mList.add(messageItem)
                            }
                        }
                        // Cached items are sorted on their own and appended after the fresh ones,
                        // so fresh [9, 5] and cached [8, 3] give 9, 5, 8, 3 rather than one
                        // interleaved order.
                        if (oldMessageList.size > 0) {
                            Collections.sort(oldMessageList,
                                object : Comparator<MessageItem> {
                                    override fun compare(o1: MessageItem, o2: MessageItem): Int {
                                        return o2.createTimeUtc.compareTo(o1.createTimeUtc)
                                    }
                                })
                            for (i in oldMessageList.indices) {
                                val messageItem: MessageItem = MessageItem()
                                if (i == 0) {
                                    // Inside this branch mNewMessageList is non-empty, so the head
                                    // of the cached segment gets fromNum 2.
                                    if (mNewMessageList.size > 0) {
                                        messageItem.fromNum = 2
                                    } else {
                                        messageItem.fromNum = 1
                                    }

                                    messageItem.actionId = oldMessageList[i].actionId
                                    messageItem.message = oldMessageList[i].message
                                    messageItem.senderAvatarUrl = oldMessageList[i].senderAvatarUrl
                                    messageItem.createTimeUtc = oldMessageList[i].createTimeUtc
                                    messageItem.objectId = oldMessageList[i].objectId
                                    messageItem.senderId = oldMessageList[i].senderId
                                    messageItem.senderName = oldMessageList[i].senderName
                                    mList.add(messageItem)
                                } else {
                                    messageItem.fromNum = 0
                                    messageItem.actionId = oldMessageList[i].actionId
                                    messageItem.message = oldMessageList[i].message
                                    messageItem.senderAvatarUrl = oldMessageList[i].senderAvatarUrl
                                    messageItem.createTimeUtc = oldMessageList[i].createTimeUtc
                                    messageItem.objectId = oldMessageList[i].objectId
                                    messageItem.senderId = oldMessageList[i].senderId
                                    messageItem.senderName = oldMessageList[i].senderName
                                    mList.add(messageItem)
                                }
                            }
                        }
                        // The saved list holds both segments, so the next load's cached part
                        // includes everything shown now.
                        if (mList.size > 0) {
                            SharedPreferencesManager.getInstance().putString("cache_message_list", Gson().toJson(mList))
                        }

                    } else {
                        // With no fresh messages the cached items are copied unchanged, keeping
                        // their stored fromNum and order, and the cache is not rewritten.
                        if (oldMessageList.size > 0) {
                            for (i in oldMessageList.indices) {
                                val messageItem: MessageItem = MessageItem()
                                messageItem.fromNum = oldMessageList[i].fromNum
                                messageItem.actionId = oldMessageList[i].actionId
                                messageItem.message = oldMessageList[i].message
                                messageItem.senderAvatarUrl = oldMessageList[i].senderAvatarUrl
                                messageItem.createTimeUtc = oldMessageList[i].createTimeUtc
                                messageItem.objectId = oldMessageList[i].objectId
                                messageItem.senderId = oldMessageList[i].senderId
                                messageItem.senderName = oldMessageList[i].senderName
                                mList.add(messageItem)
                            }
                        }
                    }
                    // Consecutive messages with actionId 4 from the same sender are grouped into one entry;
                    // temp is the index of the next message not yet consumed by a group
                    var temp: Int = 0
                    // Every index builds a NewMessageItem, but it is added only when i is not yet
                    // consumed by a group. Trace for [A:4, A:4, B:1]: at i=0, j=0 and j=1 match
                    // and j=2 breaks with temp=2, giving one row with two messages; i=1 is
                    // skipped; i=2 adds B as its own row.
                    for (i in mList.indices) {
                        val list: ArrayList<MessageItem> = ArrayList();
                        val newMessageItem: NewMessageItem = NewMessageItem()
                        newMessageItem.fromNum = mList[i].fromNum
                        newMessageItem.actionId = mList[i].actionId
                        newMessageItem.message = mList[i].message
                        newMessageItem.senderAvatarUrl = mList[i].senderAvatarUrl
                        newMessageItem.createTimeUtc = mList[i].createTimeUtc
                        newMessageItem.objectId = mList[i].objectId
                        newMessageItem.senderId = mList[i].senderId
                        newMessageItem.senderName = mList[i].senderName
                        if (i >= temp){
                            // Only actionId 4 starts a group; any other item becomes its own row
                            // with no data list.
                            if ( mList[i].actionId == 4){
                                val userId = mList[i].senderId
                                for (j in i until mList.size){
                                    if (userId == mList[j].senderId && mList[j].actionId == 4){
                                        list.add(mList[j])
                                        temp = j
                                        // When the run reaches the last item, temp is set past the
                                        // end so no later index is processed again.
                                        if (j == mList.size-1){
                                            temp = mList.size
                                        }
                                    }else{
                                        // The first non-matching index becomes temp, so the outer
                                        // loop resumes exactly there.
                                        temp = j
                                        break
                                    }
                                    // Runs only on matching iterations; since j starts at i, which
                                    // always matches, each actionId 4 row gets a data list
                                    // containing at least itself.
                                    newMessageItem.data = list
                                }
                                mNewList.add(newMessageItem)

                            }else{
                                mNewList.add(newMessageItem)
                            }
                        }
                    }

                    // A single full refresh after mNewList has been rebuilt.
                    adapter.notifyDataSetChanged();
                    if (!isLoadMore) {
                        swipe_layout.isRefreshing = false
                        // Returns to the top, where the newest fresh message sits after sorting.
                        if (mNewList.size > 0){
                            recycler_view.scrollToPosition(0);
                        }
                    }
                    // Runs on every success, so an empty result swaps the list for the empty view.
                    showEmptyView(mNewList)
                    UIUtil.getInstance().dismissDialog()
                }

                // mList and mNewList are left untouched, so the rows from the previous successful
                // load stay visible.
                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissDialog()
                    if (!isLoadMore) {
                        swipe_layout.isRefreshing = false
                    }
                }
            })
    }

    /**
     * Shows ll_empty and hides the list when there are no rows, and the reverse otherwise.
     */
    fun showEmptyView(list: ArrayList<NewMessageItem>) {
        if (list.size <= 0) {
            ll_empty.visibility = View.VISIBLE;
            recycler_view.visibility = View.GONE;
        } else {
            ll_empty.visibility = View.GONE;
            recycler_view.visibility = View.VISIBLE;
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

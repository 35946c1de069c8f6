/*
 * Lists the users who liked something, followed by a single footer row. The adapter keeps a
 * loading state and pushes it to the footer view whenever the state is set or the footer is
 * created, so the order of those two calls does not matter. Taps on user rows and on the footer
 * are passed to a caller-supplied listener.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.serverbeans.socials.users.SimpleUserInfo
import net.telrevan.aimee.cache.view.CachedImageCircleView
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.holder.OnlyShowViewHolder
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.emoticon.view.FooterView
import net.telrevan.aimee.utils.HttpsUtil

class LikedUsersAdapter(
    private val context: Context,
    private var users: ArrayList<SimpleUserInfo>,
    val listener: LikedUserAdapterListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Kept in the adapter so a footer created after setLoadingState still receives the latest
     * state.
     */
    private var loadingState = LoadingState.loading
    /**
     * Points to the most recently inflated footer; it stays null until the first footer holder is
     * created.
     */
    private var footerView: FooterView? = null

    /**
     * Returns the adapter's own ArrayList, not a copy.
     */
    val list: ArrayList<SimpleUserInfo>
        get() = users

    /**
     * With 3 users there are 4 rows: positions 0–2 are users and 3 is the footer. An empty list
     * gives 0 rows, so no footer appears.
     */
    override fun getItemCount() = if (users.size > 0) {
        users.size + 1
    } else {
        0
    }

    override fun getItemViewType(position: Int): Int {
        // Any position at or past users.size is treated as the footer.
        return if (position < users.size) {
            ItemViewType.itemType()
        } else {
            ItemViewType.footerType()
        }
    }

    /**
     * If no footer exists yet, the state is only stored, and onCreateViewHolder applies it later.
     */
    fun setLoadingState(l: LoadingState) {
        loadingState = l
        if (footerView != null) {
            footerView!!.setLoadingState(loadingState)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ItemViewType.itemType()) {
            val viewHolder = holder as LikedUserHolder
            val item = users[position]

            // Writes the https URL back into the item. The me_unlogin background is set on every
            // bind before the cached circle view loads the avatar.
            item.avatarUrl = HttpsUtil.toHttps(item.avatarUrl)
            viewHolder.avatarView.setBackgroundResource(R.drawable.me_unlogin)
            viewHolder.avatarView.loadImage(item.avatarUrl, 0, null)

            // The item and position are captured at bind time.
            viewHolder.rltPp.setOnClickListener({ v ->
                listener.onItemClick(v!!, item, position)
            })
            viewHolder.idView.text = "ID:" + item.userId
            viewHolder.nicknameView.text = item.nickName

            // Set both ways because holders are recycled. With 3 users, only position 2 hides the
            // divider.
            if (position == users.size - 1)
                viewHolder.v_line.visibility = View.GONE
            else
                viewHolder.v_line.visibility = View.VISIBLE

        } else if (getItemViewType(position) == ItemViewType.footerType()) {
            // Works through the stored footerView rather than the holder: it applies the current
            // state, then hides the footer and its load_content.
            footerView?.setLoadingState(loadingState)
            footerView!!.visibility = View.GONE


            footerView?.load_content!!.visibility = View.GONE


            // Footer taps go to listener.onFooterClick.
            footerView?.setOnClickListener({ _ ->
                listener.onFooterClick()
            })
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        lateinit var view: View

        val inflater = LayoutInflater.from(parent.context)
        // The footer layout's footview is stored in the field and given the current state at
        // creation.
        if (viewType == ItemViewType.footerType()) {
            view = inflater.inflate(R.layout.normal_footer_item, parent, false)
            footerView = view.findViewById(R.id.footview)
            footerView?.setLoadingState(loadingState)
            viewHolder = OnlyShowViewHolder(view!!)
        } else {
            view = inflater.inflate(R.layout.li_likeusers, parent, false)
            viewHolder = LikedUserHolder(view!!)
        }
        return viewHolder
    }


    /**
     * Looks up the row's child views once per holder, so binding only sets their content.
     */
    class LikedUserHolder(v: View) : RecyclerView.ViewHolder(v) {
        val rltPp: RelativeLayout = v.findViewById(R.id.rlt_pp)
        val avatarView: CachedImageCircleView = v.findViewById(R.id.li_user_imghead)
        val nicknameView: TextView = v.findViewById(R.id.li_user_nickname)
        val idView: TextView = v.findViewById(R.id.li_user_id)
        val v_line: View = v.findViewById(R.id.v_line)
    }


    /**
     * Implemented by the caller; po is the row position captured when the row was bound.
     */
    interface LikedUserAdapterListener {
        fun onFooterClick()
        fun onItemClick(view: View, user: SimpleUserInfo, po: Int)
    }

}

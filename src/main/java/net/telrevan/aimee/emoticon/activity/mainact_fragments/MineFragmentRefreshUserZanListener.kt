/*
 * Request listener for the profile counts: on success it moves to the UI thread and writes the
 * liked, post, following and follower numbers into the fragment's text views. Each number also
 * picks a singular or plural label. A failed request changes nothing. applyUserInfo sits in the
 * companion object, so it can be called without a listener instance.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import net.telrevan.aimee.R
import net.telrevan.aimee.set.entity.local.SimpleUserInfoBean

/**
 * 加载个人页数据
 *
 */
class MineFragmentRefreshUserZanListener(
        private val fragment: MineFragment
) : BaseReqListener<SimpleUserInfoBean>() {

    override fun onSuccess(t: SimpleUserInfoBean?) {
        // Text views may only be changed on the UI thread, so the update is posted there instead
        // of running on the callback's thread.
        fragment.mActivity.runOnUiThread { applyUserInfo(fragment, t!!) }
    }

    /**
     * Failures leave the counts already on screen as they were.
     */
    override fun onFail(types: ServerErrorTypes?) {
    }

    companion object {
        /**
         * 设置UI
         * @param t bean数据
         */
        fun applyUserInfo(fragment: MineFragment, t: SimpleUserInfoBean) {
            // Each number is joined to "" to make a String, because passing a bare Int to setText
            // would be read as a string resource ID; 3 shows as "3".
            fragment.tv_likenumbers.text = "" + t.compositionLikedCount
            // Only a count of exactly 1 gets the singular label; 0, 2 and every other value get
            // the plural.
            fragment.tv_like_name.setText(fragment.getString(
                    if (t.compositionLikedCount == 1)
                        R.string.userpage_likes_title_singular
                    else
                        R.string.userpage_likes_title_plural
            ))
            fragment.tv_postnumbers.text = "" + t.compositionCount
            fragment.tv_post_name.setText(fragment.getString(
                    if (t.compositionCount == 1)
                        R.string.userpage_posts_title_singular
                    else
                        R.string.userpage_posts_title_plural
            ))
            fragment.tv_following.text = "" + t.followingCount
            // The following label tests != 1, so its plural label is listed first.
            fragment.tv_following_name.setText(fragment.getString(
                    if (t.followingCount != 1)
                        R.string.userpage_following_title_plural
                    else
                        R.string.userpage_following_title_singular
            ))
            // Follower labels follow the same rule: 1 is singular, anything else is plural.
            fragment.tv_follower.text = "" + t.followerCount
            fragment.tv_follower_name.setText(fragment.getString(
                    if (t.followerCount == 1)
                        R.string.userpage_follower_title_singular
                    else
                        R.string.userpage_follower_title_plural
            ))
        }
    }
}

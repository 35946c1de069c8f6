/*
 * Shows three notification switches for comments, replies and follows, which use action ids 1, 2
 * and 3, and keeps them in step with the server. onCreate sets the layout and calls initView.
 * initView binds the switches and their click handlers, then calls loadData, which fetches the
 * current states and writes both the b_ fields and the switch checks. A switch click asks the
 * server for the opposite of its b_ field. Only a successful reply flips that field and sets the
 * switch to match. The b_ fields therefore decide what every click requests.
 */
package net.telrevan.aimee.emoticon.activity.message

import android.os.Bundle

import com.google.android.material.switchmaterial.SwitchMaterial
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.NotificationItem
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.OperatingSwitcherResult
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.CustomToolbar

class NotificationsActivity : BaseActivity() {
    lateinit var titleView: CustomToolbar
    /**
     * These mirror the server's open state for ids 1, 2 and 3. They stay true until loadData
     * receives a list entry for that id.
     */
    var b_comment = true
    var b_reolies = true
    var b_follow = true
    lateinit var sm_comment: SwitchMaterial
    lateinit var sm_reolies: SwitchMaterial
    lateinit var sm_follow: SwitchMaterial

    /**
     * Sends the actionId and the requested isOpen together with the user token. A failure only
     * dismisses the dialog and leaves the b_ field unchanged.
     */
    fun getOperatingSwitcher(actionId: Int, isOpen: Boolean) {
        RequestManage.Inst(this).getOperatingSwitcher(actionId, isOpen, UserInfoManager.instance().userToken,
                object : BaseReqListener<OperatingSwitcherResult>() {
                    override fun onFail(types: ServerErrorTypes?) {
                        UIUtil.getInstance().dismissDialog()
                    }

                    override fun onSuccess(result: OperatingSwitcherResult?) {
                        UIUtil.getInstance().dismissDialog()
                        // On success the field is flipped rather than set from isOpen. Example:
                        // b_comment is true, so a click sends (1, false), and success sets
                        // b_comment false and unchecks sm_comment.
                        if (actionId == 1) {
                            if (b_comment) {
                                b_comment = false
                                sm_comment.isChecked = false

                            } else {
                                b_comment = true
                                sm_comment.isChecked = true
                            }
                        } else if (actionId == 2) {
                            if (b_reolies) {
                                b_reolies = false
                                sm_reolies.isChecked = false
                            } else {
                                b_reolies = true
                                sm_reolies.isChecked = true
                            }
                        } else if (actionId == 3) {
                            if (b_follow) {
                                b_follow = false
                                sm_follow.isChecked = false
                            } else {
                                b_follow = true
                                sm_follow.isChecked = true
                            }
                        }
                    }
                })
    }


    /**
     * This must run after setContentView, because every view comes from findViewById on that
     * layout.
     */
    private fun initView() {
        titleView = findViewById(R.id.titleView)
        titleView.listener = object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                this@NotificationsActivity.finish()
            }


            override fun setRightViewShareListener() {
                TODO("Not yet implemented")
            }

            override fun setRightViewListener() {
            }


        }
        // The switches are assigned before loadData is called, because its callback writes their
        // checked state.
        sm_comment = findViewById(R.id.sm_comment)
        sm_reolies = findViewById(R.id.sm_reolies)
        sm_follow = findViewById(R.id.sm_follow)
        // Each switch requests the inverse of its field. For example, b_comment false sends (1,
        // true).
        sm_comment.setOnClickListener {
            if (b_comment) {
                getOperatingSwitcher(1, false)
            } else {
                getOperatingSwitcher(1, true)
            }
        }
        sm_reolies.setOnClickListener {
            if (b_reolies) {
                getOperatingSwitcher(2, false)
            } else {
                getOperatingSwitcher(2, true)
            }
        }
        sm_follow.setOnClickListener {
            if (b_follow) {
                getOperatingSwitcher(3, false)
            } else {
                getOperatingSwitcher(3, true)
            }
        }
        // Called last, so every lateinit switch is already set when the server answer arrives.
        loadData()

    }

    /**
     * Shows the loading dialog and requests the switch states with the current user token. Both
     * callbacks dismiss the dialog.
     */
    fun loadData() {
        UIUtil.getInstance().showLoading(this, null)
        val token = UserInfoManager.instance().userToken
        SSDataProvider.requestUserSwitcher(this, token, object : SSDataProvider.NotificationResourceGetListerner {
            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissDialog()
            }

            // Each entry updates the switch whose actionId matches. Ids other than 1, 2 and 3 are
            // ignored, and if an id appears more than once the last entry wins. An empty list
            // keeps the defaults, and the dialog is dismissed after the loop.
            override fun onNotificationResourceGeted(list: ArrayList<NotificationItem>) {
                if (list.size > 0) {
                    for (i in 0 until list.size) {
                        if (list[i].actionId == 1) {
                            if (list[i].open) {
                                b_comment = true
                                sm_comment.isChecked = true
                            } else {
                                b_comment = false
                                sm_comment.isChecked = false
                            }
                        } else if (list[i].actionId == 2) {
                            if (list[i].open) {
                                b_reolies = true
                                sm_reolies.isChecked = true
                            } else {
                                b_reolies = false
                                sm_reolies.isChecked = false
                            }
                        } else if (list[i].actionId == 3) {
                            if (list[i].open) {
                                b_follow = true
                                sm_follow.isChecked = true
                            } else {
                                b_follow = false
                                sm_follow.isChecked = false
                            }
                        }
                    }
                }
                UIUtil.getInstance().dismissDialog()
            }
        })
    }


    /**
     * The layout is set before initView, so its findViewById calls find the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)
        StatusBarUtil.setStatusBar(this)
        initView()


    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

/*
 * Looks up a shared avatar through SSDataProvider, then on a new thread opens the package at its
 * server URL and hands the stream to HeadSynUtil.parseHeadPackage. The parsed head is stamped with
 * the share id and an https icon path before it is stored. Outcomes inside the thread reach the
 * listener through the main handler.
 */
package net.telrevan.aimee.aa_avator_sync

import android.content.Context
import com.raltanor.networks.BaseRequestClient
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.BaseHeadManager
import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.anewrequests.serverbeans.avatars.CreateAvatarResult
import net.telrevan.aimee.changebody.operators.HeadManagerContacts
import net.telrevan.aimee.changebody.operators.HeadManagerUtil
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.common.threads.ThreadManager
import java.net.URL

object HeadSynManage {

    /**
     * Gets the shared avatar with this id from the server, downloads its package and reads it as a
     * head under headUid (a new uid when null). Type 1 keeps it among the contacts' heads, any other
     * type among the user's own heads. The listener hears the end on the main thread.
     */
    fun downloadHead(context: Context, id: String, listener: HeadSynManageListener, headUid: String?, type: Int) {
        // toInt throws NumberFormatException for a non-numeric id, before any request is made, and
        // it goes out to the caller.
        SSDataProvider.getSharedAvatar(context, id.toInt(), object : SSDataProvider.OnCreateShareAvatarListener {
            override fun onFail(error: ServerErrorTypes?) {
                // Called on the thread SSDataProvider answers on, not posted to the main handler.
                listener.onFail()
            }

            override fun onSuccess(result: CreateAvatarResult?) {
                val avatar = result?.response
                // Without a package path there is nothing to fetch, so it fails before any thread
                // starts.
                if (avatar == null || avatar.avatarDataPath.isEmpty()) {
                    listener.onFail()
                    return
                }
                // openStream blocks on the network, so the download and the parse run on their own
                // thread.
                Thread {
                    try {
                        val stream = URL(BaseRequestClient.serverUrl(avatar.avatarDataPath)).openStream()
                        try {
                        // A caller that passes an existing uid reads the package into that head;
                        // null gets a fresh uid.
                        HeadSynUtil.parseHeadPackage(context, stream, headUid ?: BaseHeadManager.GetNewHeadUID(), object : HeadSynUtil.DownLoadHeadListener {
                            override fun onHeadDownLoaded(headInfoBean: HeadInfoBean) {
                                headInfoBean.deeplinkID = avatar.id
                                headInfoBean.myShareIconPath = HttpsUtil.toHttps(avatar.iconPath)
                                if (type == 1) {
                                    HeadManagerContacts.getInstance().addHead(headInfoBean, true)
                                    // Besides addHead, the head goes to the front of headInfos and
                                    // only then is the list saved, so the save includes it.
                                    HeadManagerContacts.getInstance().headInfos.add(0, headInfoBean)
                                    HeadManagerContacts.getInstance().saveHeadInfos()
                                } else {
                                    HeadManagerUtil.addHead(headInfoBean, true, null)
                                }
                                ThreadManager.getMainHandler().post { listener.onSuccess(headInfoBean) }
                            }

                            override fun onError() {
                                ThreadManager.getMainHandler().post { listener.onFail() }
                            }
                        })
                        } finally {
                            // The stream closes as soon as parseHeadPackage returns, so the
                            // package must be read before that.
                            stream.close()
                        }
                    } catch (e: Exception) {
                        // Failures opening or reading the URL, or thrown out of the parse, end
                        // here in a single posted onFail.
                        e.printStackTrace()
                        ThreadManager.getMainHandler().post { listener.onFail() }
                    }
                }.start()
            }
        })
    }
}

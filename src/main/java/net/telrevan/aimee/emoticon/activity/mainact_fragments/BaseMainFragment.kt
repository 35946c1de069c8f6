/*
 * Logs each lifecycle callback under the concrete class name, inflates the layout a subclass
 * names, and turns a fixed set of broadcast actions into overridable hook calls. In onCreateView
 * it inflates the layout, registers at most one receiver per instance on the application context,
 * and then calls initActivity, initView and initData in that order. Subclasses can therefore rely
 * on the host and thisView being set before data loading starts. onDestroy unregisters the
 * receiver. Actions outside the seven built-in ones reach dealOtherAcition only if
 * getOtherAcitonList adds them to the filter.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment

import com.raltanor.utils.Print

abstract class BaseMainFragment : Fragment() {
    /**
     * Taken from the runtime class, so each subclass logs under its own name rather than the base
     * name.
     */
    var TAG = javaClass.simpleName
    /**
     * Stays null until the first onCreateView and is reset to null in onDestroy after
     * unregistering, so the null check there decides whether to register.
     */
    private var mReceiver: BroadcastReceiver? = null
    /**
     * Assigned in onCreateView before initView runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var thisView: View
    abstract fun getLayoutID(): Int

    open fun canBack(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Print.d(TAG,"onCreate","")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Print.d(TAG,"onActivityCreated","")

    }

    override fun onStart() {
        super.onStart()
        Print.d(TAG,"onStart","")

    }

    override fun onResume() {
        super.onResume()
        Print.d(TAG,"onResume","")
    }

    override fun onStop() {
        super.onStop()
        Print.d(TAG,"onStop","")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Print.d(TAG,"onSaveInstanceState","")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Print.d(TAG,"onViewCreated","")
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        Print.d(TAG,"onViewStateRestored","")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Print.d(TAG,"onDestroyView","")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mReceiver != null) {
            // Unregisters through the application context, the same one used for registration. If
            // the fragment is already detached from its activity, the call is skipped but the
            // field is still cleared.
            activity?.applicationContext?.unregisterReceiver(mReceiver)
            mReceiver = null
        }
        Print.d(TAG,"onDestroy","")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Print.d(TAG,"setUserVisibleHint",isVisibleToUser.toString())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Print.d(TAG,"onHiddenChanged",hidden.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Print.d(TAG,"onActivityResult","")
    }

    abstract fun initView()
    /**
     * Receives every broadcast whose action is not one of the seven built-in actions. In practice
     * those are the actions a subclass adds through getOtherAcitonList. The default ignores them.
     */
    protected open fun dealOtherAcition(intent: Intent) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Turns on process-wide loading of vector drawables from resources before the layout is
        // inflated, so vector images in the layout resolve.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Inflated with no parent, so the root is not attached and its layout params are not taken
        // from the container. The returned view is attached by the fragment manager.
        thisView = inflater.inflate(getLayoutID(), null)

        // A re-created view on the same instance reuses the existing registration instead of
        // registering a second receiver.
        if (mReceiver == null) {
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Exact string comparison picks one hook per action; the first matching branch
                // wins.
                if ("ActionHeadChanged" == intent!!.action) {
                    onHeadChanged()
                } else if ("loginchanged" == intent.action) {
                    onLoginChanged()
                } else if ("IntentActiong_PaySuc" == intent.action) {
                    onVipChanged()
                } else if ("RemixChanged" == intent.action) {
                    onRemixChanged()
                } else if ("HotChanged" == intent.action) {
                    onHotChanged()
                } else if ("FavoriteStickers" == intent.action) {
                    onFavoriteStickers()
                } else if ("EmoticonsStickers" == intent.action) {
                    onEmoticonsStickers()
                } else {
                    dealOtherAcition(intent)
                }
            }
        }

        val filter = IntentFilter()
        filter.addAction("ActionHeadChanged")
        filter.addAction("loginchanged")
        filter.addAction("IntentActiong_PaySuc")
        filter.addAction("RemixChanged")
        filter.addAction("HotChanged")
        filter.addAction("FavoriteStickers")
        filter.addAction("EmoticonsStickers")
        // For example, if a subclass returns ["X"], the filter holds eight actions and an "X"
        // broadcast falls through to dealOtherAcition.
        for (inAction in getOtherAcitonList()) {
            filter.addAction(inAction)
        }
        (activity?.applicationContext)?.registerReceiver(mReceiver, filter)
        }
        // This order lets initView use the host that initActivity set, and lets initData use the
        // views that initView found.
        initActivity()
        initView()
        initData()
        return thisView
    }

    /**
     * Defaults to an empty list, so only the seven built-in actions are registered.
     */
    protected open fun getOtherAcitonList(): ArrayList<String> = arrayListOf()

    protected open fun onHeadChanged() {

    }

    protected open fun onVipChanged() {

    }

    protected open fun onLoginChanged() {

    }

    protected open fun onRemixChanged() {

    }

    protected open fun onHotChanged() {

    }

    protected open fun onFavoriteStickers() {

    }

    protected open fun onEmoticonsStickers() {

    }

    abstract fun initData()
    abstract fun initActivity()
}

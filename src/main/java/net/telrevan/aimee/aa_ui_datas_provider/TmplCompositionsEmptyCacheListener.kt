/*
 * Caches each successful response before the delegate sees it. The SocialResponse is serialised
 * with Gson and written through SharedPreferencesManager under "cache_template", replacing any
 * earlier cached value. Failures go to the delegate and leave the cache as it was.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.google.gson.Gson
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResponse
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResult
import net.telrevan.config.SharedPreferencesManager

/**
 * 缓存插图的接口请求回调，把接口返回的数据缓存在SharedPreference中
 */
internal class TmplCompositionsEmptyCacheListener(private val delegate: BaseReqListener<SocialResponse>) : BaseReqListener<SocialResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        delegate.onFail(types)
    }

    override fun onSuccess(result: SocialResult?) {
        val gson = Gson()
        // The JSON is a SocialResponse, the type TmplSocialResponseType describes for Gson, so it
        // can be parsed back into the same type.
        val json = gson.toJson(result!!.response!!)
        SharedPreferencesManager.getInstance().putString("cache_template", json)
        // Runs only after the cache write; if serialising or storing throws, the delegate gets no
        // callback.
        delegate.onSuccess(result.response!!)
    }
}

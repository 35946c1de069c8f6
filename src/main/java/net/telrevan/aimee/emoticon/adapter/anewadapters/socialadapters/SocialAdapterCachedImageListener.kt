/*
 * Passes the cached image load's finished flag and the ref to
 * SocialAdapter4Search.hidePlaceholder, which belongs to the search adapter, not to SocialAdapter.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import kotlin.jvm.internal.Ref
import net.telrevan.aimee.cache.operator.CacheViewOperator

class SocialAdapterCachedImageListener(private val ref: Ref.ObjectRef<*>) : CacheViewOperator.CachedImageViewListener {
    override fun onFinished(finished: Boolean) {
        SocialAdapter4Search.hidePlaceholder(ref, finished)
    }
}

/*
 * Passes an image load's result to StoreAdapter, which hides the wrapped holder's progress bar on
 * success.
 */
package net.telrevan.aimee.aa_stores

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.cache.operator.CacheViewOperator

class ProgressHideListener(val holder:Ref.ObjectRef<*>): CacheViewOperator.CachedImageViewListener {
    override fun onFinished(result: Boolean) {
        StoreAdapter.hideProgressIf(holder,result)
    }
}

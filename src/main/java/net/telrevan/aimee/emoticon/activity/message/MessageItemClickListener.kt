/*
 * Forwards each view click to MessageAdapter.onItemClick, passing the held item and user
 * references, the adapter and the clicked view.
 */
package net.telrevan.aimee.emoticon.activity.message

import android.view.View

import kotlin.jvm.internal.Ref

class MessageItemClickListener (val itemRef: Ref.ObjectRef<Any>, val adapter: MessageAdapter, val userRef: Ref.ObjectRef<Any>):
        View.OnClickListener {
    override fun onClick(view: View?) {
        MessageAdapter.onItemClick(itemRef,adapter,userRef,view)
    }
}

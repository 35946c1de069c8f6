/*
 * Forwards each view click to MessageAdapter.onReplyClick with the held adapter, the item
 * reference and the clicked view.
 */
package net.telrevan.aimee.emoticon.activity.message

import android.view.View

import kotlin.jvm.internal.Ref

class MessageReplyClickListener (val adapter: MessageAdapter,
                                 val itemRef: Ref.ObjectRef<Any>) : View.OnClickListener{
    override fun onClick(view: View?) {
        MessageAdapter.onReplyClick (adapter,itemRef,view)
    }
}

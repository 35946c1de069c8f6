/*
 * Forwards each view click to MessageAdapter.onUserClick with the held item and user references
 * and the view.
 */
package net.telrevan.aimee.emoticon.activity.message

import android.view.View

import kotlin.jvm.internal.Ref

class MessageUserClickListener(val itemRef: Ref.ObjectRef<Any>, val userRef: Ref.ObjectRef<Any>) : View.OnClickListener {
    override fun onClick(view: View?) {
        MessageAdapter.onUserClick(itemRef, userRef, view)
    }
}

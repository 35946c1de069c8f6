package net.telrevan.aimee.aaheadmanage

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Forwards the click to the adapter's listener, with the row's contact that the ref holds at click
 * time. The row's menu is the one its head icon opens.
 */
class ContactsHeadMenuClick(val adapter: ContactsHeadAdapter, val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onClickEditHead(ref.element as ContactsBean)
    }
}

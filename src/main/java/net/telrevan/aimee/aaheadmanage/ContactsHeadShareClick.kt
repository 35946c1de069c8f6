package net.telrevan.aimee.aaheadmanage

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Forwards the click to the adapter's listener, with the row's contact that the ref holds at click
 * time.
 */
class ContactsHeadShareClick(val adapter: ContactsHeadAdapter, val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onClickShare(ref.element as ContactsBean)
    }
}

package net.telrevan.aimee.aaheadmanage

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Unlike the other click forwarders, this one takes ref before adapter, in both the constructor
 * and the call. It forwards the click to the adapter's listener.
 */
class ContactsHeadInfoClick(val ref: Ref.ObjectRef<*>, val adapter: ContactsHeadAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onClickEditHead(ref.element as ContactsBean)
    }
}

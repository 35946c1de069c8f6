package net.telrevan.aimee.aaheadmanage

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Forwards the click to the adapter's listener, with the row's contact that the ref holds at click
 * time.
 */
class ContactsHeadNameClick(val adapter: ContactsHeadAdapter, val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        val contact = ref.element as ContactsBean
        if (contact.headInfo != null || contact.contact != null) adapter.listener?.onClickEditHead(contact) else adapter.listener?.onClickCreateHead(contact)
    }
}

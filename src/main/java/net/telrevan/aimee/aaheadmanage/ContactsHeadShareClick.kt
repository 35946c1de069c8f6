package net.telrevan.aimee.aaheadmanage

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Forwards the click to the adapter's static handler. The handler sees the ref's contents at click
 * time.
 */
class ContactsHeadShareClick(val adapter: ContactsHeadAdapter, val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        ContactsHeadAdapter.shareClick(adapter, ref, v)
    }
}

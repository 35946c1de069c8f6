/*
 * Callbacks the head adapter fires when a row's add, share, create or edit control is tapped.
 */
package net.telrevan.aimee.aaheadmanage

interface ContactsHeadAdapterListerner {
    fun onClickAdd(contactsBean: ContactsBean)
    fun onClickShare(contactsBean: ContactsBean)
    fun onClickCreateHead(contactsBean: ContactsBean)
    fun onClickEditHead(contactsBean: ContactsBean)
}

package net.telrevan.aimee.aaheadmanage

import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.aadbs.entity.contactshead.DMContacts

/**
 * A row may hold a DMContacts, a HeadInfoBean, both or neither. The adapter treats a row with
 * either one as having a head.
 */
class ContactsBean {

    private var contact2: DMContacts? = null
    private var headInfo: HeadInfoBean? = null
    private var contact: String = ""
    private var sortKey: String = ""
    private var pinyin: String = ""
    private var letter: String = ""

    /**
     * Returns the DMContacts object, not the display name; getName returns the name string.
     */
    fun getContact(): DMContacts? {
        return contact2 ?: null
    }

    fun getLetter(): String {
        return letter
    }

    fun getHeadInfo(): HeadInfoBean? {
        return headInfo ?: null
    }

    fun getName(): String {
        return contact ?: ""
    }

    fun getSortKey(): String {
        return sortKey ?: ""
    }

    fun getPinyin(): String {
        return pinyin
    }

    fun setContact(contact: DMContacts?) {
        this.contact2 = contact
    }

    fun setHeadInfo(headInfo: HeadInfoBean?) {
        this.headInfo = headInfo
    }

    fun setSortKey(sortKey: String) {
        this.sortKey = sortKey
    }
}

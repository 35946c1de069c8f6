package net.telrevan.aimee.aaheadmanage

import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.aadbs.entity.contactshead.DMContacts

/**
 * A row may hold a DMContacts, a HeadInfoBean, both or neither. The adapter treats a row with
 * either one as having a head. contact is the DMContacts object, not the display name; name holds
 * the name string.
 */
class ContactsBean {

    var contact: DMContacts? = null
    var headInfo: HeadInfoBean? = null
    var name: String = ""
    var sortKey: String = ""
    var pinyin: String = ""
    var letter: String = ""
}

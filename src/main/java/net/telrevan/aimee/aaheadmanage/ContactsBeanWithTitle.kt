/*
 * Holds one titled group of contact rows; getBeans returns the live list, so callers fill it in
 * place.
 */
package net.telrevan.aimee.aaheadmanage

class ContactsBeanWithTitle {
    private var title: String = ""
    private var beans: ArrayList<ContactsBean> = ArrayList<ContactsBean>()

    fun getBeans(): ArrayList<ContactsBean> {
        return beans
    }

    fun getTitle(): String {
        return title ?: ""
    }

    fun setTitle(title: String) {
        this.title = title
    }
}

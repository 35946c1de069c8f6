/*
 * Turns a list of checkboxes into a single-choice picker of complaint reasons. On construction it
 * builds seven reason beans in a fixed order, labels the boxes by position and clears them. Each
 * click then clears every other box, and getSelectedBean maps the first checked box back to its
 * bean by the same index.
 */
package net.telrevan.aimee.aa_complaints

import android.content.Context
import android.widget.CheckBox

import net.telrevan.aimee.R

class ComplaingtsUtil(
    private val context: Context,
    private val checkBoxes: ArrayList<CheckBox>
) {
    private lateinit var beans: ArrayList<ComplaintsBean>

    /**
     * Returns null when no box is checked, which can happen after the user clicks a checked box
     * again and so clears it.
     */
    fun getSelectedBean(): ComplaintsBean? {
        for ((index:Int,checkbox) in checkBoxes.withIndex()) {
            if(checkbox.isChecked){
                return beans[index]
            }
        }
        return null
    }

    init {
        setupBoxes()
    }

    fun setupBoxes() {
        beans = buildBeans(context)
        // Box i is labelled from beans[i], so more than seven boxes throws
        // IndexOutOfBoundsException, and fewer boxes leave the later reasons unused.
        for ((index:Int, checkbox) in checkBoxes.withIndex()) {
            checkbox.setText(beans[index].text)
            checkbox.isChecked = false
            checkbox.setOnClickListener { uncheckOthers(checkbox) }
        }
    }

    private fun buildBeans(context: Context): ArrayList<ComplaintsBean> {
        val array = ArrayList<ComplaintsBean>()
        array.add(ComplaintsBean(1, context.getString(R.string.report_content_popup_spam)))
        array.add(ComplaintsBean(2, context.getString(R.string.report_content_popup_nudity)))
        array.add(ComplaintsBean(3, context.getString(R.string.report_content_popup_violence)))
        array.add(ComplaintsBean(4,context.getString(R.string.report_content_popup_illegalactivity)))
        array.add(ComplaintsBean(5, context.getString(R.string.report_content_popup_copyright)))
        array.add(ComplaintsBean(6, context.getString(R.string.report_content_popup_dontlike)))
        // The last reason carries code 0, not 7.
        array.add(ComplaintsBean(0, context.getString(R.string.report_content_popup_other)))
        return array
    }

    fun uncheckOthers(clicked: CheckBox) {
        for (checkbox in checkBoxes) {
            if (!checkbox.equals(clicked)) {
                checkbox.isChecked = false
            }
        }
    }
}

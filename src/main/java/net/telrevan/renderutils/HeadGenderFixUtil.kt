package net.telrevan.renderutils

import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.changebody.operators.HeadManager

/**
 * Picks the user's heads for a resource whose head genders are given one character a head
 * ('M' male, 'F' female, anything else either). A head is used once while unused ones are left.
 */
object HeadGenderFixUtil {

    /**
     * @param genders the resource's head genders
     * @param count how many of the stored heads may be chosen from
     * @param selectIndex the head to look from first; out of range looks from the first head
     */
    fun fixHeadInfos(genders: String?, count: Int, selectIndex: Int): ArrayList<HeadInfoBean> {
        return pickHeads(genders, count, selectIndex, 0)
    }

    internal fun pickHeads(genders: String?, count: Int, selectIndex: Int, ageType: Int): ArrayList<HeadInfoBean> {
        val result = ArrayList<HeadInfoBean>()
        val all = HeadManager.getInstance().headInfos ?: return result
        val heads = all.subList(0, minOf(count, all.size))
        if (heads.isEmpty() || genders == null) {
            return result
        }
        val start = if (selectIndex in heads.indices) selectIndex else 0
        val order = (heads.indices).map { heads[(start + it) % heads.size] }
        val used = HashSet<HeadInfoBean>()
        for (c in genders) {
            val gender = when (c) { 'M' -> 0; 'F' -> 1; else -> -1 }
            val head = order.firstOrNull { it !in used && (gender < 0 || it.gender == gender) && (ageType <= 0 || it.ageType == ageType) }
                    ?: order.firstOrNull { it !in used && (gender < 0 || it.gender == gender) }
                    ?: order.firstOrNull { it !in used }
                    ?: order[result.size % order.size]
            used.add(head)
            result.add(head)
        }
        return result
    }
}

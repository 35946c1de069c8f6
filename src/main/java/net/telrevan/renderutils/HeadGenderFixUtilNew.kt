package net.telrevan.renderutils

import com.raltanor.renders.local.HeadInfoBean

/**
 * Head choice as [HeadGenderFixUtil], preferring heads of the body (age) type given.
 */
object HeadGenderFixUtilNew {

    fun fixHeadInfos(genders: String?, count: Int, selectIndex: Int, bodyType: Int): ArrayList<HeadInfoBean> {
        return HeadGenderFixUtil.pickHeads(genders, count, selectIndex, bodyType)
    }
}

package net.telrevan.aimee.dressing.listener

import com.raltanor.renders.local.HeadInfoBean

/**
 * Hands the head to be dressed to the dressing screen: the screen that opens it sets
 * dressingInterface (and dressingType) just before starting the dressing activity.
 */
object DressingDataManager {
    @JvmField
    var dressingInterface: DressingInterface? = null

    @JvmField
    var dressingType: DressingType? = null

    /**
     * The head of the interface set last, or null when none is set.
     */
    @JvmStatic
    fun getHeadInfo(): HeadInfoBean? = dressingInterface?.headInfoBean

    interface DressingInterface {
        val headInfoBean: HeadInfoBean
    }

    enum class DressingType {
        COMIC,
        EMOTICON,
        ROLE_MANAGER,
        ECOMMERCE
    }
}

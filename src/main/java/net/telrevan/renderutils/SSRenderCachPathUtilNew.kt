package net.telrevan.renderutils

/**
 * Cache names as [SSRenderCachPathUtil], with the body type added to the rendered file's name.
 */
object SSRenderCachPathUtilNew {

    fun getFinalName(resId: String?, isLarge: Boolean, isAlphaPng: Boolean, isAlphaWebp: Boolean,
                     isLogoVisible: Boolean, hasBG: Boolean, bodyType: Int): String {
        return SSRenderCachPathUtil.getFinalName(resId, isLarge, isAlphaPng, isAlphaWebp, isLogoVisible, hasBG) + "_" + bodyType
    }

    fun getThumbName(resId: String?): String = SSRenderCachPathUtil.getThumbName(resId)

    fun getResourceId(resId: String?, isLarge: Boolean): String = SSRenderCachPathUtil.getResourceId(resId, isLarge)
}

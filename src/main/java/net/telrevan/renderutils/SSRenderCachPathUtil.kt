package net.telrevan.renderutils

/**
 * Names under which a resource's downloaded file and its renders are cached. Each output flag is
 * part of the name, so every combination is cached on its own.
 */
object SSRenderCachPathUtil {

    /** The rendered file of resource [resId]: size, alpha PNG, WebP, logo and background flags. */
    @JvmOverloads
    fun getFinalName(resId: String?, isLarge: Boolean, isAlphaPng: Boolean, isAlphaWebp: Boolean,
                     isLogoVisible: Boolean, hasBG: Boolean = true): String {
        return resId + "_" + (if (isLarge) "L" else "S") + flag(isAlphaPng, "p") + flag(isAlphaWebp, "w") +
                flag(isLogoVisible, "l") + flag(hasBG, "b")
    }

    /** The first frame shown while the full render is made. */
    fun getThumbName(resId: String?): String {
        return resId + "_thumb"
    }

    /** The downloaded resource file, large or small. */
    fun getResourceId(resId: String?, isLarge: Boolean): String {
        return resId + if (isLarge) "_big" else "_small"
    }

    /** The render kept for the play mode of a list. */
    fun getPlayModelPath(resId: String?): String {
        return resId + "_play"
    }

    private fun flag(on: Boolean, name: String): String = if (on) name else ""
}

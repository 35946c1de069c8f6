/*
 * Derives width divided by height from a URL's second underscore-separated segment, e.g.
 * name_300x200.jpg gives 1.5, and returns 1 when that segment or its x-separated pair is missing.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

object SocialUtil {
    fun getAspectRatio(url: String): Float {
        val fragments = url.split("_").toTypedArray()
        if (fragments.size < 2) {
            return 1f
        }
        val sizeInfo = fragments[1].split(".").toTypedArray()[0]
        if(sizeInfo.length==1)
        {
            return 1f
        }
        val sizes = sizeInfo.split("x").toTypedArray()
        if (sizes.size < 2) {
            return 1f
        }
        return 1f * sizes[0].toInt() / sizes[1].toInt()
    }
}

/*
 * Builds preset emoticon beans from fixed resource codes. It offers a fresh recommendation list
 * and one randomly picked emoticon, and both go through getBean, which derives the file name and
 * two size paths from the code.
 */
package net.telrevan.aimee.emoticon.operate

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean

object KBEmoticonDefaultProvider {
    private val speak_default: Array<String> = arrayOf<String>(
        "40011004600220",
        "40011004600230",
        "40011004600240",
        "40011004500080",
        "40011004500090",
        "40011004500100",
        "40011004600010",
        "40011004600020",
        "40011004600030"
    )

    private val emoticon_recommend_default: Array<String> =
        arrayOf<String>("06210004006390", "06201005600340", "06201005600360", "06201005100040", "06201005600370")

    /**
     * The code doubles as the file name, and each path appends "02". For example, "06201005600340"
     * gives "resource/emoticon/200/0620100560034002" and the same under 400.
     */
    private fun getBean(i: String): UIEmoticonBean {
        val uiEmoticonBean = UIEmoticonBean()

        uiEmoticonBean.setResourceCode(i)
        uiEmoticonBean.setPid(0)
        uiEmoticonBean.setNeedPayView(false)
        uiEmoticonBean.setFileName(i)
        uiEmoticonBean.setFilePath200("resource/emoticon/200/" + i + "02")
        uiEmoticonBean.setFilePath400("resource/emoticon/400/" + i + "02")


        return uiEmoticonBean
    }

    /**
     * Each read builds a new list of five beans, so callers may modify it freely.
     */
    val speakDefaultRecommend: ArrayList<UIEmoticonBean>
        get() {
            val ret = ArrayList<UIEmoticonBean>()
            for (s in emoticon_recommend_default) {
                ret.add(getBean(s))
            }
            return ret
        }

    val speakEmoticon: UIEmoticonBean
        get() {
            // Math.random() is in [0, 1), and truncating it times 9 gives an index from 0 to 8.
            // For example, 0.95 × 9 = 8.55 becomes 8, so the index never runs past the array.
            val now = speak_default[(Math.random() * speak_default.size).toInt()]

            return getBean(now)
        }
}

package net.telrevan.aimee.emoticon.adapter.anewadapters

/**
 * View types shared by the list adapters. Grid cells are type 2 (the span lookups give them one
 * column); the others fill a whole row.
 */
object ItemViewType {
    const val typeTitle = 0
    const val typeList = 1
    const val typeGrid = 2
    const val gridType = typeGrid
    const val footerType = 3
    const val typeFooter = footerType
    const val footer = footerType
    const val TYPE_NORMAL = typeTitle
    const val TYPE_FOOTER = footerType
    const val TYPE_ADV = 4
    const val advert = TYPE_ADV
    // Feed rows: a feed's content rows report its layout (2, 11 or 12) as their view type, and
    // the column and template rows (10, 6) span the full width of a staggered grid.
    const val column = 10
    const val hotTemplate = 6
    const val social = 2
    const val socialTwo = 11
    const val socialThree = 12
    const val uploadingType = 16
    const val shareItemType = 17

    @JvmStatic
    val instance: ItemViewType get() = this

    @JvmStatic fun normalType() = typeTitle
    @JvmStatic fun typeNormal() = typeTitle
    @JvmStatic fun itemType() = typeTitle
    @JvmStatic fun getItemType() = typeTitle
    @JvmStatic fun footerType() = footerType
    @JvmStatic fun typeFooter() = footerType
    @JvmStatic fun footer() = footerType
    @JvmStatic fun getFooterType() = footerType
    @JvmStatic fun gridType() = typeGrid
    @JvmStatic fun grid() = typeGrid
    @JvmStatic fun typeList() = typeList
    @JvmStatic fun typeAdv() = TYPE_ADV
    @JvmStatic fun getAdvType() = TYPE_ADV
    @JvmStatic fun advertisementType() = TYPE_ADV
    @JvmStatic fun headChooseType() = 5
    @JvmStatic fun keyWordsType() = 6
    @JvmStatic fun cartoonType() = 7
    @JvmStatic fun emoticonType() = 8
    @JvmStatic fun typeColumn() = column
    @JvmStatic fun typeImage() = socialThree
    @JvmStatic fun typeText() = socialTwo
    @JvmStatic fun getSocialType() = social
}

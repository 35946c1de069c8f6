/*
 * Holds the image source for the store flow, either a ready picture path or a render bean; each
 * constructor sets exactly one and leaves the other null.
 */
package net.telrevan.aimee.aa_stores.zazzles

import net.telrevan.renderutils.SSRenderBean

class ZazzleObject {
    constructor(
        picPath: String,
    ) {
        this.picPath = picPath
    }

    constructor(
        renderBean: SSRenderBean,
    ) {
        this.renderBean = renderBean
    }

    var picPath: String? = null
        private set
    var renderBean: SSRenderBean? = null
        private set
}

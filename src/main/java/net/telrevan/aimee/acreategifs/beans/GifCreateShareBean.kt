/*
 * Carries a GIF share's text fields, GIF size and timing, source image paths, chosen resource
 * items and cover between Android components as a Parcelable. The Parcel constructor must read
 * values in exactly the order writeToParcel writes them, and CREATOR rebuilds instances through
 * that constructor.
 */
package net.telrevan.aimee.acreategifs.beans

import android.os.Parcel
import android.os.Parcelable
import net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSend_ResourceItem

class GifCreateShareBean() : Parcelable {

    var title: String = ""
    var summary: String = ""
    var tag: String = ""
    var gifPath: String = ""
    var isEnabled: Boolean = true
    var selectedIndex : Int = -1
    var resourceItems = arrayListOf<SocialSend_ResourceItem>()
    var mode = 0
    var width = 0
    var height = 0
    var frameRate = 0
    var duration = 0
    var imagePaths: ArrayList<String>? = null
    var cover: String? = null

    /**
     * Reads mode first, not in declaration order, to match writeToParcel. The non-null strings use
     * !!, so a null in those slots throws; cover stays nullable.
     */
    constructor(parcel: Parcel) : this() {
        mode = parcel.readInt()
        title = parcel.readString()!!
        summary = parcel.readString()!!
        tag = parcel.readString()!!
        gifPath = parcel.readString()!!
        isEnabled = parcel.readByte() != 0.toByte()
        width = parcel.readInt()
        height = parcel.readInt()
        frameRate = parcel.readInt()
        duration = parcel.readInt()
        // Yields null when writeStringList was given a null imagePaths.
        imagePaths = parcel.createStringArrayList()
        selectedIndex = parcel.readInt()
        resourceItems = parcel.createTypedArrayList(SocialSend_ResourceItem.CREATOR)!!
        cover = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mode)
        parcel.writeString(title)
        parcel.writeString(summary)
        parcel.writeString(tag)
        parcel.writeString(gifPath)
        // Boolean stored as one byte, 1 or 0; the constructor treats any non-zero byte as true.
        parcel.writeByte(if (isEnabled) 1 else 0)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(frameRate)
        parcel.writeInt(duration)
        parcel.writeStringList(imagePaths)
        parcel.writeInt(selectedIndex)
        parcel.writeTypedList(resourceItems)
        parcel.writeString(cover)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GifCreateShareBean> {
        override fun createFromParcel(parcel: Parcel): GifCreateShareBean {
            return GifCreateShareBean(parcel)
        }

        /**
         * Returns an all-null array for the framework to fill.
         */
        override fun newArray(size: Int): Array<GifCreateShareBean?> {
            return arrayOfNulls(size)
        }
    }
}

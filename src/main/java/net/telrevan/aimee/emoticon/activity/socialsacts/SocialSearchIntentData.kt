/*
 * A Parcelable holder for the search parameters that SocialSearchAct reads: a nullable resource
 * code, an id and a type. The fields are written to a Parcel and read back in the same order.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import android.os.Parcel
import android.os.Parcelable

class SocialSearchIntentData() : Parcelable {

    var resourceCode: String? = null
    var id: Int = 0
    var type: Int = 0

    /**
     * This constructor leaves id at 0 and sets type to 0, which SocialSearchAct treats as its
     * default branch.
     */
    constructor(code: String) : this() {
        this.resourceCode = code
        this.type = 0
    }

    constructor(id: Int, type: Int) : this() {
        this.id = id
        this.type = type
    }

    /**
     * The reads must follow the order used in writeToParcel (string, int, int); a different order
     * would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        resourceCode = parcel.readString()
        id = parcel.readInt()
        type = parcel.readInt()
    }

    /**
     * It is named CREATOR so Android's Parcelable mechanism can find it and rebuild instances from
     * a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SocialSearchIntentData> {
        override fun createFromParcel(parcel: Parcel):
                SocialSearchIntentData {
            return SocialSearchIntentData(parcel)
        }

        override fun newArray(size: Int): Array<SocialSearchIntentData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resourceCode)
        parcel.writeInt(id)
        parcel.writeInt(type)
    }


}

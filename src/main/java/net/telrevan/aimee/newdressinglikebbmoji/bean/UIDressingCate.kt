/*
 * Holds one dressing category for the UI: populate copies a DMDressingCate into it, the two icon
 * getters map its type to built-in drawables, and Parcelable support lets it travel in a Parcel.
 * writeToParcel and the Parcel constructor must handle the same seven fields in the same order.
 * subCates is never written to the Parcel, so a copy read back from one always has an empty
 * subCates list.
 */
package net.telrevan.aimee.newdressinglikebbmoji.bean

import android.os.Parcel
import android.os.Parcelable

import net.telrevan.aimee.R
import net.telrevan.aimee.aadbs.entity.dressings.DMDressingCate
import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil

/**
 * 服饰大项数据
 */
class UIDressingCate() : Parcelable {
    /**
     * Category id, taken from DMDressingCate.id in populate; getNormalIcon and getClickIcon switch
     * on it.
     */
    var type: Int = 0

    var selectedPath: String = ""
    //资源本地路径
    var normalPath: String = ""
    var sortOrder: Int = 0
    var description: String? = ""
    //子组件
    var subCates: ArrayList<UIDressingCate> = arrayListOf()
    var timestamp: Long = 0 //资源的时间戳
    //状态（默认0）
    var state: Int = 0

    /**
     * Reads type, selectedPath, normalPath, sortOrder, description, timestamp and state in the
     * order writeToParcel writes them; adding a field means changing both in step, or later reads
     * shift onto the wrong values.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        selectedPath = parcel.readString().toString()
        normalPath = parcel.readString().toString()
        sortOrder = parcel.readInt()
        description = parcel.readString()
        timestamp = parcel.readLong()
        state = parcel.readInt()
    }

    /**
     * Overwrites every parcelled field from the entity, turning both icon paths into download
     * paths through ResPathUtil.getDownloadPath; subCates is left as it was.
     */
    fun populate(dmDressingCate: DMDressingCate) {
        this.normalPath = ResPathUtil.getDownloadPath(dmDressingCate.activeIconPath)
        this.selectedPath = ResPathUtil.getDownloadPath(dmDressingCate.iconPath)
        this.type = dmDressingCate.id
        this.sortOrder = dmDressingCate.gender
        this.description = dmDressingCate.name
        this.timestamp = dmDressingCate.timestamp
        this.state = dmDressingCate.state
    }

    /**
     * 类型 默认图标
     */
    fun getNormalIcon(): Int {
        // For example, type 436 returns dressing_type_hair; any type outside 435 to 442, including
        // the default 0, returns 0, which is not a valid drawable id.
        return when (type) {
            435 -> {
                R.drawable.dressing_type_face
            }
            436 -> {
                R.drawable.dressing_type_hair
            }
            437 -> {
                R.drawable.dressing_type_beard
            }
            438 -> {
                R.drawable.dressing_type_glasses
            }
            439 -> {
                R.drawable.makeup_eyemakeup
            }
            440 -> {
                R.drawable.makeups_icon_blush_normal
            }
            441 -> {
                R.drawable.dressing_type_earing
            }
            442 -> {
                R.drawable.dressing_type_hairaccessory
            }
            else -> {
                0
            }
        }
    }

    /**
     * 类型 选中图标
     */
    fun getClickIcon(): Int {
        // Covers the same eight type ids as getNormalIcon and returns each one's click or selected
        // drawable, so a new type must be added to both methods.
        return when (type) {
            435 -> {
                R.drawable.dressing_type_face_click
            }
            436 -> {
                R.drawable.dressing_type_hair_click
            }
            437 -> {
                R.drawable.dressing_type_beard_click
            }
            438 -> {
                R.drawable.dressing_type_glasses_click
            }
            439 -> {
                R.drawable.makeup_eyemakeup_click
            }
            440 -> {
                R.drawable.makeups_icon_blush_selected
            }
            441 -> {
                R.drawable.dressing_type_earing_click
            }
            442 -> {
                R.drawable.dressing_type_hairaccessory_click
            }
            else -> {
                0
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the Parcel constructor's read order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(selectedPath)
        parcel.writeString(normalPath)
        parcel.writeInt(sortOrder)
        parcel.writeString(description)
        parcel.writeLong(timestamp)
        parcel.writeInt(state)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android uses to
     * rebuild Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<UIDressingCate> {
        override fun createFromParcel(parcel: Parcel): UIDressingCate {
            return UIDressingCate(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<UIDressingCate?> {
            return arrayOfNulls(size)
        }
    }
}

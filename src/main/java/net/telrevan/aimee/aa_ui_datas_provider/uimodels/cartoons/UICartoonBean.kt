/*
 * Holds one cartoon's display state and converts it between the app's other forms. Two secondary
 * constructors build it from a favourite or a recent database entity, and toFavBean and
 * toRecentEmoticon convert it back the other way. toSSRenderBean hands it to rendering with its
 * download paths resolved, and the Parcelable pair writes and reads it field by field. Each
 * conversion copies a different subset of fields, so a round trip through a database entity can
 * lose values such as needPayHD, needPayView or mRenderSmallPath.
 */
package net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons

import android.graphics.Matrix
import android.os.Parcel
import android.os.Parcelable
import net.telrevan.aimee.aadbs.entity.DMFavorateCartoon
import net.telrevan.aimee.aadbs.entity.DMRecentCartoon
import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.renderutils.SSRenderBean
import net.telrevan.renderutils.SSRenderBeanExChangeListener
import java.util.Date

class UICartoonBean() : SSRenderBeanExChangeListener, Parcelable {
    /**
     * needPayHD and needPayView are carried only through the parcel; no conversion or constructor
     * here sets them.
     */
    var needPayHD = false
    var needPayView = false
    var needPay: Boolean = false
    var caricatureCode = ""
    var fileName: String = ""
    var filePathSmall: String = ""
    var filePathBig: String = ""
    var hasFavorate = false
    var headGender: String = ""
    /**
     * This string is nullable, unlike the other strings, so it is the only one the parcel reader
     * accepts as null.
     */
    var mRenderSmallPath: String? = null
    /**
     * This field is neither parceled nor copied by any conversion, so it is lost when the bean
     * crosses a Parcel.
     */
    var headMatrix: List<Matrix>? = null

    var previewPath = ""

    var hasGif: Boolean = false
    var gifFileName: String = ""
    var gifFilePathSmall: String = ""
    var gifFilePathBig: String = ""

    /**
     * Stamps createTime with the current time as decimal milliseconds and sets the current user's
     * id. needPay and the matrices are not stored.
     */
    fun toFavBean(): DMFavorateCartoon {
        var favCartoonBean = DMFavorateCartoon()
        favCartoonBean.setResourceCode(caricatureCode)
        favCartoonBean.setFileName(fileName)
        favCartoonBean.setFilePathSmall(filePathSmall)
        favCartoonBean.setFilePathBig(filePathBig)
        favCartoonBean.setCreateTime(Date().time.toString())
        favCartoonBean.setHeadGender(headGender)
        favCartoonBean.setPreviewPath(previewPath)
        favCartoonBean.setUserId(UserInfoManager.instance().userIntId)
        favCartoonBean.setHasGif(hasGif)
        favCartoonBean.setGifFileName(gifFileName)
        favCartoonBean.setGifFilePathSmall(gifFilePathSmall)
        favCartoonBean.setGifFilePathBig(gifFilePathBig)
        return favCartoonBean
    }

    /**
     * Unlike toFavBean, this gives the recent entity no previewPath and no user id.
     */
    fun toRecentEmoticon(): DMRecentCartoon {
        var inputBean = DMRecentCartoon()
        inputBean.setCaricatureCode(caricatureCode)
        inputBean.setFileName(fileName)
        inputBean.setFilePathSmall(filePathSmall)
        inputBean.setFilePathBig(filePathBig)
        inputBean.setCreateTime(Date().time.toString())
        inputBean.setHeadGender(headGender)
        inputBean.setHasGif(hasGif)
        inputBean.setGifFileName(gifFileName)
        inputBean.setGifFilePathSmall(gifFilePathSmall)
        inputBean.setGifFilePathBig(gifFilePathBig)
        return inputBean
    }


    /**
     * Every path goes through ResPathUtil.getDownloadPath, while caricatureCode, fileName and the
     * flags pass through unchanged. The type is always set to 1.
     */
    override fun toSSRenderBean(): SSRenderBean {
        var renderBean = SSRenderBean()
        renderBean.setFilePathBig(ResPathUtil.getDownloadPath(filePathBig))
        renderBean.setFilePathSmall(ResPathUtil.getDownloadPath(filePathSmall))
        renderBean.setType(1)
        renderBean.setCaricatureCode(caricatureCode)
        renderBean.setFileName(fileName)
        renderBean.setHeadGender(headGender)
        renderBean.setHasGif(hasGif)
        renderBean.setGifFileName(gifFileName)
        renderBean.setGifFilePathSmall(ResPathUtil.getDownloadPath(gifFilePathSmall))
        renderBean.setGifFilePathBig(ResPathUtil.getDownloadPath(gifFilePathBig))
        return renderBean
    }

    /**
     * Beans built from favourites always start with hasFavorate true and take needPay from the
     * entity.
     */
    constructor(dmRecentEmoticon: DMFavorateCartoon) : this() {
        caricatureCode = dmRecentEmoticon.getResourceCode()
        fileName = dmRecentEmoticon.getFileName()
        filePathSmall = dmRecentEmoticon.getFilePathSmall()
        filePathBig = dmRecentEmoticon.getFilePathBig()
        needPay = dmRecentEmoticon.getNeedPay()
        headGender = dmRecentEmoticon.getHeadGender()
        previewPath = dmRecentEmoticon.getPreviewPath()
        hasFavorate = true
        hasGif = dmRecentEmoticon.getHasGif()
        gifFileName = dmRecentEmoticon.getGifFileName()
        gifFilePathSmall = dmRecentEmoticon.getGifFilePathSmall()
        gifFilePathBig = dmRecentEmoticon.getGifFilePathBig()
    }

    /**
     * Beans built from recents get needPay false and keep hasFavorate false by default.
     * previewPath is left empty, since nothing is read into it.
     */
    constructor(dmRecentEmoticon: DMRecentCartoon) : this() {
        caricatureCode = dmRecentEmoticon.getCaricatureCode()
        fileName = dmRecentEmoticon.getFileName()
        filePathSmall = dmRecentEmoticon.getFilePathSmall()
        filePathBig = dmRecentEmoticon.getFilePathBig()
        headGender = dmRecentEmoticon.getHeadGender()
        needPay = false
        hasGif = dmRecentEmoticon.getHasGif()
        gifFileName = dmRecentEmoticon.getGifFileName()
        gifFilePathSmall = dmRecentEmoticon.getGifFilePathSmall()
        gifFilePathBig = dmRecentEmoticon.getGifFilePathBig()
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value. Booleans arrive as bytes, with any non-zero byte meaning true, and
     * each non-nullable string must be non-null or `!!` throws.
     */
    constructor(parcel: Parcel) : this() {
        caricatureCode = parcel.readString()!!
        fileName = parcel.readString()!!
        filePathSmall = parcel.readString()!!
        filePathBig = parcel.readString()!!
        needPay = parcel.readByte() != 0.toByte()
        headGender = parcel.readString()!!
        hasFavorate = parcel.readByte() != 0.toByte()
        mRenderSmallPath = parcel.readString()
        needPayHD = parcel.readByte() != 0.toByte()
        needPayView = parcel.readByte() != 0.toByte()
        previewPath = parcel.readString()!!
        hasGif = parcel.readByte() != 0.toByte()
        gifFileName = parcel.readString()!!
        gifFilePathSmall = parcel.readString()!!
        gifFilePathBig = parcel.readString()!!
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1 or 0. The field order here is the contract the parcel constructor
     * depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(caricatureCode)
        parcel.writeString(fileName)
        parcel.writeString(filePathSmall)
        parcel.writeString(filePathBig)
        parcel.writeByte(if (needPay) 1 else 0)
        parcel.writeString(headGender)
        parcel.writeByte(if (hasFavorate) 1 else 0)
        parcel.writeString(mRenderSmallPath)
        parcel.writeByte(if (needPayHD) 1 else 0)
        parcel.writeByte(if (needPayView) 1 else 0)
        parcel.writeString(previewPath)
        parcel.writeByte(if (hasGif) 1 else 0)
        parcel.writeString(gifFileName)
        parcel.writeString(gifFilePathSmall)
        parcel.writeString(gifFilePathBig)
    }

    /**
     * Named CREATOR so Android can find it when unparceling. newArray returns an array of nulls of
     * the requested size.
     */
    companion object CREATOR : Parcelable.Creator<UICartoonBean> {
        override fun createFromParcel(parcel: Parcel): UICartoonBean {
            return UICartoonBean(parcel)
        }

        override fun newArray(size: Int): Array<UICartoonBean?> {
            return arrayOfNulls(size)
        }
    }


}

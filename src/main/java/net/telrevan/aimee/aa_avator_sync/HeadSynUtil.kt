/*
 * Packs a head's images and a JSON description into a zip. The zip is either uploaded to S3 or
 * unpacked straight back into a new local or contact head. buildAndSaveHeadConfig copies each
 * image into the shared tmpsyn folder under a random name and writes config.json; the callers then
 * zip that folder into tmpsyn.zip and delete the folder. uploadHead sends the icon and then the
 * zip through uploadFile, starting the second upload inside the first one's success callback.
 * addHeadToNormal and addHeadToPublic instead feed the zip to parseHeadPackage, which unzips it,
 * copies the files into the heads folder and rebuilds a HeadInfoBean that reaches the listener on
 * the main thread. Because every path is fixed, steps must run in the order build, zip, then read
 * or upload, with cleanup on each exit.
 */
package net.telrevan.aimee.aa_avator_sync

import android.content.Context
import android.graphics.Matrix

import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.model.ObjectMetadata
import net.telrevan.aimee.aa_awsutils.AWSUtil
import com.raltanor.datas.entities.skins.SkinColorItem
import com.raltanor.renders.BaseHeadManager
import com.raltanor.renders.RenderManager
import com.raltanor.renders.SkinManager
import com.raltanor.renders.comics.ComicEncodeUtil
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.renders.local.MatrixObject
import com.raltanor.utils.Print

import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStream
import java.io.PrintWriter
import java.util.Date
import java.util.UUID

import net.telrevan.aimee.aadbs.joinKey
import net.telrevan.aimee.changebody.constanst.PathConstanst
import net.telrevan.aimee.changebody.multiperson.AgeManager
import net.telrevan.aimee.changebody.operators.HeadManager
import net.telrevan.aimee.changebody.operators.HeadManagerContacts
import net.telrevan.aimee.changebody.operators.HeadManagerUtil
import net.telrevan.aimee.data.AttachMentsSend
import net.telrevan.aimee.data.ComicSkinColorsSend
import net.telrevan.aimee.data.DataManager
import net.telrevan.aimee.data.HeadSendBean
import net.telrevan.aimee.data.MCClientProvider
import net.telrevan.aimee.downloadzip.Tools
import net.telrevan.aimee.utils.GifAnimUtil
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.common.threads.ThreadManager

import org.jcodec.common.StringUtils

/**
 * Singleton whose only mutable state is the uploading flag; every public entry point reuses the
 * same tmpsyn paths under Util.rootDirPath and tmpunzipsyn under Util.userFilesDirPath.
 */
object HeadSynUtil {

    /**
     * Name of the staging folder under Util.rootDirPath; the zip path is the same path plus .zip,
     * and getTmpDirName returns this name to other code.
     */
    private val tmpDirName = "tmpsyn"
    /**
     * Folder under Util.userFilesDirPath that parseHeadPackage clears and unzips into for each
     * package it is given as a stream.
     */
    private val tmpUnzipDirName = "tmpunzipsyn"
    /**
     * Every operation here shares the fixed paths tmpsyn and tmpsyn.zip. This flag lets only one
     * uploadHead pipeline run at a time and must be cleared on each exit path.
     */
    private var uploading = false
    /**
     * Third head type; 0, 1 and this value select the three face image sets that the config
     * carries.
     */
    private val headTypeTwo = 2
    /**
     * Code passed to UpLoadListener.onError for build, transfer and exception failures, while
     * busyErrorCode (1) is used only when uploadHead finds another upload running.
     */
    private val errorCode = 0
    private val busyErrorCode = 1

    /**
     * Callbacks for uploadFile and uploadHead. onSuccess receives bucket:key of one finished
     * transfer, and onUploadPercent receives a fraction of bytes sent. onAllSuccess is called only
     * by uploadHead, with both keys, once the icon and the data zip are both stored.
     */
    interface UpLoadListener {
        fun onSuccess(awsPath: String)
        fun onError(code: Int)
        fun onUploadPercent(percent: Float)
        fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String)
    }


    /**
     * Result of parseHeadPackage. onHeadDownLoaded is posted to the main thread after
     * GifAnimUtil.checkResource reports success, while onError is called on the caller's thread.
     */
    interface DownLoadHeadListener {
        fun onHeadDownLoaded(headInfoBean: HeadInfoBean)
        fun onError()
    }

    interface Add2NormalListener {
        fun onAdded(headInfoBean: HeadInfoBean)
        fun onFail()
    }

    /**
     * Prefix of the S3 keys in uploadHead and of the platform field in config.json;
     * parseHeadPackage tests that field for an ios prefix to choose which images to read.
     */
    private fun getPlatform(): String = "Android"

    /**
     * Random UUID plus the given suffix, so several images with the same suffix, such as the five
     * face files, don't collide in the staging folder.
     */
    private fun newHeadFileName(ext: String): String = randomUuid() + "." + ext

    private fun randomUuid() = UUID.randomUUID().toString()

    /**
     * Rebuilds tmpsyn from scratch, copies each available image into it and writes config.json
     * describing the head. It sets headInfoBean.headType to 0, 1 and 2 in turn to read each set's
     * mono and colour face paths, then restores the caller's type before reading the beard, cheek
     * and clip paths. The return value says whether the files needed for the caller's head type
     * were copied: only clip_image for type 0, and for any other type also the undeformed colour
     * face, deformed colour face and deformed cheek. config.json is written even when the result
     * is false.
     */
    private fun buildAndSaveHeadConfig(headInfoBean: HeadInfoBean): Boolean {
        val tmpDirPath = Util.rootDirPath + tmpDirName
        val dirFile = File(tmpDirPath)
        // The old folder and zip are removed first so no file from an earlier run ends up in this
        // package.
        deleteTmpDir()
        deleteTmpZip()
        dirFile.mkdirs()

        val headSendBean = HeadSendBean()
        // Saved because headType is overwritten below to select each image set, and restored
        // before the beard path is read.
        val lastHeadType = headInfoBean.headType

        val icon = newHeadFileName("icon")
        val iconPath = dirFile.absolutePath + File.separator + icon
        // An empty name in the config marks an image that was missing or failed to copy;
        // parseHeadPackage reads an empty name as absent.
        headSendBean.icon4Android = if (isValidFile(headInfoBean.headIconPath, iconPath)) icon else ""

        // Type 0 selects the first set for the two path accessors below.
        headInfoBean.headType = 0
        headSendBean.isEncrypt = !headInfoBean.isHeadNotEncrypt
        headSendBean.beardColorId = headInfoBean.mustacheColorID
        headSendBean.faceLandmarks = headInfoBean.faceLandmarks
        headSendBean.faceLandmarksA = headInfoBean.faceLandmarksA
        // Index 0 is sent as the hair factor and index 1 as the face factor; both are left unset
        // when adapterScale is null.
        headInfoBean.adapterScale?.let {
            headSendBean.hairModulus = it[0]
            headSendBean.faceModulus = it[1]
        }
        headSendBean.coreVersion = headInfoBean.coreVersion
        headSendBean.platform = getPlatform() + ":" + Util.getVersionName() + "MojiPop"

        // Eye and blusher IDs are sent only when the attachment map holds a non-empty entry for
        // them; otherwise the config fields keep their defaults.
        if (!StringUtils.isEmpty(headInfoBean.attachmentMap["eyes"])) {
            headSendBean.pupilId = headInfoBean.attachmentMap["eyes"]
        }

        if (!StringUtils.isEmpty(headInfoBean.attachmentMap["blusher"])) {
            headSendBean.blushId = headInfoBean.attachmentMap["blusher"]
        }

        val monoFace = newHeadFileName("face")
        val monoFacePath = headInfoBean.mcgetAttachementPathM4CurrectHeadType()
        headSendBean.monoFace = if (isValidFile(monoFacePath, File(dirFile.absolutePath, monoFace).absolutePath)) monoFace else ""

        val colorFace = newHeadFileName("face")
        val colorFacePath = headInfoBean.mcgetAttachementPathC4CurrectHeadType()
        headSendBean.colorFace = if (isValidFile(colorFacePath, File(dirFile.absolutePath, colorFace).absolutePath)) colorFace else ""

        // Type 1 holds the undeformed colour face.
        headInfoBean.headType = 1
        val colorUndeformedFace = newHeadFileName("face")
        val colorUndeformedFacePath = headInfoBean.mcgetAttachementPathC4CurrectHeadType()
        headSendBean.colorUndeformedFace = if (isValidFile(colorUndeformedFacePath, File(dirFile.absolutePath, colorUndeformedFace).absolutePath)) colorUndeformedFace else ""

        // Type 2 holds the deformed mono and colour faces.
        headInfoBean.headType = headTypeTwo
        val monoDeformFace = newHeadFileName("face")
        val monoDeformFacePath = headInfoBean.mcgetAttachementPathM4CurrectHeadType()
        headSendBean.monoDeformFace = if (isValidFile(monoDeformFacePath, File(dirFile.absolutePath, monoDeformFace).absolutePath)) monoDeformFace else ""

        val colorDeformFace = newHeadFileName("face")
        val colorDeformFacePath = headInfoBean.mcgetAttachementPathC4CurrectHeadType()
        headSendBean.colorDeformFace = if (isValidFile(colorDeformFacePath, File(dirFile.absolutePath, colorDeformFace).absolutePath)) colorDeformFace else ""

        // The beard, cheek and clip accessors are read with the caller's own head type.
        headInfoBean.headType = lastHeadType
        val colorDeformBeard = newHeadFileName("color")
        val colorDeformBeardPath = headInfoBean.getDeformBeardPath()
        headSendBean.colorDeformBeard = if (isValidFile(colorDeformBeardPath, File(dirFile.absolutePath, colorDeformBeard).absolutePath)) colorDeformBeard else ""

        val colorDeformCheek = newHeadFileName("color")
        val colorDeformCheekPath = headInfoBean.getDeformCheekPath()
        headSendBean.colorDeformCheek = if (isValidFile(colorDeformCheekPath, File(dirFile.absolutePath, colorDeformCheek).absolutePath)) colorDeformCheek else ""

        val monoDeformCheek = newHeadFileName("mono")
        val monoDeformCheekPath = headInfoBean.getDeformCheekPath_Gray()
        headSendBean.monoDeformCheek = if (isValidFile(monoDeformCheekPath, File(dirFile.absolutePath, monoDeformCheek).absolutePath)) monoDeformCheek else ""

        val clip_image = newHeadFileName("webp")
        val clip_imagePath = headInfoBean.saveheadPhotoPath
        headSendBean.clip_image = if (isValidFile(clip_imagePath, File(dirFile.absolutePath, clip_image).absolutePath)) clip_image else ""

        // Vertical offsets are stored with 220 added, and parseHeadPackage subtracts the same 220,
        // so a y of -20 travels as 200 and comes back as -20. Each offset is left unset when its
        // source array is null.
        headSendBean.p68 = headInfoBean.newFaceRect68
        if (headInfoBean.faceAdaptPoints != null)
            headSendBean.faceOffsetY = headInfoBean.faceAdaptPoints[1] + 220
        if (headInfoBean.faceAdaptPoints_Deform != null)
            headSendBean.global_offset = intArrayOf(headInfoBean.faceAdaptPoints_Deform[0], headInfoBean.faceAdaptPoints_Deform[1] + 220)
        if (headInfoBean.glassAdaptPoints_Deform != null)
            headSendBean.glasses_offset = intArrayOf(headInfoBean.glassAdaptPoints_Deform[0], headInfoBean.glassAdaptPoints_Deform[1] + 220)
        if (headInfoBean.hairAdaptPoints_Deform != null)
            headSendBean.hair_offset = intArrayOf(headInfoBean.hairAdaptPoints_Deform[0], headInfoBean.hairAdaptPoints_Deform[1] + 220)


        // head type mapped to the avatar style sent in the config
        val headType = when (headInfoBean.headType) {
            0 -> 0
            1 -> 2
            headTypeTwo -> 1
            else -> 0
        }
        // parseHeadPackage applies the inverse mapping, so a round trip keeps the type: type 1
        // becomes style 2 and style 2 becomes type 1 again.
        headSendBean.avatarStyle = headType
        headSendBean.ageStyle = headInfoBean.ageType
        // Only gender 0 is sent as male, and that flag also picks the male or female skin colours
        // below.
        headSendBean.isMale = headInfoBean.gender == 0

        // Each attachment is sent under its own key with 02 appended to its ID, and its matrix
        // comes from transMap, where cheek matrices are looked up under head.
        headSendBean.attachments = ArrayList()
        headInfoBean.attachmentMap.keys.forEach {
            var resId = headInfoBean.attachmentMap[it]
            resId = resId + "02"
            var type = it
            if (it == "cheek") {
                type = "head"
            }

            if (it == "hair") {
                // dropLast(2) removes the appended 02 again, so getHairColorId sees the stored
                // ID's own tail; e.g. an ID ending in 03 becomes ...0302, is cut back to ...03 and
                // gives hair colour 8.
                headSendBean.hairColorID = getHairColorId(resId.dropLast(2))
            }


            // The position type stays the original key, e.g. cheek, and only the matrix lookup
            // uses head.
            val sendAttach = createAttachment(it, resId, headInfoBean.transMap[type])
            headSendBean.attachments.add(sendAttach)
        }
        //自带，不下发资源
        val sendAttach = createAttachment("face", "", headInfoBean.transMap["face"])
        headSendBean.attachments.add(sendAttach)

        // Same attachments again, but with matrices from transMap_server_deform and no hair colour
        // step; parseHeadPackage reads this list for its rejection check and for the second matrix
        // map.
        headSendBean.deformAttachments = ArrayList()
        headInfoBean.attachmentMap.keys.forEach {
            var resId = headInfoBean.attachmentMap[it]
            resId = resId + "02"

            var type = it
            if (it == "cheek") {
                type = "head"
            }

            val sendAttach = createAttachment(it, resId, headInfoBean.transMap_server_deform[type])
            headSendBean.deformAttachments.add(sendAttach)
        }
        //自带，不下发资源
        val sendAttach_deform = createAttachment("face", "", headInfoBean.transMap_server_deform["face"])
        headSendBean.deformAttachments.add(sendAttach_deform)



        headSendBean.skinColorID = headInfoBean.skinColorID
        val colorsSend = ComicSkinColorsSend()
        // The colour entry for skinColorID is picked by gender through isMale, and only its body
        // and skin maps are sent.
        val colorItem = SkinManager.ins(DataManager.Inst(MCClientProvider.instance.context), MCClientProvider.instance.context)
                .getGenderColor(headInfoBean.skinColorID)
        var skinColorItem: SkinColorItem = colorItem.femaleColor
        if (headSendBean.isMale) skinColorItem = colorItem.maleColor
        colorsSend.bodyMap = skinColorItem.bodyMap
        colorsSend.skinMap = skinColorItem.skinMap
        headSendBean.comicSkinColors = colorsSend


        // Serialised only after every field is set; config.json is the one file the reader looks
        // up by a fixed name.
        var json = com.raltanor.utils.Util.toJSONString(headSendBean)

        // Closing the PrintWriter also closes the FileWriter. An exception here propagates to the
        // caller: uploadHead catches it, while addHeadToNormal and addHeadToPublic have no catch.
        val fw = FileWriter(File(tmpDirPath, "config.json"))
        val writer = PrintWriter(fw)
        writer.write(json)
        writer.close()

        // Non-zero types also need the deformed set; e.g. a type 2 head with no deformed cheek
        // gives false even though its clip image was copied.
        if (headInfoBean.headType != 0) {
            return headSendBean.clip_image.isNotEmpty() && headSendBean.colorUndeformedFace.isNotEmpty() &&
                    headSendBean.colorDeformFace.isNotEmpty() &&
                    headSendBean.colorDeformCheek.isNotEmpty()
        }
        return headSendBean.clip_image.isNotEmpty()
    }

    /**
     * Checks and copies in one step. It is true only when fromPath names an existing regular file
     * and Util.copyFile returns non-null for the copy to toPath. A null path, a missing file or a
     * directory gives false without copying.
     */
    private fun isValidFile(fromPath: String?, toPath: String): Boolean {
        if (fromPath == null) return false
        val fromFile = File(fromPath)
        if (!fromFile.exists() || !fromFile.isFile) return false
        return Util.copyFile(fromFile.absolutePath, toPath) != null
    }

    /**
     * Resolves a file name from config.json against the unzip folder. The absolute path is
     * returned only when the canonical result lies strictly inside that folder; a name such as
     * ../x, or an absolute path elsewhere, gives null, which isValidFile then treats as missing.
     */
    private fun packageFilePath(dirPath: String?, name: String): String? {
        val base = File(dirPath ?: ".").canonicalFile
        val file = File(dirPath, name).canonicalFile
        return if (file.path.startsWith(base.path + File.separator)) file.absolutePath else null
    }

    /**
     * The type comes from AttachmentType.typeIds for the key, and the !! throws for any key absent
     * from that table, which aborts the build. The resource ID goes through
     * ComicEncodeUtil.GetMapedColorRID, and a null matrix object is sent as the identity matrix.
     */
    private fun createAttachment(ij: String, resId: String, matrixObject: MatrixObject?): AttachMentsSend {
        val send = AttachMentsSend()
        send.type = AttachmentType.typeIds[ij]!!.toInt()
        send.resourceID = ComicEncodeUtil.GetMapedColorRID(resId)
        send.positionType = ij
        val matrix = matrixObject?.toMatrix() ?: Matrix()
        fillMatrixValues(send, matrix)
        return send
    }

    /**
     * Android's Matrix.getValues fills a row-major 3x3 array, so indices 0, 1, 3 and 4 are the
     * linear part, 2 and 5 are the translation, and the perspective row 6 to 8 is not sent.
     */
    private fun fillMatrixValues(send: AttachMentsSend, matrix: Matrix) {
        val values = FloatArray(9)
        matrix.getValues(values)
        send.m11 = values[0]
        send.m12 = values[1]
        send.m21 = values[3]
        send.m22 = values[4]
        send.dx = values[2]
        send.dy = values[5]
    }

    /**
     * Handles a stray plain file at the folder path as well as a folder.
     */
    private fun deleteTmpDir() {
        val dirFile = File(Util.rootDirPath + tmpDirName)
        if (!dirFile.exists()) return
        if (dirFile.isFile)
            dirFile.delete()
        else
            Util.deleteRecursively(dirFile)
    }

    private fun deleteTmpZip() {
        val zipFile = File(Util.rootDirPath + tmpDirName + ".zip")
        if (zipFile.exists())
            zipFile.delete()
    }

    /**
     * Turns the given head into a new head in the user's own list without any network step: build,
     * zip, drop the folder, then parse the zip back under a fresh UID from BaseHeadManager. On
     * success it adjusts cheek and hair, copies the share fields from the source head, adds and
     * saves the head, and deletes the zip. The zip is also deleted on parse failure; a build
     * failure deletes only the folder.
     */
    fun addHeadToNormal(context: Context, headInfoBean: HeadInfoBean, add2NormalListener: Add2NormalListener?) {
        val success = buildAndSaveHeadConfig(headInfoBean)
        if (!success) {//合并失败
            add2NormalListener?.onFail()
            deleteTmpDir()
            return
        }
        ZipUtils.zipFolder(Util.rootDirPath + tmpDirName, Util.rootDirPath + tmpDirName + ".zip")
        deleteTmpDir()


        val file = Util.rootDirPath + tmpDirName + ".zip"
        // The stream is read by ZipUtils.unzip inside parseHeadPackage; the zip file itself is
        // deleted in each callback.
        val inputStream = FileInputStream(File(file))

        val headUID = BaseHeadManager.GetNewHeadUID()
        parseHeadPackage(context, inputStream, headUID, object : DownLoadHeadListener {
            override fun onError() {
                deleteTmpZip()
                add2NormalListener?.onFail()
            }

            override fun onHeadDownLoaded(headInfoBean2: HeadInfoBean) {
                val cheekId = headInfoBean!!.attachmentMap.get("cheek")
                val hairId = headInfoBean!!.attachmentMap.get("hair")
                // Up to three leading characters of the source hair entry keep the source hair
                // colour when the hair is replaced below.
                val hairColorStr = hairId?.take(3) ?: ""
                // The suffix checks use the source head's map, while replacements go into the
                // parsed head; e.g. a source hair ending in 061 is replaced by the default hair,
                // then recoloured with the saved prefix.
                if (!StringUtils.isEmpty(cheekId)) {
                    if (cheekId!!.endsWith("016") || cheekId!!.endsWith("041")) {
                        headInfoBean2.attachmentMap.put("cheek", AgeManager.getDefaultCheek(headInfoBean!!))
                        headInfoBean2.isNewDressing = false
                    }
                }
                if (hairId != null && (hairId.endsWith("05") || hairId.endsWith("061") || hairId.endsWith("063") || hairId.endsWith("068"))) {
                    headInfoBean2.attachmentMap.put("hair", AgeManager.getDefaultHair(headInfoBean!!))
                    AgeManager.updateHairColor(context, headInfoBean2, hairColorStr)
                }
                // The share link fields are not in config.json, so they are copied from the source
                // head, with the icon path passed through HttpsUtil.toHttps.
                headInfoBean2.shortLinkUrl = headInfoBean!!.shortLinkUrl
                headInfoBean2.deeplinkID = headInfoBean!!.deeplinkID
                headInfoBean2.myShareIconPath = HttpsUtil.toHttps(headInfoBean!!.myShareIconPath)
                // The head is added to the normal list and saved through checkNeedSaveHead before
                // the listener hears of it.
                HeadManagerUtil.addHead(headInfoBean2, true, null)
                HeadManager.getInstance().checkNeedSaveHead()
                deleteTmpZip()
                add2NormalListener?.onAdded(headInfoBean2)
            }
        })
    }

    /**
     * Same build, zip and parse pipeline as addHeadToNormal, but the head goes to
     * HeadManagerContacts under the fixed UID mheaduid and is inserted at the front of headInfos
     * before saving. No cheek or hair replacement and no share fields are applied.
     */
    fun addHeadToPublic(context: Context, headInfoBean: HeadInfoBean, add2NormalListener: Add2NormalListener?) {
        val success = buildAndSaveHeadConfig(headInfoBean)
        if (!success) {
            add2NormalListener?.onFail()
            deleteTmpDir()
            return
        }
        ZipUtils.zipFolder(Util.rootDirPath + tmpDirName, Util.rootDirPath + tmpDirName + ".zip")
        deleteTmpDir()

        val file = Util.rootDirPath + tmpDirName + ".zip"
        val inputStream = FileInputStream(File(file))

        parseHeadPackage(context, inputStream, "mheaduid", object : DownLoadHeadListener {
            override fun onError() {
                deleteTmpZip()
                add2NormalListener?.onFail()
            }

            override fun onHeadDownLoaded(headInfoBean2: HeadInfoBean) {
                HeadManagerContacts.getInstance().addHead(headInfoBean2, true)
                HeadManagerContacts.getInstance().headInfos.add(0, headInfoBean2)
                HeadManagerContacts.getInstance().saveHeadInfos()
                deleteTmpZip()
                add2NormalListener?.onAdded(headInfoBean2)
            }
        })
    }

    /**
     * Starts one S3 upload of filePath under temporary/ plus keyName, using the configuration from
     * AWSMobileClient and the client from AWSUtil. It returns at once, and results arrive only
     * through upLoadListener.
     */
    fun uploadFile(context: Context, keyName: String, filePath: String, upLoadListener: UpLoadListener?) {
        // Obtains the SDK's network-loss handler before TransferUtility is built, so it is set up
        // when the transfer starts.
        TransferNetworkLossHandler.getInstance(context)
        val trandsferUtility = TransferUtility.builder()
                .context(context)
                .awsConfiguration(AWSMobileClient.getInstance().configuration)
                .s3Client(AWSUtil.s3Client())
                .build()
        var tcnf: TransferObserver? = null
        // The listener goes in with the upload, so it is registered before the transfer starts and
        // can't miss a state that a fast transfer reaches first.
        tcnf = trandsferUtility.upload("temporary/" + keyName, File(filePath), ObjectMetadata(), null, object : TransferListener {
            override fun onError(id: Int, ex: Exception?) {
                Print.d("HeadSynUtil", "onError：" + ex)
                upLoadListener?.onError(errorCode)
            }

            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                Print.d("HeadSynUtil", "onProgressChanged:" + bytesCurrent + ":" + bytesTotal)
                // Reports a fraction, not a percent: 512 of 2048 bytes gives 0.25, and 0 of 0
                // gives NaN.
                upLoadListener?.onUploadPercent(bytesCurrent.toFloat() / bytesTotal.toFloat())
            }

            override fun onStateChanged(id: Int, state: TransferState?) {
                Print.d("HeadSynUtil", "onStateChanged")
                // COMPLETED yields bucket:key from the observer, and FAILED or CANCELED yield
                // errorCode; any other state is only logged.
                if (state == TransferState.COMPLETED) {
                    upLoadListener?.onSuccess(tcnf!!.bucket + ":" + tcnf!!.key)
                } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                    upLoadListener?.onError(errorCode)
                }
            }

        })
    }

    /**
     * Exposes the staging folder name so other code can build the same tmpsyn paths.
     */
    fun getTmpDirName(): String = tmpDirName

    /**
     * Sets the busy flag from outside; clearing it while a pipeline runs lets a second uploadHead
     * start on the same tmpsyn paths.
     */
    fun setUploading(mUploading: Boolean) {
        this.uploading = mUploading
    }

    /**
     * Uploads a head in two steps: first the icon file, and only after it completes the packed
     * data zip. The caller receives progress for the zip upload only, and onAllSuccess with the
     * icon key and the zip key. Each key joins the platform, a kind and a UUID with joinKey and
     * adds .webp or .zip; uploadFile then prefixes temporary/.
     */
    fun uploadHead(context: Context, headInfoBean: HeadInfoBean, upLoadListener: UpLoadListener?) {
        // A second call while busy fails at once with busyErrorCode (1) and leaves the running
        // upload untouched.
        if (uploading) {
            upLoadListener?.onError(busyErrorCode)
            return
        }
        uploading = true
        val iconKey = "avatarIcon"
        val iconKeyName = joinKey(joinKey(getPlatform(), iconKey), randomUuid()) + ".webp"
        uploadFile(context, iconKeyName, headInfoBean.headIconPath, object : UpLoadListener {
            override fun onSuccess(awsPath: String) {
                try {
                    // The package is built only after the icon is stored, so a failed icon upload
                    // never creates tmpsyn.
                    val success = buildAndSaveHeadConfig(headInfoBean)
                    if (!success) {
                        upLoadListener?.onError(errorCode)
                        uploading = false
                        deleteTmpDir()
                        return
                    }
                    // The folder is removed right after zipping; from here on only the zip exists,
                    // and each exit path deletes it.
                    ZipUtils.zipFolder(Util.rootDirPath + getTmpDirName(), Util.rootDirPath + getTmpDirName() + ".zip")
                    deleteTmpDir()

                    val avatarDataKey = "avatarData"
                    val avatarDataKeyName = joinKey(joinKey(getPlatform(), avatarDataKey), randomUuid()) + ".zip"
                    uploadFile(context, avatarDataKeyName, Util.rootDirPath + getTmpDirName() + ".zip", object : UpLoadListener {
                        override fun onSuccess(dataAwsPath: String) {
                            // Reports the icon path from the outer callback together with the zip
                            // path, then releases the flag and deletes the zip.
                            upLoadListener?.onAllSuccess(awsPath, dataAwsPath)
                            uploading = false
                            deleteTmpZip()
                        }

                        override fun onError(code: Int) {
                            upLoadListener?.onError(code)
                            uploading = false
                            deleteTmpZip()
                        }

                        override fun onUploadPercent(percent: Float) {
                            upLoadListener?.onUploadPercent(percent)
                        }

                        override fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String) {}

                    })
                } catch (e: Exception) {
                    // Any exception from building or zipping clears both temporary paths and the
                    // busy flag, so the next uploadHead can run.
                    e.printStackTrace()
                    upLoadListener?.onError(errorCode)
                    uploading = false
                    deleteTmpDir()
                    deleteTmpZip()
                }
            }

            override fun onError(code: Int) {
                // Icon upload failure: nothing was built yet, but both paths are cleared anyway
                // and the code is passed on unchanged.
                upLoadListener?.onError(code)
                uploading = false
                deleteTmpDir()
                deleteTmpZip()
            }

            // Icon progress is not forwarded, so the caller's percentage covers only the zip.
            override fun onUploadPercent(percent: Float) {}

            override fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String) {}

        })

    }


    /**
     * Unpacks a head package and rebuilds a HeadInfoBean with UID headUID, copying each listed
     * image into the heads folder, or the multy folder for the clip image, under a name derived
     * from the UID. A null stream means the package is already unpacked at
     * Tools.BLACKTECH_HOT_UPDATE_FILE_PATH. For configs whose platform starts with ios, the colour
     * deformed face fills the mono slots and the first colour slot, and the colour deformed cheek
     * fills the gray cheek. A missing or failed copy leaves that slot's path empty, and any
     * exception ends in onError.
     */
    fun parseHeadPackage(context: Context, inputStream: InputStream?, headUID: String, downLoadHeadListener: DownLoadHeadListener) {
        try {
            var dirPath: String?
            if (inputStream == null) {
                dirPath = Tools.BLACKTECH_HOT_UPDATE_FILE_PATH
            } else {
                dirPath = Util.userFilesDirPath + tmpUnzipDirName
                // Results of an earlier unzip are removed first, so files from an older package
                // can't be picked up.
                File(dirPath).takeIf { it.exists() }?.let { Util.deleteRecursively(it) }
                ZipUtils.unzip(dirPath, inputStream)
            }

            val result = HeadInfoBean()
            result.isNewDressing = true

            val configFile = File(dirPath + "/config.json")
            // config.json must exist at the package root; without it FileInputStream throws and
            // onError is called.
            val headSendBean = com.raltanor.utils.Util.parseObject(FileInputStream(configFile), HeadSendBean::class.java)

            // packages using these cheek or hair resources are rejected
            var headDeformCheek = ""
            var headDeformHair = ""
            headSendBean.deformAttachments.forEach {
                if (it.positionType == "cheek")
                    headDeformCheek = it.resourceID
                if (it.positionType == "hair")
                    headDeformHair = it.resourceID
            }

            if (headDeformCheek.endsWith("016") || headDeformCheek.endsWith("041") ||
                    headDeformHair.endsWith("05") || headDeformHair.endsWith("061") || headDeformHair.endsWith("063") || headDeformHair.endsWith("068")) {
                downLoadHeadListener.onError()
                return
            }

            // faceLandmarksA falls back to parsing faceLandmarks as comma-separated integers, e.g.
            // 10,20,30 gives [10, 20, 30]; any non-numeric entry throws and ends in onError.
            if (headSendBean.faceLandmarks.isNotEmpty()) {
                result.faceLandmarks = headSendBean.faceLandmarks
                if (headSendBean.faceLandmarksA != null && headSendBean.faceLandmarksA.isNotEmpty())
                    result.faceLandmarksA = headSendBean.faceLandmarksA
                else {
                    val split = headSendBean.faceLandmarks.split(",")
                    val sp = IntArray(split.size)
                    split.forEachIndexed { index, it -> sp[index] = Integer.parseInt(it) }
                    result.faceLandmarksA = sp
                }
            }
            val headPath = PathConstanst.headsPath
            val folderPath = Util.rootDirPath + "multy"


            result.headUID = headUID
            // Destination names start with the UID, e.g. UID abc gives abc_icon in the heads
            // folder; an empty config name or a failed copy leaves the path empty.
            var headIconPath = File(headPath, result.headUID + "_icon").absolutePath
            if (headSendBean.icon4Android.isEmpty()) {
                headIconPath = ""
            } else {
                val icon4AndroidPath = packageFilePath(dirPath, headSendBean.icon4Android)
                if (!isValidFile(icon4AndroidPath, headIconPath)) {
                    headIconPath = ""
                }
            }
            result.headIconPath = headIconPath

            // Mono and colour paths are set through accessors keyed by the current headType, so
            // result.headType is stepped through 0, 1 and 2 before the real type is set from
            // avatarStyle.
            result.headType = 0
            result.isHeadNotEncrypt = !headSendBean.isEncrypt

            var monoFacePath = File(headPath, result.headUID + "_M").absolutePath
            if (headSendBean.platform.startsWith("ios")) {
                if (headSendBean.colorDeformFace.isEmpty()) {
                    monoFacePath = ""
                } else {
                    val colorDeformFacePath = packageFilePath(dirPath, headSendBean.colorDeformFace)
                    if (!isValidFile(colorDeformFacePath, monoFacePath))
                        monoFacePath = ""
                }
            } else {
                if (headSendBean.monoFace.isEmpty()) {
                    monoFacePath = ""
                } else {
                    val monoFacePath2 = packageFilePath(dirPath, headSendBean.monoFace)
                    if (!isValidFile(monoFacePath2, monoFacePath))
                        monoFacePath = ""
                }
            }
            result.mcsetAttachementPathM4CurrectHeadType(monoFacePath)


            var colorFacePath = File(headPath, result.headUID + "_C").absolutePath
            if (headSendBean.platform.startsWith("ios")) {
                if (headSendBean.colorDeformFace.isEmpty()) {
                    colorFacePath = ""
                } else {
                    val colorDeformFacePath = packageFilePath(dirPath, headSendBean.colorDeformFace)
                    if (!isValidFile(colorDeformFacePath, colorFacePath))
                        colorFacePath = ""
                }
            } else {
                if (headSendBean.colorFace.isEmpty()) {
                    colorFacePath = ""
                } else {
                    val colorFacePath2 = packageFilePath(dirPath, headSendBean.colorFace)
                    if (!isValidFile(colorFacePath2, colorFacePath))
                        colorFacePath = ""
                }
            }
            result.mcsetAttachementPathC4CurrectHeadType(colorFacePath)

            result.headType = 1
            // Undeformed and deformed names carry a millisecond timestamp, unlike the type 0
            // names, so they differ between imports under the same UID.
            var colorUndeformedPath = File(headPath, result.headUID + "_M_N" + Date().time).absolutePath

            if (headSendBean.platform.startsWith("ios")) {
                if (headSendBean.colorDeformFace.isEmpty()) {
                    colorUndeformedPath = ""
                } else {
                    val colorDeformFacePath = packageFilePath(dirPath, headSendBean.colorDeformFace)
                    if (!isValidFile(colorDeformFacePath, colorUndeformedPath)) {
                        colorUndeformedPath = ""
                    }
                }
            } else {
                if (headSendBean.monoFace.isEmpty()) {
                    colorUndeformedPath = ""
                } else {
                    val colorUndeformedFacePath = packageFilePath(dirPath, headSendBean.monoFace)
                    if (!isValidFile(colorUndeformedFacePath, colorUndeformedPath)) {
                        colorUndeformedPath = ""
                    }
                }
            }

            // The type 1 mono slot is filled from monoFace for Android or from the colour deformed
            // face for iOS, since the config has no undeformed mono image field.
            result.mcsetAttachementPathM4CurrectHeadType(colorUndeformedPath)



            colorUndeformedPath = File(headPath, result.headUID + "_C_N" + Date().time).absolutePath
            if (headSendBean.colorUndeformedFace.isEmpty()) {
                colorUndeformedPath = ""
            } else {
                val colorUndeformedPath2 = packageFilePath(dirPath, headSendBean.colorUndeformedFace)
                if (!isValidFile(colorUndeformedPath2, colorUndeformedPath))
                    colorUndeformedPath = ""
            }
            result.mcsetAttachementPathC4CurrectHeadType(colorUndeformedPath)

            result.headType = headTypeTwo
            var colorDeformFacePath = File(headPath, result.headUID + "_C_Y" + Date().time).absolutePath
            if (headSendBean.colorDeformFace.isEmpty()) {
                colorDeformFacePath = ""
            } else {
                val colorDeformFacePath2 = packageFilePath(dirPath, headSendBean.colorDeformFace)
                if (!isValidFile(colorDeformFacePath2, colorDeformFacePath))
                    colorDeformFacePath = ""
            }
            result.mcsetAttachementPathC4CurrectHeadType(colorDeformFacePath)

            var monoDeformFacePath = File(headPath, result.headUID + "_M_Y" + Date().time).absolutePath
            if (headSendBean.platform.startsWith("ios")) {
                if (headSendBean.colorDeformFace.isEmpty()) {
                    monoDeformFacePath = ""
                } else {
                    val colorDeformFacePath2 = packageFilePath(dirPath, headSendBean.colorDeformFace)
                    if (!isValidFile(colorDeformFacePath2, monoDeformFacePath))
                        monoDeformFacePath = ""
                }
            } else {
                if (headSendBean.monoDeformFace.isEmpty()) {
                    monoDeformFacePath = ""
                } else {
                    val monoDeformFacePath2 = packageFilePath(dirPath, headSendBean.monoDeformFace)
                    if (!isValidFile(monoDeformFacePath2, monoDeformFacePath))
                        monoDeformFacePath = ""
                }
            }
            result.mcsetAttachementPathM4CurrectHeadType(monoDeformFacePath)

            // avatar style from the config mapped back to the head type
            val headType = when (headSendBean.avatarStyle) {
                0 -> 0
                1 -> headTypeTwo
                2 -> 1
                else -> 0
            }
            result.headType = headType

            var colorDeformBeardPath = File(headPath, result.headUID + "_beardform}").absolutePath
            if (headSendBean.colorDeformBeard.isEmpty()) {
                colorDeformBeardPath = ""
            } else {
                val colorDeformBeardPath2 = packageFilePath(dirPath, headSendBean.colorDeformBeard)
                if (!isValidFile(colorDeformBeardPath2, colorDeformBeardPath))
                    colorDeformBeardPath = ""
            }
            result.setDeformBeardPath(colorDeformBeardPath)

            var colorDeformCheekPath = File(headPath, result.headUID + "_facedeform}").absolutePath
            if (headSendBean.colorDeformCheek.isEmpty()) {
                colorDeformCheekPath = ""
            } else {
                val colorDeformCheekPath2 = packageFilePath(dirPath, headSendBean.colorDeformCheek)
                if (!isValidFile(colorDeformCheekPath2, colorDeformCheekPath))
                    colorDeformCheekPath = ""
            }
            result.setDeformCheekPath(colorDeformCheekPath)


            var deformCheek_GrayPath = File(headPath, result.headUID + "_facedeform_gray}").absolutePath
            if (headSendBean.platform.startsWith("ios")) {
                if (headSendBean.colorDeformCheek.isEmpty()) {
                    deformCheek_GrayPath = ""
                } else {
                    val colorDeformCheekPath2 = packageFilePath(dirPath, headSendBean.colorDeformCheek)
                    if (!isValidFile(colorDeformCheekPath2, deformCheek_GrayPath))
                        deformCheek_GrayPath = ""
                }

            } else {
                if (headSendBean.monoDeformCheek.isEmpty()) {
                    deformCheek_GrayPath = ""
                } else {
                    val monoDeformCheekPath2 = packageFilePath(dirPath, headSendBean.monoDeformCheek)
                    if (!isValidFile(monoDeformCheekPath2, deformCheek_GrayPath))
                        deformCheek_GrayPath = ""
                }
            }
            result.setDeformCheekPath_Gray(deformCheek_GrayPath)



            // The clip image goes under rootDirPath/multy rather than the heads folder, and
            // saveheadPhotoName repeats its file name.
            var clip_imagePath = File(folderPath, result.headUID + "_512}").absolutePath
            if (headSendBean.clip_image.isEmpty()) {
                clip_imagePath = ""
            } else {
                val clip_imagePath2 = packageFilePath(dirPath, headSendBean.clip_image)
                if (!isValidFile(clip_imagePath2, clip_imagePath))
                    clip_imagePath = ""
            }
            result.saveheadPhotoPath = clip_imagePath
            result.saveheadPhotoName = result.headUID + "_512}"
            result.newFaceRect68 = headSendBean.p68
            // Only the y value is restored for faceAdaptPoints, with x always 0, and the 220 added
            // during the build is removed, so a faceOffsetY of 220 gives 0.
            result.faceAdaptPoints = intArrayOf(0, 0)
            result.faceAdaptPoints[1] = headSendBean.faceOffsetY - 220
            headSendBean.global_offset?.let {
                result.faceAdaptPoints_Deform = intArrayOf(it[0], it[1] - 220)
            }
            headSendBean.glasses_offset?.let {
                result.glassAdaptPoints_Deform = intArrayOf(it[0], it[1] - 220)
            }
            headSendBean.hair_offset?.let {
                result.hairAdaptPoints_Deform = intArrayOf(it[0], it[1] - 220)
            }
            result.ageType = headSendBean.ageStyle

            // isMale true maps to gender 0 and false to 1, the inverse of the build step.
            val gender = if (headSendBean.isMale) 0 else 1
            result.gender = gender
            result.skinColorID = headSendBean.skinColorID

            // LinkedHashMaps keep the attachment order from the config.
            val transMap = LinkedHashMap<String, Matrix?>()
            val attachmentMap = LinkedHashMap<String, String>()

            // iOS configs use the plain attachment list when it has a cheek entry and the deformed
            // list otherwise; there, hair IDs are rebuilt from hairColorID and a cheek whose
            // mapped ID is empty gets AgeManager's default. Android configs take the plain list,
            // skip entries whose mapped ID is empty and keep hair IDs as mapped.
            if (headSendBean.platform.startsWith("ios")) {
                if (headSendBean.attachments.find { it.positionType == "cheek" } != null) {
                    headSendBean.attachments.forEach {
                        // Each matrix is rebuilt from the scale m11, m22 and the translation dx,
                        // dy only, so m12 and m21 are not used; cheek matrices are stored under
                        // head.
                        val matrix = Matrix()
                        matrix.postScale(it.m11, it.m22)
                        matrix.postTranslate(it.dx, it.dy)
                        if (it.positionType == "cheek")
                            transMap["head"] = matrix
                        else
                            transMap[it.positionType] = matrix

                        val resId = mapBlackResId(it.resourceID)
                        if (resId.isNotEmpty()) {
                            if (it.positionType == "hair")
                                attachmentMap[it.positionType] = getHairResId(headSendBean.hairColorID, resId)
                            else
                                attachmentMap[it.positionType] = resId
                        } else if (it.positionType == "cheek") {
                            // getDefaultCheek sees result as filled so far: gender, age and skin
                            // colour are set, but attachmentMap is not yet.
                            attachmentMap[it.positionType] = AgeManager.getDefaultCheek(result)
                        }
                    }
                } else {
                    headSendBean.deformAttachments.forEach {
                        val matrix = Matrix()
                        matrix.postScale(it.m11, it.m22)
                        matrix.postTranslate(it.dx, it.dy)
                        if (it.positionType == "cheek")
                            transMap["head"] = matrix
                        else
                            transMap[it.positionType] = matrix
                        val resId = mapBlackResId(it.resourceID)
                        if (resId.isNotEmpty()) {
                            if (it.positionType == "hair")
                                attachmentMap[it.positionType] = getHairResId(headSendBean.hairColorID, resId)
                            else
                                attachmentMap[it.positionType] = resId
                        } else if (it.positionType == "cheek") {
                            attachmentMap[it.positionType] = AgeManager.getDefaultCheek(result)
                        }
                    }
                }
            } else {
                headSendBean.attachments.forEach {
                    val matrix = Matrix()
                    matrix.postScale(it.m11, it.m22)
                    matrix.postTranslate(it.dx, it.dy)
                    if (it.positionType == "cheek")
                        transMap["head"] = matrix
                    else
                        transMap[it.positionType] = matrix
                    val resId = mapBlackResId(it.resourceID)
                    if (resId.isNotEmpty())
                        attachmentMap[it.positionType] = resId
                }
            }


            result.attachmentMap = attachmentMap
            // initAllTrans runs after attachmentMap is set and works on the Matrix objects before
            // they are converted to MatrixObject form.
            RenderManager.initAllTrans(transMap, result, null)
            result.transMap = MatrixObject.CreateObjectMap(transMap)




            // The deform matrices always come from deformAttachments, for either platform and
            // whichever list was chosen above.
            val transMap2 = LinkedHashMap<String, Matrix?>()
            headSendBean.deformAttachments.forEach {
                val matrix = Matrix()
                matrix.postScale(it.m11, it.m22)
                matrix.postTranslate(it.dx, it.dy)
                if (it.positionType == "cheek")
                    transMap2["head"] = matrix
                else
                    transMap2[it.positionType] = matrix
            }
            RenderManager.initAllTrans(transMap2, result, null)
            result.transMap_server_deform = MatrixObject.CreateObjectMap(transMap2)


            // The listener is posted to the main thread and is called only from checkResource's
            // success callback.
            ThreadManager.getMainHandler().post {
                GifAnimUtil.checkResource(context, result, object : GifAnimUtil.OnCheckResourceListener {
                    override fun success() {
                        downLoadHeadListener.onHeadDownLoaded(result)
                    }

                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions from unzipping, parsing or copying all end here in onError.
            downLoadHeadListener.onError()
        }
    }

    /**
     * Removes the last two characters from IDs of exactly 16 or at least 21 characters before
     * mapping through GetMapedBlackRID; e.g. a 16-character ID keeps 14, while IDs of 17 to 20
     * characters pass whole.
     */
    private fun mapBlackResId(resId: String): String {
        var finalResId = resId
        if (resId.length == 16) {
            finalResId = resId.substring(0, finalResId.length - 2)
        } else if (finalResId.length >= 21) {
            finalResId = resId.substring(0, finalResId.length - 2)
        }

        return ComicEncodeUtil.GetMapedBlackRID(finalResId)
    }

    /**
     * Exposes the general failure code so callers can tell it apart from busyErrorCode (1).
     */
    fun getErrorCode(): Int = errorCode

    /**
     * Maps the last two characters of an ID to a hair colour: tails 01 to 08 give values 7 to 14
     * per the table below, and any other tail gives 6. The ID must have at least two characters,
     * or substring throws.
     */
    private fun getHairColorId(resId: String): Int {

        val tail = resId.substring(resId.length - 2, resId.length)
        var hairColor = 6
        when (tail) {
            "01" -> hairColor = 7
            "02" -> hairColor = 11
            "03" -> hairColor = 8
            "04" -> hairColor = 14
            "05" -> hairColor = 13
            "06" -> hairColor = 12
            "07" -> hairColor = 10
            "08" -> hairColor = 9
        }
        return hairColor
    }

    /**
     * Inverse of getHairColorId, e.g. 8 gives tail 03 and 03 gives 8 back. Colour 6, or any value
     * outside 7 to 14, falls back to tail 01, so 6 doesn't round trip: 6 gives 01, which reads
     * back as 7.
     */
    fun getHairResId(hairColor: Int, resId: String): String {
        var tail = "01"
        when (hairColor) {
            7 -> tail = "01"
            8 -> tail = "03"
            9 -> tail = "08"
            10 -> tail = "07"
            11 -> tail = "02"
            12 -> tail = "06"
            13 -> tail = "05"
            14 -> tail = "04"
        }
        return ComicEncodeUtil.GetMapedHairRID(resId, tail)


    }
}

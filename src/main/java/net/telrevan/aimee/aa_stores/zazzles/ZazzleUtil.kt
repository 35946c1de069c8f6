/*
 * Turns a ZazzleObject into uploaded image paths and opens a store page that embeds them. doStore
 * or doStoreDetails shows a cancelable loading dialog, reuses cachedPaths if an earlier upload
 * finished, and otherwise runs loadPaths: a render bean is rendered first, as a static image or as
 * a GIF whose first frame is saved as WEBP, while a plain picPath is uploaded unchanged.
 * uploadToAws sends the files through AWSUtil, caches the returned paths and passes them to a
 * callback that adds them as numbered image parameters to a country-specific base URL. The
 * cancelled and loading flags are shared by the dialog listener, the upload callbacks and both
 * entry points.
 */
package net.telrevan.aimee.aa_stores.zazzles

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.text.TextUtils
import com.raltanor.mcc.GIF
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Print
import com.raltanor.utils.Util
import java.io.File
import net.telrevan.aimee.aa_awsutils.AWSUtil
import net.telrevan.aimee.aa_countryutils.MCCountryType
import net.telrevan.aimee.aa_countryutils.MCCountryUtil
import net.telrevan.aimee.aadbs.appendParam
import net.telrevan.aimee.aadbs.urlEncode
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.common.loading.UIUtil
import net.telrevan.renderutils.SSRenderBean
import net.telrevan.renderutils.SSRenderUtil
import top.zibin.luban.OnCompressListener

/**
 * headInfos is passed to every render call, cartoon picks renderDefault over renderHeadWithList
 * for static renders, and deleteTempFiles decides whether the local files are removed after a
 * successful upload.
 */
@Suppress("UNCHECKED_CAST")
class ZazzleUtil(
    context: Activity,
    zazzleObject: ZazzleObject,
    headInfos: ArrayList<HeadInfoBean>?,
    cartoon: Boolean,
    deleteTempFiles: Boolean,
) {
    private val activity: Activity
    private val zazzleObject: ZazzleObject
    /**
     * Holds the same instance as zazzleObject.renderBean, so the renderType and forceStatic
     * changes made in prepareRender are also visible through zazzleObject.
     */
    private var renderBean: SSRenderBean?
    private val headInfos: ArrayList<HeadInfoBean>?
    private val cartoon: Boolean
    private val deleteTempFiles: Boolean
    private var picPath: String? = null
    /**
     * Written only by LuBanListener after a successful compression.
     */
    private var compressedPath: String = ""

    /**
     * Set by cancel() or by cancelling the loading dialog, and cleared at the start of doStore and
     * doStoreDetails; it is checked before an upload starts, during upload progress and before a
     * store URL is opened.
     */
    private var cancelled = false
    /**
     * True from loadPaths until the upload succeeds or any failure path calls hideLoading; while
     * it is true, the entry points return false instead of starting a second load.
     */
    private var loading = false
    /**
     * Null until a full upload succeeds and reset to null by each loadPaths call, so a non-null
     * value always comes from the latest completed upload.
     */
    private var cachedPaths =
        null as ArrayList<String>?

    init {
        activity = context
        this.zazzleObject = zazzleObject
        this.headInfos = headInfos
        this.cartoon = cartoon
        this.deleteTempFiles = deleteTempFiles
        renderBean = zazzleObject.renderBean
        picPath = this.zazzleObject.picPath
    }

    /**
     * Expects renderBean to be non-null, which loadPaths ensures. For example, renderType 2 with
     * forceStatic false goes to the GIF path. renderType 2 with forceStatic true, or any bean with
     * renderType 1, is rendered as a static image.
     */
    private fun prepareRender(function: (paths:ArrayList<String>)->Unit) {
        if (renderBean?.renderType != 1) {
            if (!renderBean!!.forceStatic) {
                renderGifPath(function)
                return
            }
        }
        // The bean is left as type 1 with forceStatic cleared, so openStore later picks the
        // static-product cg value and the next load goes straight to the static branch.
        renderBean!!.renderType = 1
        renderBean!!.forceStatic = false
        doGetCartoonPath(function)
    }

    private fun doGetCartoonPath(function: (paths:ArrayList<String>)->Unit) {
        val pathResults = ArrayList<String>()
        // Both branches collect the single rendered path and upload it. The only difference is
        // which SSRenderUtil method does the rendering.
        if (cartoon) {
            SSRenderUtil.renderDefault(activity, null, renderBean!!, object : SSRenderUtil.SSRenderUtilListener {
                override fun onRenderSuc(renderedPath: String) {
                    pathResults.add(renderedPath)
                    uploadToAws(pathResults,function)
                }

                // A render failure only closes the dialog and clears loading, with cachedPaths
                // still null, so a later doStore call runs the whole load again.
                override fun onRenderFail() {
                    hideLoading()
                }
            }, headInfos)
        } else {
            SSRenderUtil.renderHeadWithList(
                activity,
                null,
                renderBean!!,
                object : SSRenderUtil.SSRenderUtilListener {
                    override fun onRenderSuc(renderedPath: String) {
                        pathResults.add(renderedPath)
                        uploadToAws(pathResults,function)
                    }

                    override fun onRenderFail() {
                        hideLoading()
                    }
                }, false, headInfos
            )
        }
    }

    private fun renderGifPath(function: (paths:ArrayList<String>)->Unit) {
        val pathResults = ArrayList<String>()
        SSRenderUtil.renderWithFlagsAndList(activity, null, renderBean!!, false,
            true, false, false, false, object : SSRenderUtil.SSRenderUtilListener {
                override fun onRenderSuc(renderedPath: String) {
                    // If the rendered file cannot be read, loading ends without an upload.
                    val istream = Util.readInSFromFile(renderedPath)
                    if (istream == null) {
                        hideLoading()
                        return
                    }
                    val ext = "webp"
                    val webpDirName = "zazzle"
                    //decode GIF
                    val gifElems = GIF.decodeGIF(istream)
                    // Each decoded frame is saved as WEBP under rootDirPath plus "zazzle" with a
                    // generated name. The loop stops once one path has been collected, so just the
                    // first frame is uploaded.
                    for (elem in gifElems) {
                        val fileName = AWSUtil.generateFileName() + "." + ext
                        net.telrevan.aimee.utils.Util.saveBitmapWebpFormat(
                            elem.image, net.telrevan.aimee.utils.Util.rootDirPath + webpDirName,
                            fileName, Bitmap.CompressFormat.WEBP
                        )
                        val file =
                            File(net.telrevan.aimee.utils.Util.rootDirPath + webpDirName, fileName)
                        pathResults.add(file.absolutePath)
                        if (pathResults.size == 1) {
                            break
                        }
                    }
                    uploadToAws(pathResults,function)
                }

                override fun onRenderFail() {
                    hideLoading()
                }
            }, headInfos)
    }

    /**
     * Relies on picPath being set, which holds when the ZazzleObject was built from a path,
     * because loadPaths only calls this when renderBean is null.
     */
    private fun uploadPicPath(function: (paths:ArrayList<String>)->Unit) {
        val pathResults = ArrayList<String>()
        pathResults.add(picPath!!)
        uploadToAws(pathResults,function)
    }

    private fun uploadToAws(paths: ArrayList<String>, function: (paths:ArrayList<String>)->Unit) {
        // If the user cancelled while rendering, the upload is skipped and the dialog is closed.
        if (cancelled) {
            hideLoading()
            return
        }
        val names = ArrayList<String>()
        // One generated ".webp" key with the "zazzle" prefix per local path, so names and paths
        // line up by index in uploadFiles.
        for (p in paths) {
            names.add(AWSUtil.generateAwsKey("zazzle", ".webp"))
        }
        AWSUtil.uploadFiles(activity, names, paths, null, object: AWSUtil.AwsListener {
            override fun onAllSuccess(awsPaths:ArrayList<String>, temPath4uses:ArrayList<String>) {
                UIUtil.getInstance().dismissDialog()
                // The returned paths are cached before the callback runs, so a store opened from
                // the callback and later doStore calls see the same list. Local files are deleted
                // only after the callback returns.
                cachedPaths = temPath4uses
                loading = false
                function(temPath4uses)
                if (deleteTempFiles) {
                    for (path in paths) {
                        net.telrevan.aimee.utils.Util.deleteFile(path)
                    }
                }
            }

            override fun onUploadPercent(percent: Float, awsOne: AWSUtil.AwsOne) {
                Print.d("ZazzleUtil", "awsOne id " + awsOne.id + " progress is   : " + percent)
                // Cancelling during an upload stops each transfer at its next progress report.
                if (cancelled) {
                    awsOne.cancel()
                }
            }

            override fun onSuccess(awsPath: String, temPath4use:String) {

            }

            // An upload error ends loading without caching anything, so the next entry-point call
            // uploads again.
            override fun onError() {
                hideLoading()
            }
        })
    }

    /**
     * Only sets the flag. Work already running stops at the next point that checks it.
     */
    fun cancel() {
        cancelled = true
    }

    private fun hideLoading() {
        loading = false
        UIUtil.getInstance().dismissDialog()
    }

    /**
     * Compression callback that swaps the original picture for its compressed copy. On success it
     * records the new path on the ZazzleUtil, deletes the original file, adds the compressed path
     * to paths and uploads it. A null file or an error does nothing.
     */
    private class LuBanListener(
        private val util: ZazzleUtil,
        private val picPath: String?,
        private val paths: ArrayList<String>,
        private val callback: (ArrayList<String>) -> Unit
    ) : OnCompressListener {
        override fun onStart() {

        }

        override fun onSuccess(file: File?) {
            if (file != null) {
                val compressedPath = file.absolutePath

                util.compressedPath = compressedPath
                if (!TextUtils.isEmpty(picPath)) {
                    net.telrevan.aimee.utils.Util.deleteFile(picPath as String)
                }
                if (!TextUtils.isEmpty(util.compressedPath)) {
                    paths.add(util.compressedPath as String)
                    util.uploadToAws(paths,callback)
                }
            }
        }

        override fun onError(e: Throwable?) {

        }

    }

    /**
     * Returns null until an upload has succeeded. Otherwise it builds a product view URL with
     * max_dim 300 and the given pid, then adds each cached path URL-encoded as a numbered
     * t_imageN_url parameter.
     */
    fun doGetImageUrl4ZazzleProductWithProductId(productid:String): String? {
        var detailUrl: String? = null
        if (null == cachedPaths) {
            return detailUrl
        } else {
            val doc_id: String? = productid
            var thumbnail_size = "300"
            detailUrl = "https://rlv.zazzle.com/svc/view?" +
                    "max_dim=" + thumbnail_size +
                    "&at=YOUR_ASSOCIATE_ID" +
                    "&pid=" + doc_id

            var key = ""
            var value = ""
            var imgIndex = 0
            // The counter is pre-incremented, so numbering starts at 1. With two cached paths, the
            // URL gets t_image1_url and then t_image2_url.
            for (path in cachedPaths!!) {
                key = "&t_image" + (++imgIndex) + "_url="
                value = urlEncode(path)
                detailUrl = appendParam(detailUrl, key + value)
            }

            Print.d("ZazzleUtil", " doGetImageUrl4ZazzleProductWithProductId " + productid + " : " + detailUrl + " ")
        }
        return detailUrl

    }


    /**
     * Clears the cache and marks loading before choosing the source. The callback receives the
     * uploaded paths only when every file uploads successfully.
     */
    fun loadPaths(method: (ArrayList<String>) -> Unit) {

        cachedPaths = null
        loading = true
        if (renderBean!=null) {
            prepareRender(method)
        }else{
            uploadPicPath(method)
        }
    }

    /**
     * Returns false only when a load is already running. True means the store was opened from the
     * cache, or that a load was started which opens the store when it finishes.
     */
    fun doStore(): Boolean{
        cancelled = false
        UIUtil.getInstance().showLoading(activity, DialogInterface.OnCancelListener {
            cancelled = true
            hideLoading()
        })
        // With a cached upload, no rendering or uploading happens and the dialog is closed right
        // away.
        if (cachedPaths != null){
            openStore(cachedPaths as ArrayList<String>)
            UIUtil.getInstance().dismissDialog()
            return true
        }else if(loading){
            return false
        }

        loadPaths {
            openStore(it)
        }

        return true
    }

    /**
     * Same flow as doStore, but opens a given product. The dialog is closed inside
     * openStoreDetails rather than here.
     */
    fun doStoreDetails(productId:String): Boolean{
        cancelled = false
        UIUtil.getInstance().showLoading(activity, DialogInterface.OnCancelListener {
            cancelled = true
            hideLoading()
        })
        if (cachedPaths != null) {
            openStoreDetails(productId, cachedPaths as ArrayList<String>)
            return true
        }else if (loading){
            return false
        }
        loadPaths{
            openStoreDetails(productId, it)
        }
        return true
    }

    /**
     * Builds a create-product URL on the country base URL. The cg value depends on the source: a
     * render bean with renderType 1, a render bean of any other type, or a plain picture path.
     */
    private fun openStore(pathList: ArrayList<String>){
        if (cancelled)return
        var i = 0
        var detailUrl: String? = null
        detailUrl = getBaseUrl() + "/api/create/at-YOUR_ASSOCIATE_ID?rf=YOUR_ASSOCIATE_ID&ax=DesignBlast&sr=YOUR_STORE_ID&cg="
        if (renderBean != null) {
            if (renderBean!!.renderType == 1) {
                detailUrl = detailUrl + "196991718806302297" + "&continueUrl=https%3A%2F%2Fwww.zazzle.com%2Fstore%2Fdemoapp"
            } else {
                detailUrl = detailUrl + "196996099739387007" + "&continueUrl=https%3A%2F%2Fwww.zazzle.com%2Fstore%2Fdemoapp"
            }
        } else {
            detailUrl = detailUrl + "196886626035023253" + "&continueUrl=https%3A%2F%2Fwww.zazzle.com%2Fstore%2Fdemoapp"
        }

        val tc = "android" + ":" + net.telrevan.aimee.utils.Util.getVersionName() + ":" + "demoapp"
        detailUrl = detailUrl + getUrlParams()

        // Each uploaded path is URL-encoded as t_imageN_iid, numbered from 1 in list order. For
        // example, paths [a, b] give t_image1_iid=a and then t_image2_iid=b.
        for (path in pathList) {
            i++
            val key = "&t_image" + i + "_iid="
            var value = path

            value = urlEncode(value)
            detailUrl = appendParam(detailUrl, key + value)
        }
        Print.d("ZazzleUtil", "zazzle store url  : " + detailUrl + " ")
        JumpUtil.openUrl(activity, detailUrl)
    }

    /**
     * Unlike openStore, it targets the given productId through the pd parameter and uses
     * ax=linkover instead of a cg value.
     */
    private fun openStoreDetails(productId:String, pathList: ArrayList<String>){
        if (cancelled)return
        var i = 0
        var detailUrl: String? = null

        detailUrl = getBaseUrl() + "/api/create/at-YOUR_ASSOCIATE_ID" +
                "?rf=YOUR_ASSOCIATE_ID" +
                "&ax=linkover" +
                "&pd=" +
                productId
        detailUrl = appendParam(detailUrl, getUrlParams())
        for (path in pathList) {
            i++
            val key = "&t_image" + i + "_iid="
            var value = path

            value = urlEncode(value)
            detailUrl = appendParam(detailUrl, key + value)
        }
        Print.d("ZazzleUtil", "zazzle detail store url  : " + detailUrl + " ")
        JumpUtil.openUrl(activity, detailUrl)
        UIUtil.getInstance().dismissDialog()
    }

    /**
     * Produces the tc parameter (platform, app version name and a fixed tag, URL-encoded) followed
     * by a currency parameter when the detected country has one.
     */
    private fun getUrlParams(): String {
        var r = ""

        var tcValue = "android" + ":" + net.telrevan.aimee.utils.Util.getVersionName() + ":" + "demostudio"
        r = "&tc=" + urlEncode(tcValue)

        val mCountry = MCCountryUtil.detectCountry()
        // These euro countries plus GB are exactly the countries that getBaseUrl sends to the
        // .co.uk host. For example, MC_FI gives zcur=eur, MC_GB gives zcur=gbp, and MC_DE gives no
        // currency.
        val currency = when (mCountry) {
            MCCountryType.MC_IT, MCCountryType.MC_LU, MCCountryType.MC_VA, MCCountryType.MC_SM, MCCountryType.MC_FI, MCCountryType.MC_IL,
            MCCountryType.MC_GR, MCCountryType.MC_SI, MCCountryType.MC_CY, MCCountryType.MC_MT, MCCountryType.MC_SK, MCCountryType.MC_EE, MCCountryType.MC_LV,
            MCCountryType.MC_LT -> "&zcur=eur"
            MCCountryType.MC_GB -> "&zcur=gbp"
            else -> ""
        }

        return appendParam(r, currency)
    }

    /**
     * Maps the detected country to a regional host. Countries that are not listed keep the .com
     * host.
     */
    fun getBaseUrl(): String {
        var baseUrl = "https://www.zazzle.com"
        val mCountry = MCCountryUtil.detectCountry()
        when (mCountry) {
            MCCountryType.MC_IT ->
                baseUrl = "https://www.zazzle.co.uk"

            MCCountryType.MC_SM ->                 //San Marino
                baseUrl = "https://www.zazzle.co.uk"

            MCCountryType.MC_LV ->                 //Latvia
                baseUrl = "https://www.zazzle.co.uk"

            MCCountryType.MC_VA ->                 //Vatican City
                baseUrl = "https://www.zazzle.co.uk"

            MCCountryType.MC_LU ->                 //Luxembourg
                baseUrl = "https://www.zazzle.co.uk"

            MCCountryType.MC_FI ->                 //Finland
                baseUrl = "https://www.zazzle.co.uk"

            MCCountryType.MC_IL ->
                baseUrl = "https://www.zazzle.co.uk"

            MCCountryType.MC_GR ->                 //Greece
                baseUrl = "https://www.zazzle.co.uk"

            MCCountryType.MC_SI ->                 //Slovenia
                baseUrl = "https://www.zazzle.co.uk"

            MCCountryType.MC_CY ->                 //Cyprus
                baseUrl = "https://www.zazzle.co.uk"

            MCCountryType.MC_MT ->                 //Málta
                baseUrl = "https://www.zazzle.co.uk"

            MCCountryType.MC_SK ->                 //Slovakia
                baseUrl = "https://www.zazzle.co.uk"

            MCCountryType.MC_EE ->                 //Estonia
                baseUrl = "https://www.zazzle.co.uk"

            MCCountryType.MC_LT ->                 //Lithuania
                baseUrl = "https://www.zazzle.co.uk"

            MCCountryType.MC_GB -> {
                baseUrl = "https://www.zazzle.co.uk"
            }
            MCCountryType.MC_AU -> baseUrl = "https://www.zazzle.com.au"
            MCCountryType.MC_BR -> baseUrl = "https://www.zazzle.com.br"
            MCCountryType.MC_BE -> baseUrl = "https://www.zazzle.be"
            MCCountryType.MC_CA -> baseUrl = "https://www.zazzle.ca"
            MCCountryType.MC_DE -> baseUrl = "https://www.zazzle.de"
            MCCountryType.MC_AT -> baseUrl = "https://www.zazzle.at"
            MCCountryType.MC_PT ->
                baseUrl = "https://www.zazzle.pt"

            MCCountryType.MC_NL -> baseUrl = "https://www.zazzle.nl"
            MCCountryType.MC_FR -> baseUrl = "https://www.zazzle.fr"
            MCCountryType.MC_CH -> {
                baseUrl = "https://www.zazzle.ch"
            }
            MCCountryType.MC_SE -> baseUrl = "https://www.zazzle.se"
            MCCountryType.MC_JP -> baseUrl = "https://www.zazzle.co.jp"
            MCCountryType.MC_ES ->
                baseUrl = "https://www.zazzle.es"

            MCCountryType.MC_NZ -> {
                baseUrl = "https://www.zazzle.co.nz"
            }
            else -> {}
        }
        return baseUrl
    }
}

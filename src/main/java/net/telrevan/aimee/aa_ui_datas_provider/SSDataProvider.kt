/*
 * Turns bundled asset files, SharedPreferences caches, database rows reached through DBManage and
 * server replies into beans the screens can show. Many getters read local data first: when it is
 * missing they either seed it from an asset file and read it again, or start a request through
 * RequestManage or SSRequestClient. That request carries a named listener object, which gets the
 * local snapshot inside a kotlin.jvm.internal.Ref holder together with the caller's callback.
 * Results go back through the nested listener interfaces, either at once from local data or later
 * from those listener objects. Some getters answer from local data and still start a server
 * refresh. Favorite add and remove write the database before telling the server.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import android.content.Context

import com.google.gson.Gson
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.utils.Util

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackage
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aadbs.entity.DMEmoticon
import net.telrevan.aimee.aadbs.entity.DMEmoticonCate
import net.telrevan.aimee.aadbs.entity.DMEmoticonPackage
import net.telrevan.aimee.aadbs.entity.DMFavorateCartoon
import net.telrevan.aimee.aadbs.entity.DMFavorateEmoticon
import net.telrevan.aimee.aadbs.entity.DMHomeCG
import net.telrevan.aimee.aadbs.entity.DMPayedEmoticon
import net.telrevan.aimee.aadbs.entity.DMPayedEmoticonPackage
import net.telrevan.aimee.aadbs.entity.cateversion.DMVersionResult
import net.telrevan.aimee.aadbs.entity.dressings.DMDressingCate
import net.telrevan.aimee.aadbs.entity.dressings.DMHairColor
import net.telrevan.aimee.aadbs.models.FavorateCartoonModelImpl
import net.telrevan.aimee.aadbs.models.FavorateEmoticonModelImpl
import net.telrevan.aimee.aadbs.models.HotKeyWordModelImpl
import net.telrevan.aimee.aanewrequest.SSConstants
import net.telrevan.aimee.aanewrequest.SSRequestClient
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil
import net.telrevan.aimee.anewrequests.serverbeans.avatars.CreateAvatarResult
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.PublicAvatarResult
import net.telrevan.aimee.anewrequests.serverbeans.blacklist.BlackListResponse
import net.telrevan.aimee.anewrequests.serverbeans.comment.CommentResponse
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingCate
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingCateResult
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingResourceResponse
import net.telrevan.aimee.anewrequests.serverbeans.dressings.HairColorResult
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBeanResult
import net.telrevan.aimee.anewrequests.serverbeans.follow.FollowResponse
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.MessageItem
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.NotificationItem
import net.telrevan.aimee.anewrequests.serverbeans.reply.ReplyResponse
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResponse
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean
import net.telrevan.aimee.language.control.LanguageManager
import net.telrevan.aimee.newdressinglikebbmoji.bean.UIDressingCate
import net.telrevan.aimee.newdressinglikebbmoji.bean.UIHairColor
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.config.SharedPreferencesManager

import org.jcodec.common.StringUtils

/**
 * 数据提供器 [SSDataProvider]：
 *
 *
 * 1.读取 Assets 中的文件
 *
 *
 * 2.请求网络
 *
 *
 * 3.读取 DB
 *
 *
 * 4.将上述获取的数据整理为可直接用于 UI 界面显示的数据，并返回
 */
object SSDataProvider {

    /**
     * Warms three caches at startup by forcing the network path with no listener. If the user is
     * not logged in, each call returns silently, because the failure callback is only invoked on a
     * non-null listener. For cartoon favorites, a request happens only when no rows are stored,
     * because getFavoriteCartoons decides on emptiness alone.
     */
    @JvmStatic
    fun preloadData(context: Context) {

        // 获取已购买的表情数据
        getEmoticons4UserPayed(context, true, null)

        // 获取收藏的表情数据
        getFavoriteEmoticons(context, true, null)

        // 获取收藏的卡通数据
        getFavoriteCartoons(context, true, null)
    }

    /**
     * 获取 Zazzle 产品列表：优先读取缓存，无缓存时请求服务器
     * type 0:贴纸
     * type 1:漫画
     * type 2:SNS
     */
    fun getZazzleProducts(context: Context, type: Int): ArrayList<ZazzleProductBean> {
        // In the no-cache branch this list is still empty when the method returns, and the same
        // list object is placed in the listener's holder. Callers that need the server result must
        // get it another way.
        var productBeans: ArrayList<ZazzleProductBean> = ArrayList<ZazzleProductBean>()
        val sp = SharedPreferencesManager.getInstance()
        // Chosen from the type: 1 and 2 get their own keys. Type 0, and any type outside 0..2,
        // read the sticker key.
        var key = "ZAZZLE_NEW_PRODUCT_STICKER"
        when (type) {
            1 -> key = "ZAZZLE_NEW_PRODUCT_CARICATRUE"
            2 -> key = "ZAZZLE_NEW_PRODUCT_SNS"
        }
        // A null default marks "never cached"; any stored string is taken as product JSON.
        val productsJson = sp.getString(key, null)
        if (productsJson == null) {
            var productId = ""
            // Each known type maps to one fixed category id for the request. The ids are used as
            // opaque strings.
            if (type == 0) productId = "196996099739387007"
            if (type == 1) productId = "196991718806302297"
            if (type == 2) productId = "196886626035023253"

            // 获取Zazzle产品配置信息
            RequestManage.Inst(context).requestGetCategoryProducts(productId, GetZazzleProductsListener(type, Ref.ObjectRef<ArrayList<ZazzleProductBean>>().also { it.element = productBeans }))
        } else {
            // A TypeToken subclass keeps the generic element type, so Gson builds
            // ZazzleProductBean elements rather than maps. This list replaces the empty one.
            productBeans = Gson().fromJson(productsJson, ZazzleProductListTypeToken().getType())
        }
        return productBeans
    }

    //从服务器加载zazzle信息，对外使用
    fun updateZazzleProductConfigs(context: Context) {
        // 获取系列热门Zazzle产品配置信息
        RequestManage.Inst(context).requestZazzleProductConfigs(ZazzleProductGroupListener(context))
    }

    //构建建zazzle产品数据对象
    fun fetchZazzleProductList(type: Int): ArrayList<ZazzleProductBean> {
        // Builds beans from hard-coded id lists with no network or cache access. Type 0 yields 26
        // beans, type 1 yields 24, type 2 yields 23, and any other type yields an empty list.
        val beanStrings: MutableList<String> = ArrayList<String>()
        when (type) {
            0 -> {
                beanStrings.add("256040607997238823")
                beanStrings.add("256981153471748728")
                beanStrings.add("256733247672579744")
                beanStrings.add("256291119534756055")
                beanStrings.add("256722558718871209")
                beanStrings.add("256396832815539823")
                beanStrings.add("168107321864869964")
                beanStrings.add("189918994353585837")
                beanStrings.add("235508774455567389")
                beanStrings.add("168551484794643924")
                beanStrings.add("168076090837788684")
                beanStrings.add("189350775931177687")
                beanStrings.add("189005205592659251")
                beanStrings.add("256125913454749348")
                beanStrings.add("174861611667546332")
                beanStrings.add("147213527509675306")
                beanStrings.add("256802390658150429")
                beanStrings.add("235947710113403616")
                beanStrings.add("235112344494139540")
                beanStrings.add("256671381818043516")
                beanStrings.add("145888085654958479")
                beanStrings.add("146169854270038075")
                beanStrings.add("147861664065417003")
                beanStrings.add("256998264319397412")
                beanStrings.add("256259903867923095")
                beanStrings.add("256623895375375110")
            }

            1 -> {
                beanStrings.add("168125279548175545")
                beanStrings.add("256870640761501577")
                beanStrings.add("256417166454438558")
                beanStrings.add("168974507000195659")
                beanStrings.add("256028691522543492")
                beanStrings.add("256427462930254542")
                beanStrings.add("168253527714339769")
                beanStrings.add("256850184944576462")
                beanStrings.add("256391859426904669")
                beanStrings.add("168533538189006152")
                beanStrings.add("256912548277590319")
                beanStrings.add("256040514878225283")
                beanStrings.add("256014642382736718")
                beanStrings.add("256659349927049694")
                beanStrings.add("160978669226665602")
                beanStrings.add("168903458790773555")
                beanStrings.add("256522165749255315")
                beanStrings.add("256617168894605539")
                beanStrings.add("256925496799969186")
                beanStrings.add("256890374956591250")
                beanStrings.add("256950673664326405")
                beanStrings.add("256396474798148972")
                beanStrings.add("256600164740701498")
                beanStrings.add("130964345971917336")
            }

            2 -> {
                beanStrings.add("256356484716052316")
                beanStrings.add("256743037398359357")
                beanStrings.add("256949838895537700")
                beanStrings.add("256956601452088419")
                beanStrings.add("168740223992389124")
                beanStrings.add("256696406808876758")
                beanStrings.add("168704944613598130")
                beanStrings.add("256703379275109332")
                beanStrings.add("168336065069918950")
                beanStrings.add("256659822630130379")
                beanStrings.add("256480895333597844")
                beanStrings.add("256160962676295765")
                beanStrings.add("256353397162723702")
                beanStrings.add("256072514644062602")
                beanStrings.add("168154758764880982")
                beanStrings.add("256014642382736718")
                beanStrings.add("256804013373783707")
                beanStrings.add("256495562461830020")
                beanStrings.add("256679331099542902")
                beanStrings.add("189607517676675582")
                beanStrings.add("189417604646890299")
                beanStrings.add("189630563522168061")
                beanStrings.add("256002105156865850")
            }
        }
        // Only productId carries data. Every text field is an empty string and sort is 0, so the
        // result order is exactly the order of the ids above.
        val beans: ArrayList<ZazzleProductBean> = ArrayList<ZazzleProductBean>()
        val size = beanStrings.size
        var i = 0
        // Walks the ids by index, so bean i holds beanStrings[i].
        while (i < size) {
            val productBean: ZazzleProductBean = ZazzleProductBean()
            productBean.productId = beanStrings.get(i)
            productBean.productName = ""
            productBean.productPrice = ""
            productBean.promoLabel = ""
            productBean.currencyUnit = ""
            productBean.imageUrl = ""
            productBean.sort = 0
            beans.add(productBean)
            i++
        }

        return beans
    }

    /**
     * 获取表情分类（名称使用本地字符串资源，不请求网络）
     *
     * @param context
     * @param listerner
     */
    @Throws(IOException::class)
    fun getEmoticonCatesWithNames(context: Context, listerner: EmoticonCatesGetListerner) {
        // The database is the source. The asset file is only a seed for an empty table, and
        // opening it can throw the IOException this method declares.
        var list = DBManage.getEmoticonCates()
        if (list == null || list.isEmpty()) {
            val serverBean: SSEmoticonThemeBeanResult = Util.parseObject(
                context.getAssets().open("emoticon" + File.separator + "00000emoticoncates"),
                SSEmoticonThemeBeanResult::class.java
            )
            // Seeding writes to the database and the list is read back, so the UI gets rows shaped
            // by the database layer, not the raw asset beans.
            saveEmoticonCatesToDb(serverBean)
            list = DBManage.getEmoticonCates()
        }
        val beans: ArrayList<SSEmoticonThemeBean> = ArrayList<SSEmoticonThemeBean>()
        // If the database still returns null after seeding, the non-null assertion throws
        // NullPointerException rather than delivering an empty list.
        val daoBeans = list!!
        for (i in daoBeans.indices) {
            val uiBean = SSEmoticonThemeBean()
            // Names come from string resources by position, not from the stored name, so
            // reordering database rows changes which label each id gets. Rows at position 6 or
            // later are still added, but with neither id nor name set.
            when (i) {
                0 -> {
                    uiBean.setId(daoBeans.get(i).getId())
                    uiBean.setName(context.getResources().getString(R.string.emoticon_category_recommend))
                }

                1 -> {
                    uiBean.setId(daoBeans.get(i).getId())
                    uiBean.setName(context.getResources().getString(R.string.notification_bar_stickers_2))
                }

                2 -> {
                    uiBean.setId(daoBeans.get(i).getId())
                    uiBean.setName(context.getResources().getString(R.string.notification_bar_stickers_3))
                }

                3 -> {
                    uiBean.setId(daoBeans.get(i).getId())
                    uiBean.setName(context.getResources().getString(R.string.notification_bar_stickers_4))
                }

                4 -> {
                    uiBean.setId(daoBeans.get(i).getId())
                    uiBean.setName(context.getResources().getString(R.string.notification_bar_stickers_5))
                }

                5 -> {
                    uiBean.setId(daoBeans.get(i).getId())
                    uiBean.setName(context.getResources().getString(R.string.notification_bar_stickers_6))
                }
            }


            beans.add(uiBean)
        }

        // Each fixed entry is inserted at index 0, so they end up in reverse order: id 3 (random),
        // id 2 (favorites), id 1 (new), then the database categories. With 6 stored categories the
        // listener receives 9 beans.
        val c1_new_emoji = SSEmoticonThemeBean()
        c1_new_emoji.setId(1)
        c1_new_emoji.setName(context.getResources().getString(R.string.camera_caricature_new))
        beans.add(0, c1_new_emoji)

        val c1_collect = SSEmoticonThemeBean()
        c1_collect.setId(2)
        c1_collect.setName(context.getResources().getString(R.string.camera_caricature_favorites))
        beans.add(0, c1_collect)

        val c1_value = SSEmoticonThemeBean()
        c1_value.setId(3)
        c1_value.setName(context.getResources().getString(R.string.template_switch_random))
        beans.add(0, c1_value)

        // Called synchronously and exactly once. No server request is made in this method.
        listerner.onSuccess(beans)
    }

    /**
     * 取消收藏卡通（本地与服务器）
     *
     * @param context
     * @param resourceCode
     */
    fun removeFavoriteCartoon(context: Context, resourceCode: String) {
        // Local deletion comes first and the server call follows regardless of whether a row
        // existed. The server outcome is not reported back to the caller.
        DBManage.deleteFavorateCartoon(resourceCode)
        RequestManage.Inst(context).removeFavorite(resourceCode)
    }

    /**
     * 收藏卡通：保存到本地成功后同步到服务器
     *
     * @param context
     * @param bean
     */
    fun addFavoriteCartoon(context: Context, bean: DMFavorateCartoon): Boolean {
        // The server is told only when the local save reports true. A false result means no
        // request is made and the caller gets false.
        val isSave = DBManage.addFavorateCartoon(bean)
        if (isSave) {
            RequestManage.Inst(context).addFavoriteC(bean.getResourceCode())
        }
        return isSave
    }

    /**
     * 取消收藏表情（本地与服务器）
     *
     * @param context
     * @param resourceCode
     */
    fun removeFavoriteEmoticon(context: Context, resourceCode: String) {
        DBManage.deleteFavorateEmoticon(resourceCode)
        // Uses the same server removal call as cartoons; only the local table differs.
        RequestManage.Inst(context).removeFavorite(resourceCode)
    }

    /**
     * 收藏表情：保存到本地成功后同步到服务器
     *
     * @param context
     * @param bean
     */
    fun addFavoriteEmoticon(context: Context, bean: DMFavorateEmoticon): Boolean {
        // Same order as addFavoriteCartoon: local save first, then server sync only on success.
        val isSuccess = DBManage.addFavorateEmoticon(bean)
        if (isSuccess) {
            RequestManage.Inst(context).addFavoriteE(bean.getResourceCode())
        }
        return isSuccess
    }

    /**
     * Returns synchronously with stored colors, seeding from assets when the table is empty, then
     * fires a refresh. Colors saved by that refresh show up only on a later call.
     */
    fun getHairColors(context: Context): ArrayList<UIHairColor> {
        var list = DBManage.getHairColors()
        if (list == null || list.isEmpty()) {
            val serverBes: HairColorResult = Util.parseObject(
                context.getAssets().open("dressing" + File.separator + "00000dressinghaircolor"),
                HairColorResult::class.java
            )

            saveHairColorsToDb(serverBes)

            list = DBManage.getHairColors()
        }
        val uiHairColors =
            ArrayList<UIHairColor>()
        for (daoBean in list!!) {
            val uiHairColor = UIHairColor()

            // The stored id becomes the UI index, so the order and ids of hair colors follow the
            // database rows.
            uiHairColor.index = daoBean.getId()
            uiHairColor.colorCode = daoBean.getCodePrefix()
            uiHairColor.colorHex = daoBean.getColorRgb()

            uiHairColors.add(uiHairColor)
        }

        //从服务器获取最新数据
        RequestManage.Inst(context).requestHairColors(GetHairColorsListener())
        return uiHairColors
    }

    // 获取服装分类：无缓存时从 assets 加载并写入缓存，否则请求服务器
    fun getDressingCates(
        context: Context,
        isNetWork: Boolean,
        page: Int,
        listerner: DressingCatesGetListerner
    ) {
        // The cache holds Gson JSON of the category response list under a key shared with
        // getDressingCatesNew. Seeding through either method changes what the other sees.
        val json = SharedPreferencesManager.getInstance().getString("cache_dressing_cates_list", "")
        if (StringUtils.isEmpty(json)) {
            val serverBeans = Util.parseObject(
                context.getAssets()
                    .open("dressing" + File.separator + "00000dressingcates"), DressingCateResult::class.java
            )
            // A null or empty asset response returns without calling the listener, and
            // DressingCatesGetListerner has no failure method, so the caller just never hears
            // back.
            if (serverBeans == null || serverBeans.getResponse().isEmpty()) return
            val BeansJson = Gson().toJson(serverBeans.getResponse())
            // The cache is written before the UI list is built. From then on every call takes the
            // request branch below.
            SharedPreferencesManager.getInstance().putString("cache_dressing_cates_list", BeansJson)
            val dressingCates: MutableList<UIDressingCate?> = ArrayList<UIDressingCate?>()
            for (i in serverBeans.getResponse().indices) {
                val uiDressingCate: UIDressingCate = UIDressingCate()
                uiDressingCate.normalPath = ResPathUtil.getDownloadPath(serverBeans.getResponse().get(i).getActiveIconPath())
                uiDressingCate.selectedPath = ResPathUtil.getDownloadPath(serverBeans.getResponse().get(i).getIconPath())
                uiDressingCate.type = serverBeans.getResponse().get(i).getId()
                uiDressingCate.sortOrder = serverBeans.getResponse().get(i).getGender()
                uiDressingCate.description = serverBeans.getResponse().get(i).getName()
                uiDressingCate.timestamp = serverBeans.getResponse().get(i).getTimestamp()
                // Every category built from the asset starts with state 0.
                uiDressingCate.state = 0
                dressingCates.add(uiDressingCate)
            }
            // This cast succeeds because the list was created as an ArrayList.
            listerner.onSuccess(dressingCates as ArrayList<UIDressingCate?>)
        } else {
            // With a cache present a request is always made, and the listener is called only from
            // the callback. isNetWork just picks the callback that also receives the page number.
            if (isNetWork) {
                RequestManage.Inst(context)
                    .requestDressingCates(DressingCatesWithCacheCallback(Ref.ObjectRef<String>().also { it.element = json }, page, listerner))
            } else {
                RequestManage.Inst(context).requestDressingCates(DressingCatesCallback(Ref.ObjectRef<String>().also { it.element = json }, listerner))
            }
        }
    }

    /**
     * Same steps and cache key as getDressingCates; only the two callback classes used on the
     * cached path differ.
     */
    fun getDressingCatesNew(
        context: Context,
        isNetWork: Boolean,
        page: Int,
        listerner: DressingCatesGetListerner
    ) {
        val json = SharedPreferencesManager.getInstance().getString("cache_dressing_cates_list", "")
        if (StringUtils.isEmpty(json)) {
            val serverBeans = Util.parseObject(
                context.getAssets()
                    .open("dressing" + File.separator + "00000dressingcates"), DressingCateResult::class.java
            )
            // As in getDressingCates, an unusable asset ends the call with no callback.
            if (serverBeans == null || serverBeans.getResponse().isEmpty()) return
            val BeansJson = Gson().toJson(serverBeans.getResponse())
            SharedPreferencesManager.getInstance().putString("cache_dressing_cates_list", BeansJson)
            val dressingCates: MutableList<UIDressingCate?> = ArrayList<UIDressingCate?>()
            for (i in serverBeans.getResponse().indices) {
                val uiDressingCate: UIDressingCate = UIDressingCate()
                uiDressingCate.normalPath = ResPathUtil.getDownloadPath(serverBeans.getResponse().get(i).getActiveIconPath())
                uiDressingCate.selectedPath = ResPathUtil.getDownloadPath(serverBeans.getResponse().get(i).getIconPath())
                uiDressingCate.type = serverBeans.getResponse().get(i).getId()
                uiDressingCate.sortOrder = serverBeans.getResponse().get(i).getGender()
                uiDressingCate.description = serverBeans.getResponse().get(i).getName()
                uiDressingCate.timestamp = serverBeans.getResponse().get(i).getTimestamp()
                uiDressingCate.state = 0
                dressingCates.add(uiDressingCate)
            }
            listerner.onSuccess(dressingCates as ArrayList<UIDressingCate?>)
        } else {
            // Both branches pass the cached JSON in a holder so the callback can work with it next
            // to the server reply.
            if (isNetWork) {
                RequestManage.Inst(context).requestDressingCates(
                    DressingCatesNewWithCacheCallback(
                        Ref.ObjectRef<String>().also { it.element = json },
                        page,
                        listerner
                    )
                )
            } else {
                RequestManage.Inst(context)
                    .requestDressingCates(DressingCatesNewCallback(Ref.ObjectRef<String>().also { it.element = json }, listerner))
            }
        }
    }

    /**
     * 保存服装分类到数据库
     */
    fun saveDressingCatesToDb(serverBeans: DressingCateResult) {
        // Flattens a two-level tree into one list. Each top-level category is stored with parentId
        // 0 and is followed at once by its children, which keep their own parentId. For example,
        // parents A with 3 children and B with 1 child give 6 rows in the order A, a1, a2, a3, B,
        // b1.
        val beanResponse = serverBeans.getResponse()

        val daoBeans: ArrayList<DMDressingCate> = ArrayList<DMDressingCate>()
        for (beanResponseItem: DressingCate in beanResponse) {
            val daoBeanRespItem: DMDressingCate = DMDressingCate()

            daoBeanRespItem.setParentId(0)
            // Only the top-level name is defaulted to an empty string when null; child names are
            // passed through as received.
            daoBeanRespItem.setName(beanResponseItem.getName() ?: "")
            daoBeanRespItem.setIconPath(beanResponseItem.getIconPath())
            daoBeanRespItem.setActiveIconPath(beanResponseItem.getActiveIconPath())
            daoBeanRespItem.setGender(beanResponseItem.getGender())
            daoBeanRespItem.setId(beanResponseItem.getId())
            // Every row, parent or child, is stamped with the current language name at save time.
            daoBeanRespItem.setLanguage(LanguageManager.getLanguageName())
            daoBeanRespItem.setTimestamp(beanResponseItem.getTimestamp())

            daoBeans.add(daoBeanRespItem)

            val beanResponseItemChildList = beanResponseItem.getChildCategory()
            for (beanResponseItemChidItem: DressingCate in beanResponseItemChildList) {
                val daoBeanRespItemChild: DMDressingCate = DMDressingCate()

                daoBeanRespItemChild.setParentId(beanResponseItemChidItem.getParentId())
                daoBeanRespItemChild.setName(beanResponseItemChidItem.getName())
                daoBeanRespItemChild.setIconPath(beanResponseItemChidItem.getIconPath())
                daoBeanRespItemChild.setActiveIconPath(beanResponseItemChidItem.getActiveIconPath())
                daoBeanRespItemChild.setGender(beanResponseItemChidItem.getGender())
                daoBeanRespItemChild.setId(beanResponseItemChidItem.getId())
                daoBeanRespItemChild.setLanguage(LanguageManager.getLanguageName())
                daoBeanRespItemChild.setTimestamp(beanResponseItemChidItem.getTimestamp())

                daoBeans.add(daoBeanRespItemChild)
            }
        }
        // All rows go to the database in a single call after the whole tree is flattened.
        DBManage.saveDressingCates(daoBeans)
    }


    /**
     * 保存发色到数据库
     */
    fun saveHairColorsToDb(serverBes: HairColorResult) {
        // Copies only color, code prefix and id per entry, then saves the whole list in one
        // database call.
        val response = serverBes.getResponse()

        val daoBeans = ArrayList<DMHairColor>()

        for (entry in response) {
            val daoBean = DMHairColor()

            daoBean.setColorRgb(entry.getColorRgb())
            daoBean.setCodePrefix(entry.getCodePrefix())
            daoBean.setId(entry.getId())

            daoBeans.add(daoBean)
        }
        DBManage.saveHairColors(daoBeans)
    }

    /**
     * 获取表情分类：先读数据库，为空时从 assets 加载并保存，再从服务器获取最新数据
     *
     * @param context
     * @param listerner
     */
    fun getEmoticonCates(context: Context, listerner: EmoticonCatesGetListerner) {
        // Same seed-and-reread steps as getEmoticonCatesWithNames, but names and icon paths come
        // from the stored rows.
        var list = DBManage.getEmoticonCates()
        if (list == null || list.isEmpty()) {
            val searchedEmoticonThemeBeanResult: SSEmoticonThemeBeanResult = Util.parseObject(
                context.getAssets()
                    .open("emoticon" + File.separator + "00000emoticoncates"),
                SSEmoticonThemeBeanResult::class.java
            )

            saveEmoticonCatesToDb(searchedEmoticonThemeBeanResult)

            list = DBManage.getEmoticonCates()
        }

        val beans: MutableList<SSEmoticonThemeBean> = ArrayList<SSEmoticonThemeBean>()
        // The non-null assertion throws if the database still returns null after seeding.
        for (daoBean in list!!) {
            val uiBean: SSEmoticonThemeBean = SSEmoticonThemeBean()
            uiBean.setActiveIconPath(daoBean.getActiveIconPath())
            uiBean.setIconPath(daoBean.getIconPath())
            uiBean.setId(daoBean.getId())
            uiBean.setName(daoBean.getName())

            beans.add(uiBean)
        }
        // The listener is called once, with local data. EmoticonCatesCallback receives no listener, so
        // the server refresh does not reach this caller.
        listerner.onSuccess(beans as ArrayList<SSEmoticonThemeBean>)

        //从服务器获取最新数据
        RequestManage.Inst(context).requestEmoticonCates(EmoticonCatesCallback())
    }


    /**
     * 保存表情分类数据
     */
    fun saveEmoticonCatesToDb(searchedEmoticonThemeBeanResult: SSEmoticonThemeBeanResult) {
        // Null name and icon paths are stored as empty strings, so readers of the table get
        // strings rather than nulls for these fields. The id is copied as is.
        val emoticonThemeBeans = searchedEmoticonThemeBeanResult.getResponse()

        val daoBeans: ArrayList<DMEmoticonCate> = ArrayList<DMEmoticonCate>()
        for (emoticonThemeBean: SSEmoticonThemeBean in emoticonThemeBeans) {
            val daoBean: DMEmoticonCate = DMEmoticonCate()
            daoBean.setName(
                if (null == emoticonThemeBean.getName()) "" else emoticonThemeBean.getName()
            )
            daoBean.setIconPath(if (null == emoticonThemeBean.getIconPath()) "" else emoticonThemeBean.getIconPath())
            daoBean.setActiveIconPath(if (null == emoticonThemeBean.getActiveIconPath()) "" else emoticonThemeBean.getActiveIconPath())
            daoBean.setId(emoticonThemeBean.getId())

            daoBeans.add(daoBean)
        }

        DBManage.saveEmoticonCates(daoBeans)
    }

    /**
     * 获取用户已购买的表情包及表情
     * 未登录时回调 TOken_over；isNetworkTake 为 true 或本地无数据时请求服务器
     *
     * @param context
     */
    fun getEmoticons4UserPayed(context: Context, isNetworkTake: Boolean, listener: UIEmoticons4NorCateListener?) {
        // A missing login ends the call. The failure callback fires only when a listener was
        // given, so preloadData's null listener hears nothing.
        if (!UserInfoManager.isLogin()) {
            listener?.onFail(ServerErrorTypes.TOken_over)
            return
        }

        val emoticons: List<DMPayedEmoticonPackage> = DBManage.getPayedEmoticonPackages()
        // Either a forced refresh or an empty table triggers the request. toMutableList gives the
        // holder a separate copy, so changes made through the holder do not touch this local list.
        if (isNetworkTake || emoticons.isEmpty()) {
            // 获取用户已购买的表情数据
            RequestManage.Inst(context).requestUserPayed(
                GetEmoticons4UserPayedListener(
                    Ref.ObjectRef<MutableList<DMPayedEmoticonPackage>>().also { it.element = emoticons.toMutableList() },
                    listener,
                    context
                )
            )
            // Returns at once; on this path the listener can only be reached through
            // GetEmoticons4UserPayedListener.
            return
        }

        // Each package becomes one UI entry holding its emoticons, which costs one database query
        // per package.
        val uiEmoticons4NorCate =
            ArrayList<UIEmoticonPackageWithEmoticon>()
        for (daoe: DMPayedEmoticonPackage in emoticons) {
            val uiEmoji4NorCate = UIEmoticonPackageWithEmoticon()
            uiEmoji4NorCate.setUiEmoticonPackage(UIEmoticonPackage(daoe))
            val daoEmojis: List<DMPayedEmoticon> = DBManage.getPayedEmoticons(daoe.getPackageId())
            val uIEmojis =
                ArrayList<UIEmoticonBean>()
            for (daoEmoji: DMPayedEmoticon in daoEmojis) {
                val uIEmoji = UIEmoticonBean(daoEmoji)
                // Emoticons read from the purchased tables always get the pay marker turned off.
                uIEmoji.setNeedShowPay(false)
                uIEmojis.add(uIEmoji)
            }
            uiEmoji4NorCate.setUiEmoticonBeans(uIEmojis)
            uiEmoticons4NorCate.add(uiEmoji4NorCate)
        }

        listener?.onSuccess(uiEmoticons4NorCate)
    }

    fun getEmoticonsByCateId(
        context: Context,
        cateId: Int,
        isNetWork: Boolean,
        listerner: UIEmoticons4NorCateListener
    ) {
        val emoticons: List<DMEmoticonPackage> =
            DBManage.getEmoticonPackages(cateId)

        // The per-category version record can force a request even when the caller asked for local
        // data. Example: needUpdate true with isNetWork false still goes to the server.
        val hash: DMVersionResult? = DBManage.getVersionResult(cateId)
        var isNetWorkTake = false
        if (hash != null && hash.getNeedUpdate()) {
            isNetWorkTake = true
        } else if (isNetWork) {
            isNetWorkTake = true
        }
        // A request is also made when no packages are stored for the category. Only with a clean
        // version record, isNetWork false and stored packages does the local path run.
        if (isNetWorkTake || emoticons.isEmpty()) {
            // 请求该分类的表情数据
            RequestManage.Inst(context).requestThemeData(
                cateId,
                GetEmoticonsByCateIdListener(Ref.ObjectRef<MutableList<DMEmoticonPackage>>().also { it.element = emoticons.toMutableList() }, listerner, context, cateId)
            )
            // Returns after the request; the listener is reached later through
            // GetEmoticonsByCateIdListener, which also receives cateId.
            return
        }

        val uiEmoticons4NorCate =
            ArrayList<UIEmoticonPackageWithEmoticon>()
        for (daoe: DMEmoticonPackage in emoticons) {
            val uiEmoji4NorCate: UIEmoticonPackageWithEmoticon =
                UIEmoticonPackageWithEmoticon()
            uiEmoji4NorCate.setUiEmoticonPackage(UIEmoticonPackage(daoe))
            // Emoticons are looked up by package id together with the package's pay flag, and kept
            // to this category's rows: a pack listed in two categories is stored once for each.
            val daoEmojis: List<DMEmoticon> = DBManage.getEmoticons(
                daoe.getPackageId(), daoe.getIsPay()
            ).filter { it.categoryId == cateId }
            val uIEmojis =
                ArrayList<UIEmoticonBean>()
            for (daoEmoji: DMEmoticon in daoEmojis) {
                val uIEmoji = UIEmoticonBean(daoEmoji)
                // Unlike purchased emoticons, the pay marker here follows each stored emoticon's
                // own flag.
                uIEmoji.setNeedShowPay(daoEmoji.getNeedPayView())
                uIEmojis.add(uIEmoji)
            }
            uiEmoji4NorCate.setUiEmoticonBeans(uIEmojis)
            uiEmoticons4NorCate.add(uiEmoji4NorCate)
        }
        listerner.onSuccess(uiEmoticons4NorCate)
    }


    /**
     * 获取收藏的卡通：本地为空时请求服务器
     *
     * @param context
     */
    fun getFavoriteCartoons(context: Context, isNetworkTake: Boolean, listerner: OnGetFavoriteCListerner?) {
        // 未登录时直接返回
        if (!UserInfoManager.isLogin()) {
            listerner?.onFail(ServerErrorTypes.TOken_over)
            return
        }

        // Assigned only in the branch that has local rows; the request branch never sets it.
        val uiCartoons: ArrayList<UICartoonBean>?
        val userId = UserInfoManager.instance().getUserIntId()
        // Favorites are read for the current user's integer id, which is also passed on to the
        // request listener.
        val daoCartoons = FavorateCartoonModelImpl().getFavorateCartoons(userId)
        // The request is made only when no favorites are stored for this user. The holder gets the
        // same list object the model returned, not a copy.
        if (daoCartoons.isEmpty()) {
            // 获取收藏的卡通数据
            RequestManage.Inst(context).getFavoritesC(
                GetFavoritesCListener(
                    Ref.ObjectRef<MutableList<DMFavorateCartoon>>().also { it.element = daoCartoons },
                    listerner,
                    context,
                    Ref.IntRef().also { it.element = userId }
                )
            )
        } else {
            uiCartoons = ArrayList<UICartoonBean>()
            for (item: DMFavorateCartoon in daoCartoons) {
                val uiCartoon = UICartoonBean(item)
                uiCartoons.add(uiCartoon)
            }
            // Local favorites are delivered synchronously; a null listener drops the result.
            listerner?.onSuccess(uiCartoons)
        }
    }

    /**
     * 获取收藏的表情：isNetworkTake 为 true 或本地为空时请求服务器
     *
     * @param context
     */
    fun getFavoriteEmoticons(context: Context, isNetworkTake: Boolean, listerner: OnGetFavoriteListerner?) {
        // 未登录时直接返回
        if (!UserInfoManager.isLogin()) {
            listerner?.onFail(ServerErrorTypes.TOken_over)
            return
        }

        // Favorites are scoped to the current user's integer id, which also goes to
        // GetFavoritesEListener in an IntRef.
        val userId = UserInfoManager.instance().getUserIntId()
        val daoEmoticons = FavorateEmoticonModelImpl().getFavorateEmoticons(userId)
        // Unlike cartoon favorites, this method also honors a forced refresh. The holder receives
        // the model's list object itself.
        if (isNetworkTake || daoEmoticons.isEmpty()) {
            // 获取收藏的表情数据
            RequestManage.Inst(context).getFavoritesE(
                GetFavoritesEListener(
                    Ref.ObjectRef<MutableList<DMFavorateEmoticon>>().also { it.element = daoEmoticons },
                    listerner,
                    context,
                    Ref.IntRef().also { it.element = userId }
                )
            )
            // Returns at once; any result arrives through GetFavoritesEListener.
            return
        }

        val uIEmojis =
            ArrayList<UIEmoticonBean>()
        // Each stored favorite maps one-to-one to a UI bean, keeping the stored order.
        for (daoEmoji: DMFavorateEmoticon in daoEmoticons) {
            val uIEmoji = UIEmoticonBean(daoEmoji)
            uIEmojis.add(uIEmoji)
        }
        listerner?.onSuccess(uIEmojis)
    }

    /**
     * 获取分享的头像
     *
     * @param context
     */
    fun getSharedAvatar(context: Context, id: Int, listener: OnCreateShareAvatarListener) {
        // Pure pass-through: the request result is adapted to the caller's listener by
        // GetSharedAvatarListener.
        RequestManage.Inst(context).requestSharedAvatar(id, GetSharedAvatarListener(listener))
    }


    fun getDressingResourceByCateId(
        context: Context,
        cateId: Int,
        listerner: DressingResourceGetListerner
    ) {
        // No local lookup or cache; every call goes to the server for this category's resources.
        RequestManage.Inst(context)
            .requestDressingResourcesByCateId(cateId, DressingResourceCallback(listerner))
    }


    //创建公开的分享头像
    fun createPublicShareAvatar(
        context: Context, type: Int, iconFileKey: String,
        avatarDataFileKey: String, listener: OnCreatePublicShareAvatarListener
    ) {
        // Forwards type and both file keys unchanged; PublicShareAvatarCallback turns the reply
        // into the listener's calls.
        RequestManage.Inst(context).requestCreatePublicAvatar(
            type, iconFileKey, avatarDataFileKey,
            PublicShareAvatarCallback(listener)
        )
    }


    //创建分享头像
    fun createShareAvatar(
        context: Context, iconFileKey: String,
        avatarDataFileKey: String, listener: OnCreateShareAvatarListener
    ) {
        // Same as the public version but without a type, and the reply goes through
        // ShareAvatarCallback.
        RequestManage.Inst(context).requestCreateAvatar(
            iconFileKey, avatarDataFileKey,
            ShareAvatarCallback(listener)
        )
    }

    fun createPrivateAvatar(
        context: Context, iconFileKey: String,
        avatarDataFileKey: String, listener: OnCreatePrivateAvatarListener
    ) {
        // Saves the avatar as private for the user; PrivateAvatarCallback adapts the reply.
        RequestManage.Inst(context).requestSaveUserPrivateAvatar(
            iconFileKey, avatarDataFileKey,
            PrivateAvatarCallback(listener)
        )
    }

    //---------------------------搜搜-----------------------
    /**
     * 获取热门标签/关键字
     *
     * @param listerner
     * @param forceRequest
     */
    fun requestHotKeywords(
        context: Context,
        forceRequest: Boolean,
        listerner: OnGetHotKeywordListerner?
    ) {
        // The stored hot keywords decide the path: empty or forced goes to the server, otherwise
        // they are answered at once.
        val oldKeywords = HotKeyWordModelImpl().getHotKeyWords()
        if (oldKeywords.isEmpty() || forceRequest) {
            // The stored list itself is handed to the listener object, so it can deliver or
            // compare the old keywords.
            RequestManage.Inst(context).getSearchHotKeywords(HotKeywordsReqListener(Ref.ObjectRef<ArrayList<String>>().also { it.element = oldKeywords }, listerner))
        } else {
            listerner?.onSuccess(oldKeywords)
        }
    }

    /**
     * 获取新的热门标签/关键字
     *
     * @param listerner
     * @param forceRequest
     */
    fun requestHotKeywordsNew(
        context: Context,
        forceRequest: Boolean,
        listerner: OnGetHotKeywordListerner?
    ) {
        // Same choice as requestHotKeywords, but the listener object also gets the context, which
        // it needs for string resources.
        val oldKeywords = HotKeyWordModelImpl().getHotKeyWords()
        if (oldKeywords.isEmpty() || forceRequest) {
            RequestManage.Inst(context)
                .getSearchHotKeywords(HotKeywordsNewReqListener(Ref.ObjectRef<ArrayList<String>>().also { it.element = oldKeywords }, listerner, context))
        } else {
            // Three labels are inserted at index 0 in turn, giving random, favorites, new, then
            // the stored keywords. For example, stored ["cat", "dog"] become [random, favorites,
            // new, cat, dog]. The labels are added to the list the model returned.
            oldKeywords.add(0, context.getResources().getString(R.string.camera_caricature_new))
            oldKeywords.add(0, context.getResources().getString(R.string.camera_caricature_favorites))
            oldKeywords.add(0, context.getResources().getString(R.string.template_switch_random))
            listerner?.onSuccess(oldKeywords)
        }
    }

    /**
     * 获取最新卡通
     *
     * @param gender
     * @param listerner
     */
    fun requestNewCartoons(context: Context, gender: String, listerner: OnGetSearchedCartoonListerner?) {
        // Goes straight to the server with the gender filter; RequestNewCartoonsListener adapts
        // the reply.
        RequestManage.Inst(context).requestNewCartoons(
            gender,
            RequestNewCartoonsListener(listerner)
        )
    }

    /**
     * Same as requestNewCartoons for emotions.
     */
    fun requestNewEmotions(context: Context, gender: String, listerner: OnGetEmotionListerner?) {
        RequestManage.Inst(context).requestNewEmotions(
            gender,
            RequestNewEmotionsListener(listerner)
        )
    }

    fun requestRandomCaricatures(
        context: Context, forceRequest: Boolean,
        count: Int, gender: String, resourceType: String, payView: String, listerner: OnGetRandomCaricatureListerner
    ) {
        // Stored home caricatures are used unless the table is empty or forceRequest is set. The
        // other arguments only shape the request.
        val caricatures = DBManage.getHomeCGs()
        if (caricatures.size == 0 || forceRequest) {
            // count and gender are always sent as strings and colorType is a fixed value.
            // resourceType and payView are added only when not empty, so an empty value leaves the
            // key out entirely.
            val paras = HashMap<String, String?>()
            paras.put("count", "" + count)
            paras.put("headGender", "" + gender)
            paras.put("colorType", "2")
            if (!StringUtils.isEmpty(resourceType)) {
                paras.put("resourceType", "" + resourceType)
            }
            if (!StringUtils.isEmpty(payView)) {
                paras.put("payView", "" + payView)
            }

            // Built through SSRequestClient, not RequestManage. The listener gets the local list
            // and every request argument.
            SSRequestClient
                .newBuilder()
                .configure(SSConstants.SearchResource)
                .addParasMap(paras)
                .listener(
                    RequestRandomCaricatureListener(
                        Ref.ObjectRef<List<DMHomeCG>>().also { it.element = caricatures },
                        listerner,
                        context,
                        count,
                        gender,
                        resourceType,
                        payView
                    )
                )
                .build()
                .startRequest()
        } else {
            // Null text fields from the table become empty strings in the UI beans.
            val list: MutableList<UIRandomCaricatureBean?> = ArrayList<UIRandomCaricatureBean?>()
            for (i in caricatures.indices) {
                val bean = UIRandomCaricatureBean()
                bean.setFileName(if (null == caricatures.get(i).getFileName()) "" else caricatures.get(i).getFileName())
                bean.setFilePathBig(if (null == caricatures.get(i).getFilePathBig()) "" else caricatures.get(i).getFilePathBig())
                bean.setFilePathSmall(if (null == caricatures.get(i).getFilePathSmall()) "" else caricatures.get(i).getFilePathSmall())
                bean.setNeedPayHD(caricatures.get(i).getNeedPayHD())
                bean.setNeedPayView(caricatures.get(i).getNeedPayView())
                bean.setResourceCode(if (null == caricatures.get(i).getResourceCode()) "" else caricatures.get(i).getResourceCode())
                // Rows marked as having a GIF report resource type 2 whatever type id is stored;
                // other rows keep their stored type id.
                bean.setResourceTypeId(if (caricatures.get(i).getHasGif()) 2 else caricatures.get(i).getResourceTypeId())
                bean.setId(caricatures.get(i).getId())
                bean.setPackId(caricatures.get(i).getPackId())
                bean.setHeadGender(caricatures.get(i).getHeadGender())
                bean.setHasGif(caricatures.get(i).getHasGif())
                bean.setGifFileName(caricatures.get(i).getGifFileName())
                bean.setGifFilePathSmall(caricatures.get(i).getGifFilePathSmall())
                bean.setGifFilePathBig(caricatures.get(i).getGifFilePathBig())
                list.add(bean)
            }
            // Delivered synchronously when local rows are used.
            listerner.onSuccess(list)
        }
    }


    /**
     * 搜索表情
     *
     * @param keyWords
     * @param gender
     * @param page
     * @param listerner
     */
    fun requestRandomEmotions(
        context: Context,
        keyWords: String?,
        gender: String,
        page: Int,
        listerner: OnGetSearchedEmotionListerner?
    ) {
        // No local cache; keywords may be null and are forwarded with gender and page unchanged.
        RequestManage.Inst(context).requestSearchEmotions(
            keyWords, gender,
            page, RequestRandomEmotionsListener(listerner)
        )
    }

    /**
     * 按关键字搜索表情
     *
     * @param keyWords
     * @param headGender
     * @param listerner
     */
    fun requestSearchEmoticons(
        context: Context, keyWords: String,
        headGender: String, listerner: OnGetSearchedEmoticonsListerner?
    ) {
        // Unlike requestRandomEmotions, this search takes no page, and the reply arrives as a list
        // of nullable emoticon beans.
        RequestManage.Inst(context).requestSearchEmoticons(
            keyWords, headGender, RequestSearchEmoticonsListener(listerner)
        )
    }

    /**
     * 搜索卡通
     *
     * @param keyWords
     * @param gender
     * @param page
     * @param listerner
     */
    fun requestSearchCartoons(
        context: Context, keyWords: String?,
        gender: String, page: Int, listerner: OnGetSearchedCartoonListerner?
    ) {
        // Server-only cartoon search; the page and the nullable keywords pass through unchanged.
        RequestManage.Inst(context).requestSearchCartoons(
            keyWords, gender,
            page, RequestSearchCartoonsListener(listerner)
        )
    }

    /**
     * 搜索卡通和表情
     *
     * @param page
     * @param marker
     * @param keyWords
     * @param gender
     * @param listerner
     */
    fun requestSearchCE(context: Context, page: Int, marker: String, keyWords: String?, gender: String, listerner: OnGetSearchedCEListerner?) {
        // Combined search with page and marker forwarded; results come back as random caricature
        // beans.
        RequestManage.Inst(context).requestSearchCE(
            page, marker, keyWords, gender, RequestSearchCEListener(listerner)
        )
    }

    //--------------------------------------------SNS-----------------------------------------------

    // 获取评论
    fun requestCompositionComments(
        context: Context,
        page: Int,
        pageSize: Int,
        marker: String,
        listerner: BaseReqListener<CommentResponse>
    ) {
        // Each SNS request below wraps the caller's BaseReqListener in a dedicated listener class
        // and keeps no local copy.
        RequestManage.Inst(context).requestGetCompositionComments(
            page, pageSize, marker,
            CompositionCommentsReqListener(listerner)
        )
    }

    // 获取关注列表
    fun requestFollowings(
        context: Context,
        page: Int,
        pageSize: Int,
        marker: String,
        listerner: BaseReqListener<FollowResponse>
    ) {
        // Paged by page, pageSize and marker, like the followers and blacklist requests.
        RequestManage.Inst(context).requestGetFollowings(
            page, pageSize, marker,
            FollowingsReqListener(listerner)
        )
    }

    // 获取粉丝列表
    fun requestFollowers(
        context: Context,
        page: Int,
        pageSize: Int,
        marker: String,
        listerner: BaseReqListener<FollowResponse>
    ) {
        // Same arguments as requestFollowings, with the reply adapted by FollowersReqListener.
        RequestManage.Inst(context).requestGetFollowers(
            page, pageSize, marker,
            FollowersReqListener(listerner)
        )
    }

    //获取黑名单列表
    fun requestUserBlacklist(
        context: Context,
        page: Int,
        pageSize: Int,
        marker: String,
        listerner: BaseReqListener<BlackListResponse?>
    ) {
        // The caller's listener is typed for a nullable BlackListResponse.
        RequestManage.Inst(context).requestGetUserBlacklist(
            page, pageSize, marker,
            UserBlacklistReqListener(listerner)
        )
    }

    //获取用户消息列表
    fun requestUnreadMessages(context: Context, token: String, listerner: MessageResourceGetListerner) {
        // The token is passed in by the caller rather than read from UserInfoManager.
        RequestManage.Inst(context).requestGetUnreadList(token, UnreadListReqListener(listerner))
    }

    //获取用户消息开关
    fun requestUserSwitcher(context: Context, token: String, listerner: NotificationResourceGetListerner) {
        // Also token-based; the reply reaches NotificationResourceGetListerner through
        // UserSwitcherReqListener.
        RequestManage.Inst(context)
            .requestGetUserSwitcher(token, UserSwitcherReqListener(listerner))
    }

    // 获取模板作品列表，非强制网络时优先使用缓存
    fun requestTmplCompositions(
        is_net: Boolean,
        context: Context,
        page: Int,
        marker: String,
        listerner: BaseReqListener<SocialResponse>
    ) {
        // A network request here uses the listener class that refreshes the template cache, while
        // the request made for an empty cache uses the one that fills it.
        if (is_net) {
            RequestManage.Inst(context).requestGetTmplCompositions(
                page, marker,
                TmplCompositionsRefreshCacheListener(listerner)
            )
        } else {
            val socialJson = SharedPreferencesManager.getInstance().getString("cache_template", "")
            // With no usable cached template JSON, a request is made whose answer fills the cache.
            if (StringUtils.isEmpty(socialJson)) {
                RequestManage.Inst(context).requestGetTmplCompositions(
                    page,
                    marker,
                    TmplCompositionsEmptyCacheListener(listerner)
                )
            } else {
                // Cached JSON is parsed with a TypeToken and delivered synchronously with no
                // request. Malformed JSON makes Gson throw JsonSyntaxException.
                val socialResponse: SocialResponse = Gson().fromJson(
                    socialJson,
                    TmplSocialResponseType().getType()
                )
                listerner.onSuccess(socialResponse)
            }
        }
    }

    // 根据用户id获取compositions
    fun requestCompositionsByUser(
        context: Context,
        page: Int,
        pageSize: Int,
        marker: String,
        listerner: BaseReqListener<SocialResponse>
    ) {
        // Paged by page, pageSize and marker; nothing is cached.
        RequestManage.Inst(context).requestGetCompositionsByUser(
            page, pageSize, marker,
            CompositionsByUserReqListener(listerner)
        )
    }


    //获取所有作品
    fun requestAllCompositions(
        context: Context,
        page: Int,
        marker: String,
        listerner: BaseReqListener<SocialResponse>
    ) {
        // Only page and marker are sent, with no page size.
        RequestManage.Inst(context)
            .requestGetAllCompositions(page, marker, AllCompositionsReqListener(listerner))
    }


    //获取回复
    fun requestReplyComments(
        context: Context,
        page: Int,
        pageSize: Int,
        marker: String,
        listerner: BaseReqListener<ReplyResponse>
    ) {
        // Paged replies to comments, adapted by ReplyCommentsReqListener.
        RequestManage.Inst(context).requestGetReplyComments(
            page, pageSize, marker,
            ReplyCommentsReqListener(listerner)
        )
    }

    // 获取热门
    fun requestHotCompositions(
        context: Context,
        page: Int,
        marker: String,
        listerner: BaseReqListener<SocialResponse>
    ) {
        // Only page and marker are sent; nothing is cached.
        RequestManage.Inst(context).requestGetHotCompositions(
            page, marker,
            HotCompositionsReqListener(listerner)
        )
    }

    // 获取follow
    fun requestFollowingCompositions(
        context: Context,
        page: Int,
        marker: String,
        listerner: BaseReqListener<SocialResponse>
    ) {
        // Same shape as requestHotCompositions, but lists compositions from followed users.
        RequestManage.Inst(context).requestGetFollowingCompositions(
            page, marker,
            FollowingCompositionsReqListener(listerner)
        )
    }

    // 获取我的喜爱
    fun requestLikedCompositions(
        context: Context,
        page: Int,
        marker: String,
        listerner: BaseReqListener<SocialResponse>
    ) {
        // Same shape again for liked compositions; the request method's name is used as it stands.
        RequestManage.Inst(context).requestGetGetLikedCompositions(
            page, marker,
            LikedCompositionsReqListener(listerner)
        )
    }

    /**
     * Callback for requestUserSwitcher: success gives the notification items, failure a possibly
     * null error type.
     */
    interface NotificationResourceGetListerner {
        fun onNotificationResourceGeted(messageItems: ArrayList<NotificationItem>)
        fun onFail(error: ServerErrorTypes?)
    }

    /**
     * Callback for requestUnreadMessages.
     */
    interface MessageResourceGetListerner {
        fun onMessageResourceGeted(messageItems: ArrayList<MessageItem>)
        fun onFail(error: ServerErrorTypes?)
    }

    /**
     * Used by the purchased and per-category emoticon getters. Each success entry pairs a package
     * with its emoticons.
     */
    interface UIEmoticons4NorCateListener {
        fun onSuccess(theForce: ArrayList<UIEmoticonPackageWithEmoticon>)
        fun onFail(error: ServerErrorTypes?)
    }

    /**
     * Success items are nullable, so consumers must handle null entries.
     */
    interface OnGetSearchedEmoticonsListerner {
        fun onSuccess(searchedEmoticons: MutableList<UIEmoticonBean?>)
        fun onFail(error: ServerErrorTypes?)
    }

    /**
     * Success gets a read-only view, although requestHotKeywordsNew builds it by changing a stored
     * list.
     */
    interface OnGetHotKeywordListerner {
        fun onSuccess(searchKeyWords: List<String>)
        fun onFail(error: ServerErrorTypes?)
    }

    interface OnGetEmotionListerner {
        fun onSuccess(cartoons: ArrayList<UIEmoticonBean>)
        fun onFail(error: ServerErrorTypes?)
    }

    interface OnGetSearchedEmotionListerner {
        fun onSuccess(cartoons: ArrayList<UIEmoticonBean>)
        fun onFail(error: ServerErrorTypes?)
    }

    interface OnGetSearchedCartoonListerner {
        fun onSuccess(cartoons: List<UICartoonBean>)
        fun onFail(error: ServerErrorTypes?)
    }

    /**
     * The only listener here whose onFail error type is non-null.
     */
    interface OnGetRandomCaricatureListerner {
        fun onSuccess(cartoons: MutableList<UIRandomCaricatureBean?>)
        fun onFail(error: ServerErrorTypes)
    }

    /**
     * Shares its bean type with the random caricature callback.
     */
    interface OnGetSearchedCEListerner {
        fun onSuccess(cartoons: MutableList<UIRandomCaricatureBean?>)
        fun onFail(error: ServerErrorTypes?)
    }

    interface OnGetFavoriteListerner {
        fun onSuccess(emoticons: ArrayList<UIEmoticonBean>)
        fun onFail(error: ServerErrorTypes?)
    }

    /**
     * Used by getFavoriteCartoons for both the local result and the not-logged-in failure.
     */
    interface OnGetFavoriteCListerner {
        fun onSuccess(cartoons: ArrayList<UICartoonBean>)
        fun onFail(error: ServerErrorTypes?)
    }

    interface OnCreatePublicShareAvatarListener {
        fun onSuccess(result: PublicAvatarResult?)
        fun onFail(error: ServerErrorTypes?)
    }

    interface OnCreatePrivateAvatarListener {
        fun onSuccess(result: PrivateAvatarResult?)
        fun onFail(error: ServerErrorTypes?)
    }

    interface OnCreateShareAvatarListener {
        fun onSuccess(result: CreateAvatarResult?)
        fun onFail(error: ServerErrorTypes?)
    }

    /**
     * Success items are nullable resource responses.
     */
    interface DressingResourceGetListerner {
        fun onFail(error: ServerErrorTypes?)
        fun onSuccess(beans: ArrayList<DressingResourceResponse?>)
    }

    /**
     * 服装分类获取回调
     */
    interface DressingCatesGetListerner {
        /**
         * Has no failure method, so a call that returns early, such as with an unusable asset,
         * leaves the caller without any callback.
         */
        fun onSuccess(cates: ArrayList<UIDressingCate?>)
    }

    /**
     * 表情分类获取回调
     */
    interface EmoticonCatesGetListerner {
        /**
         * Success only; both emoticon category getters use it, and each calls it once.
         */
        fun onSuccess(cates: ArrayList<SSEmoticonThemeBean>)
    }
}

/*
 * Maps each server endpoint the app calls to a fixed URL and an NITypes request type, which
 * SSRequestClient.SSBuilder.configure reads when it sets up a request. Constants built with only a
 * URL default to JAVAGET, which the builder turns into a non-POST request. Constants given
 * NITypes.JAVA leave the builder's own POST setting alone. The endpoints span an image upload
 * host, a face render host and the resource, user and sns API hosts. The GetProduct URL is not a
 * literal: it comes from getZazzleUrlConfig, which picks a regional Zazzle store from the detected
 * country. Because enum constants are created once when the class initializes, that choice stays
 * fixed for the rest of the process.
 */
package net.telrevan.aimee.aanewrequest;

import com.raltanor.networks.NITypes;

import net.telrevan.aimee.aa_countryutils.MCCountryType;
import net.telrevan.aimee.aa_countryutils.MCCountryUtil;
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleUrlConfig;

/**
 * 服务器接口地址及请求方式配置
 */
public enum SSConstants {

    /////////////// 上传图片 ////////////////////////
    ImageUpload("https://imgupload.telrevan.net/api/Image/Upload", NITypes.JAVA),

    /////////////// 获取卡通脸
    GetCartoonFace("https://render-mojipop.telrevan.net/api/FaceDetection/GetCartoonFace", NITypes.JAVA),

    /**
     * 请求资源服务器的表情轮播数据。
     */
    RandomCaricature("https://resource.api.mojipop.com/Api/Commend/RandomCaricature", NITypes.JAVA),
    /**
     * 搜索表情
     */
    SearchResource("https://resource.api.mojipop.com/Api/Search/Resource"),

    /**
     * 根据页码请求页面数据
     */
    ResourceByPaging("https://resource.api.mojipop.com/Api/Search/Resource"),

    /**
     * 给某一个资源点赞
     */
    RandomCaricature_Commend("https://resource.api.mojipop.com/Api/Commend/vote", NITypes.JAVA),

    /**
     * 按分类Id获取包列表(商店页)
     */
    GetPacksByCategoryId("https://resource.api.mojipop.com/Api/EmoticonPack/GetPacksByCategoryId"),

    /**
     * 获取分类列表(商店页)
     */
    GetCategory("https://resource.api.mojipop.com/Api/EmoticonPack/GetCategory"),

    /**
     * 按包Id获取包
     */
    GetPacksByPackIds("https://resource.api.mojipop.com/Api/EmoticonPack/GetPacksByPackIds"),

    /**
     * 获取每日表情
     */
    GetDailyEmoticons("https://resource.api.mojipop.com/Api/Emoticon/GetDailyEmoticons"),

    /**
     * 获取推荐包
     */
    getRecommendedPacks("https://resource.api.mojipop.com/Api/EmoticonPack/getRecommendedPacks"),

    ///////////////////////////////////rander分割线以下//////////////////////////////////////////

    /**
     * 按Category获取卡通形象
     */
    SearchRandomCaricature("https://resource.api.mojipop.com/Api/Search/RandomCaricature"),

    /**
     * 按Category获取Emoticon表情
     */
    SearchRandomEmoticon("https://resource.api.mojipop.com/Api/Search/RandomEmoticon"),

    /**
     * 每日新内容
     */
    GetDailyNew("https://resource.api.mojipop.com/Api/Commend/GetDailyNew"),

    /**
     * 新内容列表
     */
    GetNew("https://resource.api.mojipop.com/Api/Commend/GetNew"),

    /**
     * 热门搜索记录
     */
    GetHotKeyword("https://resource.api.mojipop.com/Api/Search/GetHotKeyword"),

    ///////////////////////////////rander分割线以上////////////////////////////////////////////////

///////////////////////////////user分割线以下////////////////////////////////////////////////

    /**
     * 三方登录
     */
    UserLogin("https://user.api.mojipop.com/Api/User/Login", NITypes.JAVA),
    /**
     * 登出
     */
    Logout("https://user.api.mojipop.com/Api/User/Logout", NITypes.JAVA),

    /**
     * 获取个人信息
     */
    GetProfile("https://user.api.mojipop.com/Api/User/GetProfile"),

    /**
     * 保存个人信息
     */
    SaveProfile("https://user.api.mojipop.com/Api/User/SaveProfile", NITypes.JAVA),

    /**
     * 创建分享头像
     */
    CreateSharedAvatar("https://user.api.mojipop.com/Api/Avatar/CreateSharedAvatar", NITypes.JAVA),

    /**
     * 保存至个人首页
     */
    SavePublicAvatar("https://user.api.mojipop.com/Api/Avatar/SavePublicAvatar", NITypes.JAVA),

    /**
     * 获取个人主页头像
     */
    GetPublicAvatar("https://user.api.mojipop.com/Api/Avatar/GetPublicAvatar"),

    /**
     * 按用户保存头像
     */
    SaveUserPrivateAvatar("https://user.api.mojipop.com/Api/Avatar/SaveUserPrivateAvatar", NITypes.JAVA),

    /**
     * 按用户获取头像
     */
    GetUserPrivateAvatarsList("https://user.api.mojipop.com/Api/Avatar/GetUserPrivateAvatarsList"),

    /**
     * 按用户更新头像
     */
    UpdateUserPrivateAvatar("https://user.api.mojipop.com/Api/Avatar/UpdateUserPrivateAvatar", NITypes.JAVA),

    /**
     * 按用户删除头像
     */
    RemoveUserPrivateAvatar("https://user.api.mojipop.com/Api/Avatar/RemoveUserPrivateAvatar"),

    /**
     * 判断头像是否存在
     */
    ExistsUserPrivateAvatar("https://user.api.mojipop.com/Api/Avatar/ExistsUserPrivateAvatar"),

    /**
     * 按用户获取单个头像
     */
    GetUserPrivateAvatar("https://user.api.mojipop.com/Api/Avatar/GetUserPrivateAvatar"),

    /**
     * 获取分享的头像
     */
    GetSharedAvatar("https://user.api.mojipop.com/Api/Avatar/GetSharedAvatar"),

    /**
     * 通过Token获取用户信息
     */
    GetUserByToken("https://user.api.mojipop.com/Api/User/GetUserByToken"),

    /**
     * 添加卡通收藏
     */
    FavoriteAddCaricature("https://user.api.mojipop.com/Api/Favorite/AddCaricature", NITypes.JAVA),

    /**
     * 添加表情收藏
     */
    FavoriteAddEmotion("https://user.api.mojipop.com/Api/Favorite/AddEmotion", NITypes.JAVA),

    /**
     * 删除收藏
     */
    RemoveFavorite("https://user.api.mojipop.com/Api/Favorite/RemoveFavorite", NITypes.JAVA),

    /**
     * 获取卡通收藏列表
     */
    GetCaricatureFavorites("https://user.api.mojipop.com/Api/Favorite/GetCaricatureFavorites"),

    /**
     * 获取表情收藏列表
     */
    GetEmoticonFavorites("https://user.api.mojipop.com/Api/Favorite/GetEmoticonFavorites"),

    /**
     * 获取表情包内容
     */
    PurchaseGetStickerPack("https://user.api.mojipop.com/Api/Purchase/GetStickerPack"),

    /**
     * Google Play 购买回传
     */
    GooglePlayPayback("https://user.api.mojipop.com/Api/Purchase/GooglePlayPayback", NITypes.JAVA),

///////////////////////////////user分割线以上////////////////////////////////////////////////

    ///////////////////////////////version分割线以下////////////////////////////////////////////////
    /**
     * 获取服务器数据版本号
     */
    GetDataVersion("https://resource.api.mojipop.com/Api/Config/GetDataVersion"),

    ///////////////////////////////version分割线以上////////////////////////////////////////////////

    ///////////////////////////////dressing分割线以下////////////////////////////////////////////////
    /**
     * 获取所有子目录
     */
    DressingGetAllCategory("https://resource.api.mojipop.com/API/FaceEdit/getNCategory_v_1_0_1"),

    /**
     * 按分类Id获取妆容列表
     */
    GetNMakeupsByCategoryId("https://resource.api.mojipop.com/API/FaceEdit/GetNMakeupsByCategoryId"),

    /**
     * 获取头发颜色数组
     */
    GetHairColor("https://resource.api.mojipop.com/Api/Config/GetNHairColor"),

    /**
     * 获取Product的商品配置
     */
    GetProductConfigs("https://resource.api.mojipop.com/Api/Product/getProductConfigs"),

    ///////////////////////////////dressing分割线以上////////////////////////////////////////////////

    ///////////////////////////////mojiworld分割线以下////////////////////////////////////////////////


    /**
     * 资源仓库接口
     * 最新
     */
    GetAllCompositions("https://sns.api.mojipop.com/Api/Composition/GetAllCompositions"),

    /**
     * 资源仓库接口
     * 关注
     */
    GetFollowingCompositions("https://sns.api.mojipop.com/Api/Composition/GetFollowingCompositions"),

    /**
     * 资源仓库接口
     * 热门
     */
    GetHotCompositions("https://sns.api.mojipop.com/Api/Composition/GetHotCompositions"),

    /**
     * 资源仓库接口
     * 模版查询
     */
    GetTmplCompositions("https://sns.api.mojipop.com/Api/Composition/GetTmplCompositions"),

    /**
     * 资源仓库接口
     * 用户模版查询
     */
    GetUserTmplCompositions("https://sns.api.mojipop.com/Api/Composition/GetUserTmplCompositions"),
    /**
     * mymojiworld
     */
    GetUserAllCompositions("https://sns.api.mojipop.com/Api/Composition/GetUserAllCompositions"),
    /**
     * Shares the Composition path with GetUserAllCompositions above; built with the URL alone, so
     * the builder sends it as a JAVAGET request with isPost turned off.
     */
    GetUserHotCompositions("https://sns.api.mojipop.com/Api/Composition/GetUserHotCompositions"),


    /**
     * 资源评论接口
     * 获取列表
     */
    GetCompositionComments("https://sns.api.mojipop.com/Api/Comment/GetCompositionComments"),

    /**
     * 资源评论接口
     * 获取回复
     */
    GetReplyComments("https://sns.api.mojipop.com/Api/Comment/GetReplyComments"),

    /**
     * 资源评论接口
     * 添加评论
     */
    AddComment("https://sns.api.mojipop.com/Api/Comment/AddComment", NITypes.JAVA),

    /**
     * 资源评论接口
     * 回复
     */
    ReplyComment("https://sns.api.mojipop.com/Api/Comment/ReplyComment", NITypes.JAVA),

    /**
     * 资源评论接口
     * 删除
     */
    DeleteComment("https://sns.api.mojipop.com/Api/Comment/DeleteComment", NITypes.JAVA),

    /**
     * 获取我喜欢的内容
     */
    GetLikedCompositions("https://sns.api.mojipop.com/Api/My/GetLikedCompositions"),

    /**
     * 获取某个人的表情墙
     */
    GetCompositionsByUser("https://sns.api.mojipop.com/Api/Composition/GetCompositionsByUser"),

    /**
     * 获取点赞的用户
     */
    GetLikedUsers("https://sns.api.mojipop.com/Api/Composition/GetLikedUsers"),

    /**
     * 查看表情
     */
    GetCompositionDetails("https://sns.api.mojipop.com/Api/Composition/GetCompositionDetails"),

    /**
     * 查看表情v2
     */
    GetComposition("https://sns.api.mojipop.com/Api/Composition/GetComposition"),

    /**
     * 保存表情
     */
    SaveComposition("https://sns.api.mojipop.com/Api/My/SaveComposition", NITypes.JAVA),

    /**
     * 删除表情
     */
    DeleteComposition("https://sns.api.mojipop.com/Api/My/DeleteComposition", NITypes.JAVA),

    /**
     * 按时间倒序获取Remixes by ContentId
     */
    RemixesLatest("https://sns.api.mojipop.com/Api/Search/RemixesLatest"),

    /**
     * 按时间倒序获取Similar by ContentId
     */
    SimilarLatest("https://sns.api.mojipop.com/Api/Search/SimilarLatest"),

    /**
     * 按random获取Remixes by ContentId
     */
    RemixesRandom("https://sns.api.mojipop.com/Api/Search/RemixesRandom"),


    /**
     * 按random获取Similar by ContentId
     */
    SimilarRandom("https://sns.api.mojipop.com/Api/Search/SimilarRandom"),

    /**
     * 按ResourceCode展现Similar
     */
    ByResourceCode("https://sns.api.mojipop.com/Api/Search/ByResourceCode"),

    /**
     * Tag search on the sns host; the one-argument constructor makes it JAVAGET, like the other
     * Search endpoints in this group.
     */
    ByTag("https://sns.api.mojipop.com/Api/Search/ByTag"),

    /**
     * Points at the Search/Compositions path on the sns host; built with the URL alone, so
     * requests go out as JAVAGET.
     */
    ByMojiWorld("https://sns.api.mojipop.com//Api/Search/Compositions"),

    /**
     * 判断表情是否已喜欢
     */
    ExistInLikedCompositionIds("https://sns.api.mojipop.com/Api/My/ExistInLikedCompositionIds", NITypes.JAVA),


    /**
     * like表情
     */
    LikeComposition("https://sns.api.mojipop.com/Api/My/LikeComposition", NITypes.JAVA),


    /**
     * dislike表情
     */
    DislikeComposition("https://sns.api.mojipop.com/Api/My/DislikeComposition", NITypes.JAVA),

    /**
     * 举报表情
     */
    ReportComposition("https://sns.api.mojipop.com/Api/My/ReportComposition", NITypes.JAVA),


///////////////////////////////mojiworld分割线以上////////////////////////////////////////////////


///////////////////////////////relationship分割线以下////////////////////////////////////////////////

    /**
     * 按Id获取用户信息
     */
    GetProfileById("https://user.api.mojipop.com/Api/User/GetProfileById"),

    /**
     * 获取账号关系
     */
    GetRelationships("https://user.api.mojipop.com/Api/Relationship/GetRelationships"),

    /**
     * 关注用户
     */
    GetFollow("https://user.api.mojipop.com/Api/Relationship/Follow", NITypes.JAVA),

    /**
     * 取消关注用户
     */
    GetCancelFollow("https://user.api.mojipop.com/Api/Relationship/CancelFollow", NITypes.JAVA),


    /**
     * 获取关注列表
     */
    GetFollowings("https://user.api.mojipop.com/Api/Relationship/GetFollowings"),

    /**
     * 获取粉丝列表
     */
    GetFollowers("https://user.api.mojipop.com/Api/Relationship/GetFollowers"),

    /**
     * 判断是否在黑名单中
     */
    GetExistsUserBacklist("https://user.api.mojipop.com/Api/Blocklist/ExistsUserBlocklist"),

    /**
     * 添加到黑名单
     */
    GetAddUserBacklist("https://user.api.mojipop.com/Api/Blocklist/AddUserBlocklist", NITypes.JAVA),

    /**
     * 从黑名单中删除
     */
    GetRemoveUserBacklist("https://user.api.mojipop.com/Api/Blocklist/RemoveUserBlocklist", NITypes.JAVA),

    /**
     * 获取当前用户的黑名单列表
     */
    GetUserBlacklist("https://user.api.mojipop.com/Api/Blocklist/GetUserBlocklist"),

    /**
     * 注销当前用户
     */
    GetUnregister("https://user.api.mojipop.com/Api/User/Unregister", NITypes.JAVA),


    /**
     * 删除个人主页的头像
     */
    RemovePublicAvatar("https://user.api.mojipop.com/Api/Avatar/RemovePublicAvatar"),

    /**
     * 消息小红点
     */
    MessageRedDot("https://user.api.mojipop.com/Api/Msg/MessageRedDot", NITypes.JAVA),


    /**
     * 拉取未读消息
     */
    getUnreadList("https://user.api.mojipop.com/Api/Msg/getUnreadList", NITypes.JAVA),


    /**
     * 获取用户消息开关
     */
    getUserSwitcher("https://user.api.mojipop.com/Api/Msg/getUserSwitcher", NITypes.JAVA),


    /**
     * 操作用户消息开关
     */
    OperatingSwitcher("https://user.api.mojipop.com/Api/Msg/OperatingSwitcher", NITypes.JAVA),


    /**
     * 谷歌Firebase推送Token
     */
    AddOrUpdateToken("https://user.api.mojipop.com/Api/Firebase/AddOrUpdateToken", NITypes.JAVA),


    /**
     * zazzle商店，获取商品接口，地址按国家决定
     */
    GetProduct(getZazzleUrlConfig().getRequestUrl()),
    ///////////////////////////////relationship分割线以上////////////////////////////////////////////////

    ///////////////////////////////subscription分割线以下////////////////////////////////////////////////

    GetExistsUser("https://user.api.mojipop.com/Api/Subscription/ExistsUser"),
    /**
     * Adding a subscription user passes NITypes.JAVA, so configure keeps the builder's isPost,
     * while the existence check above is a JAVAGET request.
     */
    GetAddUser("https://user.api.mojipop.com/Api/Subscription/AddUser", NITypes.JAVA),
    /**
     * Removing a subscription user is sent the same way as GetAddUser, not as JAVAGET.
     */
    GetRemoveUser("https://user.api.mojipop.com/Api/Subscription/RemoveUser", NITypes.JAVA),

    /**
     * The last constant, so the semicolon after it closes the constant list before the fields; it
     * is sent with NITypes.JAVA like the other write calls on the user host.
     */
    AddUserFeedback("https://user.api.mojipop.com/api/feedback/addUserFeedback", NITypes.JAVA)
    ;


    /**
     * 链接
     */
    private String url;
    /**
     * name
     */
    private String enumName;

    /**
     * 请求方式
     */
    private NITypes requestType;

    /**
     * Used by every constant that passes only a URL; JAVAGET is the one request type
     * SSBuilder.configure checks, and it turns it into isPost = false.
     */
    SSConstants(String url) {
        this.url = url;
        enumName = this.name();
        this.requestType = NITypes.JAVAGET;
    }

    /**
     * Used where the constant names its type, which in this enum is NITypes.JAVA each time; any
     * type other than JAVAGET leaves the builder's isPost as it was before configure ran.
     */
    SSConstants(String url, NITypes requestType) {
        this.url = url;
        enumName = this.name();
        this.requestType = requestType;
    }


    /**
     * Returns the URL fixed at construction; for GetProduct this is the Zazzle store chosen by
     * country when the enum was initialized, not a fresh lookup.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Either JAVAGET from the one-argument constructor or the type passed to the two-argument one;
     * SSBuilder compares it only against JAVAGET.
     */
    public NITypes getRequestType() {
        return requestType;
    }

    /**
     * 按当前国家获取Zazzle接口地址和币种
     */
    public static ZazzleUrlConfig getZazzleUrlConfig() {
        // This method is called from the GetProduct constant while the enum is still initializing,
        // so it depends only on MCCountryUtil and ZazzleUrlConfig, not on other SSConstants
        // values. Country detection runs again on every call.
        MCCountryType countryType = MCCountryUtil.INSTANCE.detectCountry();
        // A new config object is built on each call, so changing one caller's copy does not affect
        // another's.
        ZazzleUrlConfig urlConfig = new ZazzleUrlConfig();
        switch (countryType) {
            case MC_AU:
                urlConfig.setRequestUrl("https://www.zazzle.com.au/svc/z3/storeproductssearch/GetMarketplaceSearchFromParams");
                urlConfig.setMoneyType("AUD");
                // Each case ends with break so that later setters, including the default's USD, do
                // not overwrite the values just set; without it the code would fall through into
                // the next country.
                break;
            case MC_BR:
                urlConfig.setRequestUrl("https://www.zazzle.com.br/svc/z3/storeproductssearch/GetMarketplaceSearchFromParams");
                urlConfig.setMoneyType("BRL");
                break;
            case MC_BE:
                urlConfig.setRequestUrl("https://www.zazzle.be/svc/z3/storeproductssearch/GetMarketplaceSearchFromParams");
                urlConfig.setMoneyType("EUR");
                break;
            case MC_CA:
                urlConfig.setRequestUrl("https://www.zazzle.ca/svc/z3/storeproductssearch/GetMarketplaceSearchFromParams");
                urlConfig.setMoneyType("CAD");
                break;
            case MC_DE:
                urlConfig.setRequestUrl("https://www.zazzle.de/svc/z3/storeproductssearch/GetMarketplaceSearchFromParams");
                urlConfig.setMoneyType("EUR");
                break;
            case MC_AT:
                urlConfig.setRequestUrl("https://www.zazzle.at/svc/z3/storeproductssearch/GetMarketplaceSearchFromParams");
                urlConfig.setMoneyType("EUR");
                break;
            case MC_PT:
                urlConfig.setRequestUrl("https://www.zazzle.pt/svc/z3/storeproductssearch/GetMarketplaceSearchFromParams");
                urlConfig.setMoneyType("EUR");
                break;
            case MC_NL:
                urlConfig.setRequestUrl("https://www.zazzle.nl/svc/z3/storeproductssearch/GetMarketplaceSearchFromParams");
                urlConfig.setMoneyType("EUR");
                break;
            case MC_FR:
                urlConfig.setRequestUrl("https://www.zazzle.fr/svc/z3/storeproductssearch/GetMarketplaceSearchFromParams");
                urlConfig.setMoneyType("EUR");
                break;
            case MC_CH:
                urlConfig.setRequestUrl("https://www.zazzle.ch/svc/z3/storeproductssearch/GetMarketplaceSearchFromParams");
                urlConfig.setMoneyType("CHE");
                break;
            case MC_SE:
                urlConfig.setRequestUrl("https://www.zazzle.se/svc/z3/storeproductssearch/GetMarketplaceSearchFromParams");
                urlConfig.setMoneyType("SEK");
                break;
            // MC_GB maps to the co.uk domain and prices in GBP.
            case MC_GB:
                urlConfig.setRequestUrl("https://www.zazzle.co.uk/svc/z3/storeproductssearch/GetMarketplaceSearchFromParams");
                urlConfig.setMoneyType("GBP");
                break;
            case MC_JP:
                urlConfig.setRequestUrl("https://www.zazzle.co.jp/svc/z3/storeproductssearch/GetMarketplaceSearchFromParams");
                urlConfig.setMoneyType("JPY");
                break;
            case MC_ES:
                urlConfig.setRequestUrl("https://www.zazzle.es/svc/z3/storeproductssearch/GetMarketplaceSearchFromParams");
                urlConfig.setMoneyType("EUR");
                break;
            // MC_NZ is the last explicit case; its break keeps the default from replacing NZD with
            // USD.
            case MC_NZ:
                urlConfig.setRequestUrl("https://www.zazzle.co.nz/svc/z3/storeproductssearch/GetMarketplaceSearchFromParams");
                urlConfig.setMoneyType("NZD");
                break;
            // Any country not among the fifteen cases above falls back to the .com store priced in
            // USD; as the last branch it needs no break.
            default:
                urlConfig.setRequestUrl("https://www.zazzle.com/svc/z3/storeproductssearch/GetMarketplaceSearchFromParams");
                urlConfig.setMoneyType("USD");
        }
        // GetProduct keeps only the URL from its single call at class initialization. A later call
        // here detects the country again, so its currency could belong to a different store than
        // GetProduct's URL if the detected country has changed.
        return urlConfig;

    }
}

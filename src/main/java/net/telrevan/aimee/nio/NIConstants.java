/*
 * Enumerates the server endpoints that MCRequestClient.MCBuilder can target. Each constant carries
 * a key, an optional fixed URL and an NITypes value saying how the request is sent. Constants
 * without a URL keep their name as the key and rely on MCBuilder's NetworkInterfaceManager lookup
 * for an address; the fixed URL is only a fallback when that lookup returns null. The constructor
 * chosen by each declaration decides which of key and url is set, and every constructor sets the
 * type.
 */
package net.telrevan.aimee.nio;

import com.raltanor.networks.NITypes;

public enum NIConstants {

    /**
     * Constants declared without arguments use the no-argument constructor: key becomes the
     * constant's name, the type is DotNET and url stays null.
     */
    AddAppLog,
    User_login,
    getrandomresource,
    getlatestemoticons,
    google_play_pay_back,
    sendReport,
    credit_pay_back,
    get_credits_list,
    data_class_info_url,//类目信息表信息
    data_hair_color_url,  //颜色表信息
    data_resource_data_url,
    data_resource_group_data_url,//资源组
    get_user_expression_packages_url,
    check_expressions,
    check_expression_packages,
    getthemeresbynumber,
    get_all_favorites,
    cancel_favorite,
    check_favorites,
    add_favorite,
    //-------------------------------- 商品相关 ------------------------------//
    get_artist_orginal_data,
    delete_artist_orginal_data,
    e_product_payment,
    check_rating,
    custom_productbuyerurl,
    custom_product_recommend,
    custom_product,
    GetPruductCount,
    Order_GetOrders,
    Order_GetOrder_Detail,
    send_order_share_email,
    Region_GetRegionsByPId,
    Region_GetAllRegionCode,
    Mobile_SaveConsignee,
    Mobile_SaveShipment,
    Mobile_SaveInvoice,
    Tms_OrderTrace,
    Addr_InsertAddress,
    Addr_GetAddrs,
    Order_GetOrderCountSummary,
    Addr_GetAddr,
    Addr_UpdateAddress,
    Addr_DeleteAddress,
    Addr_SetDefaultAddress,
    Mobile_SubmitOrder,
    PaymentTypes,
    Mobile_GetShipments,
    Mobile_GetSendDataTypes,
    Mobile_GetInvoiceContent,
    Mobile_GetTradeFlow,
    SaveCoupon,
    SubscribeProductNotice,
    SavePayment,
    Order_DeleteOrder,
    CreateWxPayData,
    CreateAliPayData,
    CreateAndroidPayData,
    CreateBrainTreeData,
    BraintreePayBack,
    GetRecommendProducts,
    GetMartProduct,
    ShareIt,
    get_comic_tag,
    add_comic_tag,
    cancel_comic_tag,

    //设置底纹颜色表信息
    data_render_color_url,
    //广告位
    resource_adv,
//举报接口
    community_Complaint,
    community_DeletePostWebservice,
    RewardUrl,
    community_comment_submit_url,//发表回复
    community_praise_post_url,//点赞
    community_specificUser,
    complaint_resource,
    community_comment_get_post_info_url,
    data_delete_comment_url,
    CommunityTopicUrl,
    data_detail_info_url,
    CommunityTopicContentUrl,
    data_get_product_content_url,
    data_tips_url,
    data_class_update_url,
    getresourcebythemeids,
    getthemeandresource,

    /**
     * A type-only constant gets its name as key but the JAVA type, so MCBuilder calls
     * isJavaRequest(true) for it.
     */
    IMgetQueueCount(NITypes.JAVA),
    EventLog,
    get_resource_feeling,
    add_resource_feeling,
    delete_resource_feeling,
    add_resource_feeling_praise,
    add_resource_browser_info,
    role_get_role_list,
    requestupdateRolelabel,//设置角色标签URL
    role_remove_role,    //删除角色URL
    IMgetIpAddress(NITypes.JAVA),
    IMgetMessage(NITypes.JAVA),
    IMgetSessionId(NITypes.JAVA),
    IMisWorking(NITypes.JAVA),
    IMcommitSession(NITypes.JAVA),
    IMEnterQueue(NITypes.JAVA),
    IMsendMessage(NITypes.JAVA),

    IMgetCustomerInformation(NITypes.JAVA),
    IMgetSessionLastMessage(NITypes.JAVA),
    IMgetCurrentSessionHistory(NITypes.JAVA),
    add_item_trace(NITypes.JAVA),
    ChatGetCount(NITypes.JAVA),
    ChatGetMessageLast(NITypes.JAVA),
    get_notification_dy_list(NITypes.JAVA),
    get_notification_sys_list(NITypes.JAVA),                   //获得推送消息---系统消息
    GetNotificationSysDigestList(NITypes.JAVA),                   //获得推送消息---系统消息摘要
    ChatGetMessageUnReadByReceiver(NITypes.JAVA),
    ChatSendMessage(NITypes.JAVA),       //chat发送一条聊天记录
    ChatGetHistory(NITypes.JAVA),       //chat获取聊天记录
    IMgetIpUserAddress(NITypes.JAVA),

    get_rating_result,
    rate_resource,

    ChatGetUserInfo(NITypes.JAVA),
    community_follow_use_post,
    ActiveWebService,
    GetCodeWebService,
    GetPhoneCodeWebService,
    CheckCodeWebService,
    CheckPhoneCodeWebService,
    GetUserByToken,
    CheckRewardUrl,
    getAllPicUrl,
    getAllAssetUrl,
    RegisterPriceAndBeanNum,
    purchasedUrl,
    visitors_bind_other_account,
    BindUserInfoByEmailVerify,//通过邮箱验证码绑定其他账户
    BindUserInfoByTelphoneVerify,//通过手机验证码绑定其他账户
    check_username,
    SubmitMission,
    community_comment_jump_param_url,  //获取评论跳转信息
    data_community_jump_param_url,  //获取跳过去信息

    data_get_praise_url,//获取赞数
    community_GetComplaintsTypesByLanguage,

    CommunityGetTagCount,
    CommunityGetScoreCount,
    data_get_comment_url,
    community_fans_list,
    community_get_user_followings,
    community_get_recommend_users_by_random,
    community_get_may_know_users,
    community_cancel_following,
    community_get_feeds,
    community_get_feeds_count,
    get_recommend_user_post,
    panned_infomation,

    join_blacklist,//加入黑名单

    remove_blacklist,//从黑名单移除


    check_blacklist,//是否已在黑名单

    get_user_relation,//获取用户间关系信息

    community_following,

    get_blacklist,//获取黑名单列表

    GetGlobalRewardUrl,

    get_resource_clear_watermark_price,

    user_detail_edit_url_v2,
    GetMission,
    check_banned_to_post_status,

    UpdatePasswordWebService,
    Logout,
    user_info_url_v2,
    register_url_v2,

    UploadFile,

    AddCartItem,
    GetCart,
    RemoveCartItem,
    CheckCartItem,
    ChangeCartItemCount,

    /**
     * A URL-only constant gets the DotNET type and leaves key null.
     */
    CheckPayPassword("http://203.0.113.10:8083/api/Security/CheckWalletPassword"),
    HasSetWalletPassword("http://203.0.113.10:8083/api/Security/HasSetWalletPassword"),
    SetWalletPassword("http://203.0.113.10:8083/api/Security/SetWalletPassword"),
    /**
     * Constants with both a URL and JAVA leave key null and are sent as Java requests.
     */
    ShopCardBind("http://203.0.113.20:8181/wallet/api/card/bind", NITypes.JAVA),
    ShopCardUnBind("http://203.0.113.20:8181/wallet/api/card/unbind", NITypes.JAVA),
    ShopCardQuery("http://203.0.113.20:8181/wallet/api/card/query", NITypes.JAVA),
    /**
     * JAVAGET is the only type that makes MCBuilder switch the request from POST to GET.
     */
    ShopCardFee("http://203.0.113.20:8181/wallet/api/queryWithDrawFee", NITypes.JAVAGET),
    ShopQueryBalance("http://203.0.113.20:8181/wallet/api/queryBalance", NITypes.JAVA),
    QueryBankInfo("http://203.0.113.20:8181/wallet/api/queryBankInfo", NITypes.JAVA),
    ShopSetMainCard("http://203.0.113.20:8181/wallet/api/card/setMainCard", NITypes.JAVA),
    ShopCommitCash("http://203.0.113.20:8181/wallet/api/withDraw", NITypes.JAVA),

    ImageUpload("http://imgupload.example/api/Image/Upload",NITypes.JAVA),

    GetCartoonFace("http://render.example/api/FaceDetection/GetCartoonFace",NITypes.JAVA),
    RandomCaricature("http://resource.example/Api/Commend/RandomCaricature",NITypes.JAVA),
    RandomCaricature_Commend("http://resource.example/Api/Commend/vote",NITypes.JAVA);

    /**
     * Set to name() only by the two constructors that take no URL; null for fixed-URL constants.
     */
    private String key;
    /**
     * Null for every constant built without a URL string.
     */
    private String url;
    /**
     * Never null, because all four constructors assign it.
     */
    private NITypes type;

    /**
     * Default constructor for the many plain constants.
     */
    NIConstants() {
        this.key = name();
        this.type = NITypes.DotNET;
    }
    NIConstants(NITypes type) {
        this.key = name();
        this.type = type;
    }
    /**
     * Fixed-URL constants built here get the DotNET type.
     */
    NIConstants(String url){
        this.url = url;
        this.type = NITypes.DotNET;
    }
    NIConstants(String url,NITypes type){
        this.url = url;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    /**
     * Null for most constants. MCBuilder reads it only as a fallback.
     */
    public String getUrl() {
        return url;
    }

    public NITypes getType() {
        return type;
    }
}

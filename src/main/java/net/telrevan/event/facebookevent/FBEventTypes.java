package net.telrevan.event.facebookevent;

/**
 * Each constant lists the parameter names FBEvent.logEvent fills by position from its varargs, so
 * the order here must match the order of the call arguments.
 */
public enum FBEventTypes {
    First_User,// 第一次启动app
    App_Launch,// 每次启动
    Zengine_keyboard_showed,// 键盘界面弹出
    Zengine_connect,
    Avatar_Type("Avatar_Type"),// 用户选择相机或相册
    /**
     * Call with (type, platform, source) in this order.
     */
    Shared_content("Share_type", "Share_platform", "Share_source"),// 表情分享
    share_avatar("share_type", "deeplinkID"), //分享个性化头像
    Content_popup("Open_Type", "Open_origin", "Resource_id"), // 打开发布资源
    /**
     * The first parameter shares the event's name, "Save_content".
     */
    Save_content("Save_content", "Save_type", "Resource_id"),// 保存表情
    Camera_button("camera_type"), // 点击小相机
    Camera_share, // 点小相机创建后分享
    Refresh_main_page("refresh_type"),// 主界面用户操作刷新，下啦刷新etc
    Mainpage_Shared_Content("Mainpage_Shared_Content_type", "Mainpage_Shared_Content_tap", "resourceID"),//主页Share表情触发
    Mainpage_content_rate("rate_value", "resourceID"),// 表情评分
    Mainpage_hdpurchase("hdpurchase_result", "resourceID"), //购买结果
    Mainpage_hd("resourceID"),//主界面hd按键点击事件
    Merchandise_Payment_Back("orderID"),// 支付浮层按键事件
    /**
     * The "accountID" value passed here replaces the common accountID parameter.
     */
    Merchandise_Payment_Confirm("orderID", "platformName", "accountID"),// 表情购买支付页确认支付按键
    FB_Ads_Close("eventSource", "displayStyle", "activityID"),// 广告浮层关闭
    FB_Ads_Open("eventSource", "displayStyle", "activityID"),// 广告浮层打开
    FaceEdit_Feature("featureID"),//Edit Menu中选择Program（HairStyle，HairColor，Glasses，Face）
    FaceEdit_HairStyle_Category("hairStyleCategoryID"),//Edit Menu中点击的HairStyle的category
    FaceEdit_HairStyle("resourceID", "gender"),//Edit Menu中点击的HairStyle
    FaceEdit_HairColor("hairColorID", "gender"),//Edit Menu中选中的HairColor
    Search_Category("classID"),
    Search_Keyword_SearchHistory("keyword"),
    Search_Keyword_HotSearch("keyword"),
    Search_Keyword_Search("keyword"),
    Home_ChooseKeyboad, // 首页 选择到 选择键盘界面
    Home_AvatarList, // 首页 选择 Avatar 到 Avatar列表界面
    Home_AvatarList_FaceEdit, // Avatar列表界面 点击某一个角色的 编辑头像 到 编辑头像界面
    Home_AvatarList_TakePhoto, // Avatar列表界面 点击拍照 到 拍摄界面
    Home_Login, // 首页预览界面 点击登录
    Home_CategoryName("categoryID"), // 分销分类
    Home_CategoryName_Normal("categoryID"), // 分销分类
    Home_CategoryName_Special("categoryID"), // 分销分类
    Home_Emoticons_Buy("packageID", "payCurrency"), // 点击表情预览界面的购买按钮
    Home_Emoticons_Buy_Success("packageID", "payCurrency"), // 购买成功
    Home_EmoticonName("resourceID"),
    Home_Emoticon_Share("platformName", "resourceID"),
    Home_Emoticon_Save("resourceID", "saveType"), // 保存到手机
    Home_Emoticon_Share_Close("resourceID"),
    Emoticon_Like("resourceID"),
    Emoticon_Like_Cancel("resourceID"),
    Home_Keyboard_LangNotice_OpenBtn,
    Home_Keyboard_LangNotice_CloseBtn,
    Keyboad_WelcomePage_Back,
    Keyboad_WelcomePage_GetAiMee,
    QuickLogin_login,
    QuickLogin_login_type("loginType"),
    QuickLogin_login_Register,
    QuickLogin_login_Cancel,
    Personal_New_user_register("register_type"),
    keyboard_open,
    keyboard_create,
    keyboard_destroy,
    Keyboad_Favorite,
    Keyboad_AllEmoticons,
    Keyboad_FaceEdit,
    Keyboad_Login,
    Keyboad_FaceEdit_TakePhoto,
    Keyboad_FaceEdit_EditFace,
    Keyboad_Emoticon_Like("resourceID"),
    Keyboad_Emoticon_Dislike("resourceID"),
    Keyboad_EmoticonName("resourceID"),
    Keyboad_CategoryName("categoryID"),
    Keyboad_Emoticon_Buy("packageID", "payCurrency"),
    Keyboard_GetAiMeePg_Back, // 新手引导Page
    Keyboard_GetAiMee_1, // 新手引导
    Keyboard_GetAiMee_2, // 新手引导
    Keyboard_GetAiMee_3, // 新手引导
    Keyboard_setup_complete("eventSource"),
    Home_Keyboard_SetupNotice_EnableBtn,
    Keyboard_trayshare_emoticon,
    Keyboard_trayshare_picturex,
    Keyboard_closetray,
    Keyboard_opentray,
    Keyboard_trayshare_paidemoticon,
    FaceEdit_Gender("Gender"),
    FaceEdit_Age("Age"),
    app_language_choose;

    private String eventName;
    private String[] paramNames;

    /**
     * The reported event name is always the constant's own name, so renaming a constant changes
     * what is sent. Constants without names get an empty array, not null.
     */
    FBEventTypes(String... params) {
        eventName = name();
        this.paramNames = params;
    }

    public String getEventName() {
        return eventName;
    }

    public String[] getParamNames() {
        return paramNames;
    }
}

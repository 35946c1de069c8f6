package net.telrevan.aimee.aa_ui_datas_provider

import com.google.gson.reflect.TypeToken
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResponse

/**
 * 缓存的插图列表数据(SocialResponse)的Gson解析类型
 */
internal class TmplSocialResponseType : TypeToken<SocialResponse>()

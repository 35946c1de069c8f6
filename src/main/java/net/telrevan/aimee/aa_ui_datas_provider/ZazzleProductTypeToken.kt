package net.telrevan.aimee.aa_ui_datas_provider

import com.google.gson.reflect.TypeToken

import java.util.HashMap

import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleAllProductResult

/**
 * 用于zazzle的服务器接口返回的一串json转换成函数的objectfilesInfo的类型声明
 */
class ZazzleProductTypeToken : TypeToken<HashMap<String, ZazzleAllProductResult.ObjectFilesInfo>>()

/*
 * Gson type token for a HashMap of String keys to ObjectFilesInfo, which GetZazzleProductsListener
 * uses when parsing search infos.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.google.gson.reflect.TypeToken

import java.util.HashMap

import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleAllProductResult

class ZazzleProductSearchInfosTypeToken : TypeToken<HashMap<String, ZazzleAllProductResult.ObjectFilesInfo>>() {}

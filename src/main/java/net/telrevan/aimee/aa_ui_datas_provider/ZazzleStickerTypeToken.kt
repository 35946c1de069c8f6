package net.telrevan.aimee.aa_ui_datas_provider

import com.google.gson.reflect.TypeToken
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleAllProductResult

//这个是class，将json格式的productSearchInfos转换成所拥有的的商品：allProducts
class ZazzleStickerTypeToken : TypeToken<HashMap<String, ZazzleAllProductResult.ObjectFilesInfo>>() {
}

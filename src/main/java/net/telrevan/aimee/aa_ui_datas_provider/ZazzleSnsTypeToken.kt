/*
 * Subclassing TypeToken keeps the generic map type so Gson can build search entries.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.google.gson.reflect.TypeToken
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleAllProductResult

class ZazzleSnsTypeToken : TypeToken<HashMap<String, ZazzleAllProductResult.ObjectFilesInfo>>() {
}

package net.telrevan.aimee.aa_ui_datas_provider

import com.google.gson.reflect.TypeToken
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingCate
import java.util.ArrayList

/**
 * Keeps the full ArrayList<DressingCate> type so Gson can parse cached category JSON.
 */
internal class DressingCatesCallbackListType : TypeToken<ArrayList<DressingCate>>()

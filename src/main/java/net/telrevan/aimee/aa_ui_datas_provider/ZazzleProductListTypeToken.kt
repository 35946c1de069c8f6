/*
 * Gson type token that keeps the full generic type ArrayList<ZazzleProductBean>, which erasure
 * would otherwise lose.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean

class ZazzleProductListTypeToken : TypeToken<ArrayList<ZazzleProductBean>>() {}

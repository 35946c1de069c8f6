/*
 * Reads and writes the helper's writable database. Each getter runs query and maps the cursor's
 * current row into an entity through a lambda. Each saver fills one ContentValues per item and
 * takes one of three routes: it appends through insertAll, swaps a whole table through replace, or
 * first deletes the rows of the users or packs that the list names. Queries on bought items and
 * the no-argument favourite checks filter on the current user id, which is read again at each
 * call. beginTransaction and endTransaction let callers group several calls in one transaction.
 */
package net.telrevan.aimee.aadbs

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import net.telrevan.aimee.aadbs.entity.DMEmoticon
import net.telrevan.aimee.aadbs.entity.DMEmoticonCate
import net.telrevan.aimee.aadbs.entity.DMEmoticonPackage
import net.telrevan.aimee.aadbs.entity.DMFavorateCartoon
import net.telrevan.aimee.aadbs.entity.DMFavorateEmoticon
import net.telrevan.aimee.aadbs.entity.DMHomeCG
import net.telrevan.aimee.aadbs.entity.DMPayedEmoticon
import net.telrevan.aimee.aadbs.entity.DMPayedEmoticonPackage
import net.telrevan.aimee.aadbs.entity.DMRecentEmoticon
import net.telrevan.aimee.aadbs.entity.cateversion.DMVersionResult
import net.telrevan.aimee.aadbs.entity.contactshead.DMContacts
import net.telrevan.aimee.aadbs.entity.dressings.DMDressingCate
import net.telrevan.aimee.aadbs.entity.dressings.DMHairColor
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.set.operators.UserInfoManager

/**
 * Reads and writes the local tables of [SQL]: categories, packs, emoticons, bought items,
 * favourites, recents, home caricatures, versions and contacts' heads.
 * Lists are saved by replacing the rows they stand for; every value goes in as a parameter.
 */
object DBManage {

    /**
     * Fetched through the singleton helper on each use; SQLiteOpenHelper keeps the opened
     * database, so later gets reuse it.
     */
    private val db: SQLiteDatabase
        get() = DBHelper.getInstance(CrashApplicationLike.getAppContext()).writableDatabase

    /**
     * Read on each use, so after a user switch, later queries and deletes see the new user's rows.
     */
    private val currentUserId: Int
        get() = UserInfoManager.instance().userIntId

    /** Opens the database, creating its tables on first use. */
    fun prepareDB() {
        // Reading the property is enough: opening the writable database runs onCreate when the
        // file is new.
        db
    }

    /**
     * Android ties a transaction to the calling thread, so endTransaction must follow on the same
     * thread.
     */
    fun beginTransaction() {
        db.beginTransaction()
    }

    /**
     * Marks success before ending, so the work since beginTransaction is always committed and
     * cannot be rolled back from here. The transactions of insertAll and replace nest inside this
     * one, and their rows commit only when this ends.
     */
    fun endTransaction() {
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    // ---------------------------------------------------------------- emoticon categories

    fun getEmoticonCates(): MutableList<DMEmoticonCate> {
        val c = SQL.EMOTICONCATE.DB1
        // Ordered by the table's own id column, not by the category id stored in cid.
        return query(SQL.EMOTICONCATE.tableName, null, null, "id") {
            DMEmoticonCate().apply {
                id = int(c.cid)
                name = str(c.name)
                iconPath = str(c.iconPath)
                activeIconPath = str(c.activeIconPath)
            }
        }
    }

    fun saveEmoticonCates(cates: List<DMEmoticonCate>) {
        val c = SQL.EMOTICONCATE.DB1
        // With a null where clause, replace clears the whole table first, so the list must be the
        // full set; an empty list leaves the table empty.
        replace(SQL.EMOTICONCATE.tableName, null, null, cates) {
            put(c.cid, it.id)
            put(c.name, it.name)
            put(c.iconPath, it.iconPath)
            put(c.activeIconPath, it.activeIconPath)
        }
    }

    // ---------------------------------------------------------------- dressing

    fun getHairColors(): MutableList<DMHairColor> {
        val c = SQL.DRESSING_HAIRCOLOR.DB1
        return query(SQL.DRESSING_HAIRCOLOR.tableName, null, null, "id") {
            DMHairColor().apply {
                id = int(c.colorId)
                colorRgb = str(c.colorRgb)
                codePrefix = str(c.codePrefix)
            }
        }
    }

    fun saveHairColors(colors: List<DMHairColor>) {
        val c = SQL.DRESSING_HAIRCOLOR.DB1
        // Clears the table and inserts the colours, as saveEmoticonCates does.
        replace(SQL.DRESSING_HAIRCOLOR.tableName, null, null, colors) {
            put(c.colorId, it.id)
            put(c.colorRgb, it.colorRgb)
            put(c.codePrefix, it.codePrefix)
        }
    }

    /** The categories under one parent (0 = top level), in the order they were saved. */
    fun getDressingCates(parent: Int): MutableList<DMDressingCate> {
        val c = SQL.DRESSING_CATES.DB1
        // Filters on the parent column only. Example: parent 0 returns the rows saved with
        // parentId 0.
        return query(SQL.DRESSING_CATES.tableName, "${c.parentId}=?", arrayOf(parent.toString()), "id") {
            DMDressingCate().apply {
                id = int(c.cateId)
                parentId = int(c.parentId)
                gender = int(c.gender)
                name = str(c.name)
                iconPath = str(c.iconPath)
                activeIconPath = str(c.activeIconPath)
                language = str(c.lang)
            }
        }
    }

    fun saveDressingCates(cates: List<DMDressingCate>) {
        val c = SQL.DRESSING_CATES.DB1
        // Clears the rows of every parent, not only those of one parent, so the list must hold
        // every level at once.
        replace(SQL.DRESSING_CATES.tableName, null, null, cates) {
            put(c.cateId, it.id)
            put(c.parentId, it.parentId)
            put(c.gender, it.gender)
            put(c.name, it.name)
            put(c.iconPath, it.iconPath)
            put(c.activeIconPath, it.activeIconPath)
            put(c.lang, it.language)
        }
    }

    // ---------------------------------------------------------------- packs and emoticons

    fun getEmoticonPackages(cateId: Int): MutableList<DMEmoticonPackage> {
        val c = SQL.EPACKAGE.DB1
        return query(SQL.EPACKAGE.tableName, "${c.categoryId}=?", arrayOf(cateId.toString()), "id") {
            DMEmoticonPackage().apply {
                packageId = int(c.pid)
                categoryId = int(c.categoryId)
                packName = str(c.packName)
                bannerPath = str(c.bannerPath)
                tipBannerPath = str(c.tipBannerPath)
                googleplaySku = str(c.googleplaySku)
                language = str(c.language)
            }
        }
    }

    fun saveEmoticonPackages(packs: List<DMEmoticonPackage>) {
        val c = SQL.EPACKAGE.DB1
        // Appends without deleting, so saving a category's packs twice stores them twice unless
        // the table rejects them. Here, deleteEmoticonPackagesByCateId is the way to clear a
        // category first.
        insertAll(SQL.EPACKAGE.tableName, packs) {
            put(c.pid, it.packageId)
            put(c.categoryId, it.categoryId)
            put(c.packName, it.packName)
            put(c.bannerPath, it.bannerPath)
            put(c.tipBannerPath, it.tipBannerPath)
            put(c.googleplaySku, it.googleplaySku)
            put(c.language, it.language)
        }
    }

    /** Removes a category's packs and their emoticons. */
    fun deleteEmoticonPackagesByCateId(cateId: Int) {
        // One argument array serves both deletes, since both tables hold the category id. The
        // deletes are separate writes unless the caller has opened a transaction.
        val args = arrayOf(cateId.toString())
        db.delete(SQL.EPACKAGE.tableName, "${SQL.EPACKAGE.DB1.categoryId}=?", args)
        db.delete(SQL.EMOTICON.tableName, "${SQL.EMOTICON.DB1.categoryId}=?", args)
    }

    /** The emoticons of a pack; for a paid pack only those that need paying to view. */
    fun getEmoticons(pid: Int, isPay: Boolean): MutableList<DMEmoticon> {
        val c = SQL.EMOTICON.DB1
        // With isPay, only rows whose needPayView column holds 1 match, which is the value
        // saveEmoticons writes for true. Example: pack 7 holds three emoticons, one of them
        // flagged; isPay true returns one and false returns three.
        val where = if (isPay) "${c.pid}=? AND ${c.needPayView}=1" else "${c.pid}=?"
        return query(SQL.EMOTICON.tableName, where, arrayOf(pid.toString()), "id") {
            DMEmoticon().apply {
                id = int(c.eid)
                packId = int(c.pid)
                categoryId = int(c.categoryId)
                resourceCode = str(c.resourceCode)
                fileName = str(c.fileName)
                filePath200 = str(c.filePath200)
                filePath400 = str(c.filePath400)
                // Any positive stored value reads as true.
                needPayView = int(c.needPayView) > 0
                headGender = str(c.headGender)
                previewPath = str(c.previewPath)
                keyFramePath = str(c.keyFramePath)
            }
        }
    }

    fun saveEmoticons(emoticons: List<DMEmoticon>) {
        val c = SQL.EMOTICON.DB1
        // Appends as saveEmoticonPackages does, so a repeated save needs
        // deleteEmoticonPackagesByCateId first.
        insertAll(SQL.EMOTICON.tableName, emoticons) {
            put(c.eid, it.id)
            put(c.pid, it.packId)
            put(c.categoryId, it.categoryId)
            put(c.resourceCode, it.resourceCode)
            put(c.fileName, it.fileName)
            put(c.filePath200, it.filePath200)
            put(c.filePath400, it.filePath400)
            put(c.needPayView, if (it.needPayView) 1 else 0)
            put(c.headGender, it.headGender)
            put(c.previewPath, it.previewPath)
            put(c.keyFramePath, it.keyFramePath)
        }
    }

    // ---------------------------------------------------------------- category versions

    fun getVersionResult(cateId: Int): DMVersionResult? {
        val c = SQL.CATEVERSION.DB1
        // If several rows share the category, only the first by id is returned; when there is
        // none, the result is null.
        return query(SQL.CATEVERSION.tableName, "${c.classId}=?", arrayOf(cateId.toString()), "id") {
            DMVersionResult().apply {
                categoryId = int(c.classId)
                version = int(c.version)
                needUpdate = int(c.needUpdate) > 0
            }
        }.firstOrNull()
    }

    fun saveVersionResult(result: DMVersionResult) {
        val c = SQL.CATEVERSION.DB1
        val values = ContentValues().apply {
            put(c.classId, result.categoryId)
            put(c.version, result.version)
            put(c.needUpdate, if (result.needUpdate) 1 else 0)
        }
        val args = arrayOf(result.categoryId.toString())
        // update returns the number of rows changed. When it is 0, no row holds the category yet,
        // so one is inserted. Example: the first save for category 3 inserts, and a later save
        // overwrites that row in place.
        if (db.update(SQL.CATEVERSION.tableName, values, "${c.classId}=?", args) == 0) {
            db.insert(SQL.CATEVERSION.tableName, null, values)
        }
    }

    /** Sets whether a category's data must be loaded again. */
    fun updateCateLoaded(cateId: Int, needUpdate: Boolean) {
        // Changes nothing when the category has no version row yet: update touches no rows, and no
        // insert follows.
        val values = ContentValues().apply { put(SQL.CATEVERSION.DB1.needUpdate, if (needUpdate) 1 else 0) }
        db.update(SQL.CATEVERSION.tableName, values, "${SQL.CATEVERSION.DB1.classId}=?", arrayOf(cateId.toString()))
    }

    // ---------------------------------------------------------------- bought packs

    fun getPayedEmoticonPackages(): MutableList<DMPayedEmoticonPackage> {
        val c = SQL.PAYED_EMOTICONPACKAGE.DB1
        // Only the current user's packs are returned.
        return query(SQL.PAYED_EMOTICONPACKAGE.tableName, "${c.userId}=?", arrayOf(currentUserId.toString()), "id") {
            DMPayedEmoticonPackage().apply {
                packageId = int(c.pid)
                categoryId = int(c.categoryId)
                packName = str(c.packName)
                bannerPath = str(c.bannerPath)
                tipBannerPath = str(c.tipBannerPath)
                googleplaySku = str(c.googleplaySku)
                userIntId = int(c.userId)
                payTime = str(c.payTime)
            }
        }
    }

    /** Replaces the packs of the users the list belongs to. */
    fun savePayedEmoticonPackages(packs: List<DMPayedEmoticonPackage>) {
        val c = SQL.PAYED_EMOTICONPACKAGE.DB1
        // Deletes once for each distinct user in the list. Example: packs of users 5, 5 and 9 lead
        // to two deletes (5 and 9) and three inserts. An empty list deletes nothing, and users
        // absent from the list keep their rows. These deletes are not in insertAll's transaction
        // unless the caller has opened one.
        for (userId in packs.map { it.userIntId }.distinct()) {
            db.delete(SQL.PAYED_EMOTICONPACKAGE.tableName, "${c.userId}=?", arrayOf(userId.toString()))
        }
        insertAll(SQL.PAYED_EMOTICONPACKAGE.tableName, packs) {
            put(c.pid, it.packageId)
            put(c.categoryId, it.categoryId)
            put(c.packName, it.packName)
            put(c.bannerPath, it.bannerPath)
            put(c.tipBannerPath, it.tipBannerPath)
            put(c.googleplaySku, it.googleplaySku)
            put(c.userId, it.userIntId)
            put(c.payTime, it.payTime)
        }
    }

    fun getPayedEmoticons(packageId: Int): MutableList<DMPayedEmoticon> {
        val c = SQL.PAYED_EMOTICON.DB1
        val where = "${c.packageId}=? AND ${c.userId}=?"
        // The arguments follow the placeholders' order: pack id first, then user id.
        return query(SQL.PAYED_EMOTICON.tableName, where, arrayOf(packageId.toString(), currentUserId.toString()), "id") {
            DMPayedEmoticon().apply {
                id = int(c.eid)
                packId = int(c.packageId)
                userId = int(c.userId)
                resourceCode = str(c.resourceCode)
                fileName = str(c.fileName)
                filePath200 = str(c.filePath200)
                filePath400 = str(c.filePath400)
                headGender = str(c.headGender)
                payTime = str(c.payTime)
            }
        }
    }

    /** Replaces the stored emoticons of each pack (and user) in the list. */
    fun savePayedEmoticons(emoticons: List<DMPayedEmoticon>) {
        val c = SQL.PAYED_EMOTICON.DB1
        // One delete per distinct pair of pack and user. Example: emoticons (pack 2, user 5), (2,
        // 5) and (3, 5) lead to deletes for (2, 5) and (3, 5) only.
        for (e in emoticons.distinctBy { it.packId to it.userId }) {
            db.delete(SQL.PAYED_EMOTICON.tableName, "${c.packageId}=? AND ${c.userId}=?", arrayOf(e.packId.toString(), e.userId.toString()))
        }
        insertAll(SQL.PAYED_EMOTICON.tableName, emoticons) {
            put(c.eid, it.id)
            put(c.packageId, it.packId)
            put(c.userId, it.userId)
            put(c.resourceCode, it.resourceCode)
            put(c.fileName, it.fileName)
            put(c.filePath200, it.filePath200)
            put(c.filePath400, it.filePath400)
            put(c.headGender, it.headGender)
            put(c.payTime, it.payTime)
        }
    }

    /** Whether the current user bought the emoticon. */
    fun isEmoticonPurchased(resourceCode: String?): Boolean {
        val c = SQL.PAYED_EMOTICON.DB1
        // A null code is bound as an empty string, because Android throws when a selection
        // argument is null.
        return exists(SQL.PAYED_EMOTICON.tableName, "${c.resourceCode}=? AND ${c.userId}=?", arrayOf(resourceCode ?: "", currentUserId.toString()))
    }

    // ---------------------------------------------------------------- favourite emoticons

    fun getFavorateEmoticons(userId: Int): MutableList<DMFavorateEmoticon> {
        val c = SQL.FAVORATE_EMOTICON.DB1
        // The user is passed in here, while isEmoticonFavorite and deleteFavorateEmoticon use the
        // current user.
        return query(SQL.FAVORATE_EMOTICON.tableName, "${c.favUserId}=?", arrayOf(userId.toString()), "id DESC") {
            DMFavorateEmoticon().apply {
                id = int(c.eid)
                this.userId = int(c.favUserId)
                resourceCode = str(c.resourceCode)
                fileName = str(c.fileName)
                filePathSmall = str(c.filePath200)
                filePathBig = str(c.filePath400)
                headGender = str(c.headGender)
                previewPath = str(c.previewPath)
                keyFramePath = str(c.keyFramePath)
                createTime = str(c.favTime)
            }
        }
    }

    /** Replaces the favourites of the users the list belongs to; the last of the list is listed first. */
    fun saveFavoriteEmoticons(emoticons: List<DMFavorateEmoticon>) {
        // Deletes each distinct user's rows first, as savePayedEmoticonPackages does; an empty
        // list changes nothing.
        for (userId in emoticons.map { it.userId }.distinct()) {
            db.delete(SQL.FAVORATE_EMOTICON.tableName, "${SQL.FAVORATE_EMOTICON.DB1.favUserId}=?", arrayOf(userId.toString()))
        }
        // Shares favorateEmoticonValues with addFavorateEmoticon, so both write the same columns.
        insertAll(SQL.FAVORATE_EMOTICON.tableName, emoticons) { favorateEmoticonValues(this, it) }
    }

    /** Adds a favourite for its user; false when it was one already or could not be stored. */
    fun addFavorateEmoticon(bean: DMFavorateEmoticon): Boolean {
        val c = SQL.FAVORATE_EMOTICON.DB1
        // The duplicate check uses the resource code and the bean's own user, not the eid.
        if (exists(SQL.FAVORATE_EMOTICON.tableName, "${c.resourceCode}=? AND ${c.favUserId}=?", arrayOf(bean.resourceCode, bean.userId.toString()))) {
            return false
        }
        // insert returns -1 on failure, so the result is true only when a row was written.
        return db.insert(SQL.FAVORATE_EMOTICON.tableName, null, ContentValues().also { favorateEmoticonValues(it, bean) }) != -1L
    }

    fun deleteFavorateEmoticon(resourceCode: String?) {
        val c = SQL.FAVORATE_EMOTICON.DB1
        // Deletes only the current user's favourite with this code; a null code becomes an empty
        // string.
        db.delete(SQL.FAVORATE_EMOTICON.tableName, "${c.resourceCode}=? AND ${c.favUserId}=?", arrayOf(resourceCode ?: "", currentUserId.toString()))
    }

    fun isEmoticonFavorite(resourceCode: String?): Boolean {
        val c = SQL.FAVORATE_EMOTICON.DB1
        return exists(SQL.FAVORATE_EMOTICON.tableName, "${c.resourceCode}=? AND ${c.favUserId}=?", arrayOf(resourceCode ?: "", currentUserId.toString()))
    }

    private fun favorateEmoticonValues(values: ContentValues, it: DMFavorateEmoticon) {
        val c = SQL.FAVORATE_EMOTICON.DB1
        values.put(c.eid, it.id)
        values.put(c.favUserId, it.userId)
        values.put(c.resourceCode, it.resourceCode)
        values.put(c.fileName, it.fileName)
        // The small path goes into the filePath200 column and the big path into filePath400; the
        // getter reads them back the same way.
        values.put(c.filePath200, it.filePathSmall)
        values.put(c.filePath400, it.filePathBig)
        values.put(c.headGender, it.headGender)
        values.put(c.previewPath, it.previewPath)
        values.put(c.keyFramePath, it.keyFramePath)
        values.put(c.favTime, it.createTime)
    }

    // ---------------------------------------------------------------- favourite cartoons

    fun getFavorateCartoons(userId: Int): MutableList<DMFavorateCartoon> {
        val c = SQL.FAVORATE_CARTOON.DB1
        return query(SQL.FAVORATE_CARTOON.tableName, "${c.favUserId}=?", arrayOf(userId.toString()), "id DESC") {
            DMFavorateCartoon().apply {
                // The cartoon's id is stored in the CategoryId column, and favorateCartoonValues
                // writes it there.
                id = int(c.CategoryId)
                this.userId = int(c.favUserId)
                resourceCode = str(c.resourceCode)
                fileName = str(c.fileName)
                filePathSmall = str(c.filePathSmall)
                filePathBig = str(c.filePathBig)
                // Any positive stored value reads as true; favorateCartoonValues writes 1 or 0.
                needPay = int(c.NeedPay) > 0
                headGender = str(c.headGender)
                previewPath = str(c.previewPath)
                hasGif = int(c.HasGif) > 0
                gifFileName = str(c.gifFileName)
                gifFilePathSmall = str(c.gifFilePathSmall)
                gifFilePathBig = str(c.gifFilePathBig)
                createTime = str(c.favTime)
            }
        }
    }

    /** Replaces the favourites of the users the list belongs to; the last of the list is listed first. */
    fun saveFavoriteCartoons(cartoons: List<DMFavorateCartoon>) {
        for (userId in cartoons.map { it.userId }.distinct()) {
            db.delete(SQL.FAVORATE_CARTOON.tableName, "${SQL.FAVORATE_CARTOON.DB1.favUserId}=?", arrayOf(userId.toString()))
        }
        insertAll(SQL.FAVORATE_CARTOON.tableName, cartoons) { favorateCartoonValues(this, it) }
    }

    /** Adds a favourite for its user; false when it was one already or could not be stored. */
    fun addFavorateCartoon(bean: DMFavorateCartoon): Boolean {
        val c = SQL.FAVORATE_CARTOON.DB1
        if (exists(SQL.FAVORATE_CARTOON.tableName, "${c.resourceCode}=? AND ${c.favUserId}=?", arrayOf(bean.resourceCode, bean.userId.toString()))) {
            return false
        }
        return db.insert(SQL.FAVORATE_CARTOON.tableName, null, ContentValues().also { favorateCartoonValues(it, bean) }) != -1L
    }

    fun deleteFavorateCartoon(resourceCode: String?) {
        val c = SQL.FAVORATE_CARTOON.DB1
        // Deletes only for the current user, as deleteFavorateEmoticon does.
        db.delete(SQL.FAVORATE_CARTOON.tableName, "${c.resourceCode}=? AND ${c.favUserId}=?", arrayOf(resourceCode ?: "", currentUserId.toString()))
    }

    fun isCartoonFavorite(resourceCode: String?): Boolean {
        val c = SQL.FAVORATE_CARTOON.DB1
        return exists(SQL.FAVORATE_CARTOON.tableName, "${c.resourceCode}=? AND ${c.favUserId}=?", arrayOf(resourceCode ?: "", currentUserId.toString()))
    }

    private fun favorateCartoonValues(values: ContentValues, it: DMFavorateCartoon) {
        val c = SQL.FAVORATE_CARTOON.DB1
        values.put(c.CategoryId, it.id)
        values.put(c.favUserId, it.userId)
        values.put(c.resourceCode, it.resourceCode)
        values.put(c.fileName, it.fileName)
        values.put(c.filePathSmall, it.filePathSmall)
        values.put(c.filePathBig, it.filePathBig)
        values.put(c.NeedPay, if (it.needPay) 1 else 0)
        values.put(c.headGender, it.headGender)
        values.put(c.previewPath, it.previewPath)
        values.put(c.HasGif, if (it.hasGif) 1 else 0)
        values.put(c.gifFileName, it.gifFileName)
        values.put(c.gifFilePathSmall, it.gifFilePathSmall)
        values.put(c.gifFilePathBig, it.gifFilePathBig)
        values.put(c.favTime, it.createTime)
    }

    // ---------------------------------------------------------------- recently used emoticons

    /** Most recent first. */
    fun getRecentEmoticons(): MutableList<DMRecentEmoticon> {
        val c = SQL.RECENT_EMOTICON.DB1
        // No user filter: every user's recent rows come back together.
        return query(SQL.RECENT_EMOTICON.tableName, null, null, "id DESC") {
            DMRecentEmoticon().apply {
                id = int(c.eid)
                resourceCode = str(c.resourceCode)
                fileName = str(c.fileName)
                filePath200 = str(c.filePath200)
                filePath400 = str(c.filePath400)
                headGender = str(c.headGender)
                // These two use the favourite table's column names, and saveRecentEmoticon writes
                // under the same names; renaming a name means changing both places.
                previewPath = str(SQL.FAVORATE_EMOTICON.DB1.previewPath)
                keyFramePath = str(SQL.FAVORATE_EMOTICON.DB1.keyFramePath)
                useTime = str(c.useTime)
            }
        }
    }

    /** Stores an emoticon as the most recently used; an earlier use of it is dropped. */
    fun saveRecentEmoticon(bean: DMRecentEmoticon) {
        val c = SQL.RECENT_EMOTICON.DB1
        // The resource code is bound directly, so a null code would throw. The delete and the
        // insert are separate writes, and the insert's result is ignored, so a failed insert
        // leaves the earlier use deleted.
        db.delete(SQL.RECENT_EMOTICON.tableName, "${c.resourceCode}=?", arrayOf(bean.resourceCode))
        db.insert(SQL.RECENT_EMOTICON.tableName, null, ContentValues().apply {
            put(c.eid, bean.id)
            put(c.resourceCode, bean.resourceCode)
            put(c.fileName, bean.fileName)
            put(c.filePath200, bean.filePath200)
            put(c.filePath400, bean.filePath400)
            put(c.headGender, bean.headGender)
            put(SQL.FAVORATE_EMOTICON.DB1.previewPath, bean.previewPath)
            put(SQL.FAVORATE_EMOTICON.DB1.keyFramePath, bean.keyFramePath)
            put(c.useTime, bean.useTime)
        })
    }

    // ---------------------------------------------------------------- home caricatures

    fun getHomeCGs(): MutableList<DMHomeCG> {
        val c = SQL.HOME_CG.DB1
        return query(SQL.HOME_CG.tableName, null, null, "id") {
            DMHomeCG().apply {
                id = int(c.cid)
                packId = int(c.packId)
                resourceCode = str(c.resourceCode)
                fileName = str(c.fileName)
                filePathSmall = str(c.filePathSmall)
                filePathBig = str(c.filePathBig)
                resourceTypeId = int(c.resourceTypeId)
                needPayView = int(c.needPayView) > 0
                needPayHD = int(c.needPayHd) > 0
                headGender = str(c.headGender)
                hasGif = int(c.hasGif) > 0
                gifFileName = str(c.gifFileName)
                gifFilePathSmall = str(c.gifFilePathSmall)
                gifFilePathBig = str(c.gifFilePathBig)
            }
        }
    }

    fun saveHomeCGs(caricatures: List<DMHomeCG>) {
        val c = SQL.HOME_CG.DB1
        // Clears the whole table and inserts the list, so the list must be the full set.
        replace(SQL.HOME_CG.tableName, null, null, caricatures) {
            put(c.cid, it.id)
            put(c.packId, it.packId)
            put(c.resourceCode, it.resourceCode)
            put(c.fileName, it.fileName)
            put(c.filePathSmall, it.filePathSmall)
            put(c.filePathBig, it.filePathBig)
            put(c.resourceTypeId, it.resourceTypeId)
            // Flags are stored as 1 or 0, and getHomeCGs reads any positive value as true.
            put(c.needPayView, if (it.needPayView) 1 else 0)
            put(c.needPayHd, if (it.needPayHD) 1 else 0)
            put(c.headGender, it.headGender)
            put(c.hasGif, if (it.hasGif) 1 else 0)
            put(c.gifFileName, it.gifFileName)
            put(c.gifFilePathSmall, it.gifFilePathSmall)
            put(c.gifFilePathBig, it.gifFilePathBig)
        }
    }

    // ---------------------------------------------------------------- contacts' heads

    fun deleteContact(contact: DMContacts) {
        // Matches the row by the table's id column, using the contact's id.
        db.delete(SQL.CONTACKSHEAD.tableName, "id=?", arrayOf(contact.id.toString()))
    }

    // ---------------------------------------------------------------- helpers

    private fun <T> query(table: String, where: String?, args: Array<String>?, orderBy: String?, read: Cursor.() -> T): MutableList<T> {
        // Queries all columns and calls read once per row, with the cursor on that row. use closes
        // the cursor even if read throws. An empty result gives an empty list, never null.
        val list = ArrayList<T>()
        db.query(table, null, where, args, null, null, orderBy).use { cursor ->
            while (cursor.moveToNext()) {
                list.add(cursor.read())
            }
        }
        return list
    }

    private fun exists(table: String, where: String, args: Array<String>): Boolean {
        // Fetches at most one row (limit "1") of the id column; moveToFirst is true when any row
        // matched.
        db.query(table, arrayOf("id"), where, args, null, null, null, "1").use { return it.moveToFirst() }
    }

    private fun <T> insertAll(table: String, items: List<T>, fill: ContentValues.(T) -> Unit) {
        val database = db
        // When called inside replace or a caller's transaction, this nests and commits only with
        // the outer transaction.
        database.beginTransaction()
        try {
            for (item in items) {
                // insert returns -1 rather than throwing when a row is rejected, so such a row is
                // skipped and the rest still commit. An exception from fill skips
                // setTransactionSuccessful, and endTransaction then rolls back.
                database.insert(table, null, ContentValues().apply { fill(item) })
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /** Deletes the rows that the where clause selects (all rows when null), then inserts the items. */
    private fun <T> replace(table: String, where: String?, args: Array<String>?, items: List<T>, fill: ContentValues.(T) -> Unit) {
        val database = db
        database.beginTransaction()
        try {
            // A null where clause deletes every row. The delete and the inserts share one
            // transaction, so a failure keeps the old rows.
            database.delete(table, where, args)
            insertAll(table, items, fill)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Throws when the cursor lacks the column, rather than reading index -1. A SQL NULL reads as
     * an empty string.
     */
    private fun Cursor.str(column: String): String = getString(getColumnIndexOrThrow(column)) ?: ""

    private fun Cursor.int(column: String): Int = getInt(getColumnIndexOrThrow(column))
}

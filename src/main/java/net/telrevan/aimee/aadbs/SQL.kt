/*
 * Holds the SQLite schema of the app's local store as string constants, with one singleton per
 * table under SQL. Each table object exposes its name through tableName and nests a DB1 object
 * that holds the column names and a CREATE TABLE IF NOT EXISTS statement built from them by
 * concatenation. Kotlin initializes each object lazily on first access, and initializes its
 * properties from top to bottom. As a result, every createTableSql string is built once, the first
 * time its DB1 is touched, from the names declared above it. Nothing in this file reassigns any
 * value after initialization, so all getters return fixed strings that other code can use to build
 * queries against the same names.
 */
package net.telrevan.aimee.aadbs

/**
 * Groups the table objects and has no members of its own, so it serves only as a qualifier, as in
 * SQL.EMOTICON.DB1.eid, which yields "eid".
 */
object SQL {
    /**
     * Holds the schema for recently used emoticons. It shares eid, resourceCode, the two file
     * paths and headGender with the emoticon table, and adds a usetime column.
     */
    object RECENT_EMOTICON {
        /**
         * The private name is returned unchanged by the getter below, and DB1 reads it through
         * that getter when it builds its create statement.
         */
        private val TABLE_NAME = "recentemoticon"
        val tableName: String
            get() {
                return TABLE_NAME

            }

        /**
         * Column names and table definition for recentemoticon. As a nested object, DB1 is
         * initialized on its own first access, after the outer object whose tableName it reads.
         */
        object DB1 {

            private val EID = "eid"
            val eid: String
                get() {
                    return EID
                }
            private val RESOURCE_CODE = "resourceCode"
            val resourceCode: String
                get() {
                    return RESOURCE_CODE
                }

            private val FILE_NAME = "fileName"
            val fileName: String
                get() {
                    return FILE_NAME
                }

            private val FILE_PATH200 = "filePath200"
            val filePath200: String
                get() {
                    return FILE_PATH200
                }
            private val FILE_PATH400 = "filePath400"
            val filePath400: String
                get() {
                    return FILE_PATH400
                }
            private val HEAD_GENDER = "headGender"
            val headGender: String
                get() {
                    return HEAD_GENDER
                }

            /**
             * These two columns have no public getter in this object, so their names reach the
             * database only through the create statement below.
             */
            private val PREVIEW_PATH = "previewPath"
            private val KEY_FRAME_PATH = "keyFramePath"

            /**
             * The column is declared TEXT, so under SQLite type affinity an integer written here
             * is stored as text, and sorting on it compares strings: "9" sorts after "10".
             */
            private val USE_TIME = "usetime"
            val useTime: String
                get() {
                    return USE_TIME
                }

            /**
             * Builds "CREATE TABLE IF NOT EXISTS recentemoticon(id INTEGER PRIMARY KEY
             * AUTOINCREMENT, eid INTEGER,resourceCode TEXT,…,usetime TEXT)". SQLite accepts the
             * missing spaces after the commas. This line must stay below every constant it joins,
             * because a private val declared later would still be null here and would appear as
             * the text "null". With IF NOT EXISTS, the statement does nothing on a database that
             * already has this table, so a column added here never reaches existing tables.
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    EID + " INTEGER," +
                    RESOURCE_CODE + " TEXT," +
                    FILE_NAME + " TEXT," +
                    FILE_PATH200 + " TEXT," +
                    FILE_PATH400 + " TEXT," +
                    HEAD_GENDER + " TEXT," +
                    PREVIEW_PATH + " TEXT," +
                    KEY_FRAME_PATH + " TEXT," +
                    USE_TIME + " TEXT)"

            /**
             * Returns the same string on every call, because it is built once during DB1's
             * initialization.
             */
            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }
        }
    }

    /**
     * Holds the schema for recently used cartoons. Its DB1 exposes only createTableSql, so the
     * column names are not available to other code through this object.
     */
    object RECENT_CARTOON {
        private val TABLE_NAME = "recentcartoon"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {
            private val CID = "cid"

            private val RESOURCE_CODE = "resourceCode"

            private val FILE_NAME = "fileName"

            private val FILE_PATH_SMALL = "filePathSmall"

            private val FILE_PATH_BIG = "filePathBig"

            private val HEAD_GENDER = "headGender"

            private val USE_TIME = "usetime"
            /**
             * The separate " " literal gives the same single space the other tables place after
             * EXISTS, which yields "CREATE TABLE IF NOT EXISTS recentcartoon(id INTEGER PRIMARY
             * KEY AUTOINCREMENT, cid INTEGER,…,usetime TEXT)".
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS" + " " + tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    CID + " INTEGER," +
                    RESOURCE_CODE + " TEXT," +
                    FILE_NAME + " TEXT," +
                    FILE_PATH_SMALL + " TEXT," +
                    FILE_PATH_BIG + " TEXT," +
                    HEAD_GENDER + " TEXT," +
                    USE_TIME + " TEXT)"

            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }
        }
    }

    /**
     * Holds the schema for favourite emoticons, with rows tagged by favuserid. Compared with
     * recentemoticon it exposes getters for previewPath and keyFramePath, and records favtime
     * instead of usetime.
     */
    object FAVORATE_EMOTICON {
        private val TABLE_NAME = "favorateemoticon"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {

            private val EID = "eid"
            val eid: String
                get() {
                    return EID
                }

            private val RESOURCE_CODE = "resourceCode"
            val resourceCode: String
                get() {
                    return RESOURCE_CODE
                }
            private val FILE_NAME = "fileName"
            val fileName: String
                get() {
                    return FILE_NAME
                }
            private val FILE_PATH200 = "filePath200"
            val filePath200: String
                get() {
                    return FILE_PATH200
                }
            private val FILE_PATH400 = "filePath400"
            val filePath400: String
                get() {
                    return FILE_PATH400
                }
            private val FAV_TIME = "favtime"
            val favTime: String
                get() {
                    return FAV_TIME
                }

            val favUserId: String
                get() {
                    return FAV_USER_ID
                }
            private val FAV_USER_ID = "favuserid"
            private val HEAD_GENDER = "headGender"

            val headGender: String
                get() {
                    return HEAD_GENDER
                }
            private val PREVIEW_PATH = "previewPath"
            val previewPath: String
                get() {
                    return PREVIEW_PATH
                }
            private val KEY_FRAME_PATH = "keyFramePath"
            val keyFramePath: String
                get() {
                    return KEY_FRAME_PATH
                }
            /**
             * Declares eleven columns including id. Favuserid is INTEGER and favtime is TEXT. The
             * order here sets the physical column order, and reads that use column names do not
             * depend on it.
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    EID + " INTEGER," +
                    RESOURCE_CODE + " TEXT," +
                    FILE_NAME + " TEXT," +
                    FILE_PATH200 + " TEXT," +
                    FILE_PATH400 + " TEXT," +
                    FAV_USER_ID + " INTEGER," +
                    HEAD_GENDER + " TEXT," +
                    PREVIEW_PATH + " TEXT," +
                    KEY_FRAME_PATH + " TEXT," +
                    FAV_TIME + " TEXT)"

            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }
        }
    }

    /**
     * Holds the schema for favourite cartoons. It adds needpay, preview and GIF columns to the
     * cartoon fields and keys rows by favuserid.
     */
    object FAVORATE_CARTOON {
        private val TABLE_NAME = "favoratecartoon"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {

            private val CID = "cid"

            private val RESOURCE_CODE = "resourceCode"
            val resourceCode: String
                get() {
                    return RESOURCE_CODE
                }
            private val FILE_NAME = "fileName"
            val fileName: String
                get() {
                    return FILE_NAME
                }
            private val FILE_PATH_SMALL = "filePathSmall"
            val filePathSmall: String
                get() {
                    return FILE_PATH_SMALL
                }
            private val FILE_PATH_BIG = "filePathBig"
            val filePathBig: String
                get() {
                    return FILE_PATH_BIG
                }
            private val FAV_TIME = "favtime"
            val favTime: String
                get() {
                    return FAV_TIME
                }

            /**
             * Despite its name, this getter returns the cid column name, so
             * SQL.FAVORATE_CARTOON.DB1.CategoryId yields "cid".
             */
            val CategoryId: String
                get() {
                    return CID
                }

            /**
             * Returns NEED_PAY, which is declared further down. This works for the same reason as
             * favUserId: the field is read only when the getter is called.
             */
            val NeedPay: String
                get() {
                    return NEED_PAY
                }


            val favUserId: String
                get() {
                    return FAV_USER_ID
                }
            private val FAV_USER_ID = "favuserid"
            private val HEAD_GENDER = "headGender"

            val headGender: String
                get() {
                    return HEAD_GENDER
                }
            private val NEED_PAY = "needpay"
            private val PREVIEW_PATH = "previewPath"


            val previewPath: String
                get() {
                    return PREVIEW_PATH
                }
            /**
             * These four are private vars, but nothing in this object reassigns them, so their
             * getters and the create statement always see the initial names.
             */
            private var HAS_GIF = "hasGif"
            private var GIF_FILE_NAME = "gifFileName"
            private var GIF_FILE_PATH_SMALL = "gifFilePathSmall"
            private var GIF_FILE_PATH_BIG = "gifFilePathBig"
            val gifFilePathSmall: String
                get() {
                    return GIF_FILE_PATH_SMALL
                }
            val gifFilePathBig: String
                get() {
                    return GIF_FILE_PATH_BIG
                }
            val gifFileName: String
                get() {
                    return GIF_FILE_NAME
                }
            val HasGif: String
                get() {
                    return HAS_GIF
                }
            /**
             * Declares fifteen columns including id. Needpay and hasGif are INTEGER, the GIF names
             * and paths are TEXT, and favtime is the last column. All the names concatenated here
             * are declared above this line, so none are null during initialization.
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    CID + " INTEGER," +
                    RESOURCE_CODE + " TEXT," +
                    FILE_NAME + " TEXT," +
                    FILE_PATH_SMALL + " TEXT," +
                    FILE_PATH_BIG + " TEXT," +
                    FAV_USER_ID + " INTEGER," +
                    HEAD_GENDER + " TEXT," +
                    NEED_PAY + " INTEGER," +
                    PREVIEW_PATH + " TEXT," +
                    HAS_GIF + " INTEGER," +
                    GIF_FILE_NAME + " TEXT," +
                    GIF_FILE_PATH_SMALL + " TEXT," +
                    GIF_FILE_PATH_BIG + " TEXT," +
                    FAV_TIME + " TEXT)"

            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }
        }
    }

    /**
     * Holds the schema for emoticon categories. The table name is upper case, and SQLite matches
     * table and column names without regard to case, so a query may spell it emoticoncate.
     */
    object EMOTICONCATE {
        private var TABLE_NAME = "EMOTICONCATE"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {

            private val CID = "cid"
            val cid: String
                get() {
                    return CID
                }
            private val NAME = "name"
            val name: String
                get() {
                    return NAME
                }
            private val ICON_PATH = "iconpath"
            val iconPath: String
                get() {
                    return ICON_PATH
                }
            private val ACTIVE_ICON_PATH = "activeiconpath"
            val activeIconPath: String
                get() {
                    return ACTIVE_ICON_PATH
                }
            /**
             * Yields "CREATE TABLE IF NOT EXISTS EMOTICONCATE(id INTEGER PRIMARY KEY
             * AUTOINCREMENT, cid INTEGER,name TEXT,iconpath TEXT,activeiconpath TEXT)". No
             * constraint makes cid unique, so inserting the same cid twice creates two rows with
             * different ids.
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    CID + " INTEGER," +
                    NAME + " TEXT," +
                    ICON_PATH + " TEXT," +
                    ACTIVE_ICON_PATH + " TEXT)"

            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }
        }

    }

    /**
     * Stores a classid, a version and a needupdate value, all three as INTEGER columns.
     */
    object CATEVERSION {
        private val TABLE_NAME = "cateversion"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {
            private val CLASS_ID = "classid"
            val classId: String
                get() {
                    return CLASS_ID
                }

            private val VERSION = "version"
            val version: String
                get() {
                    return VERSION
                }

            private val NEED_UPDATE = "needupdate"
            val needUpdate: String
                get() {
                    return NEED_UPDATE
                }

            /**
             * Needupdate comes before version in the table, although the getters list version
             * first. Code that reads by column name is unaffected by this order.
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    CLASS_ID + " INTEGER," +
                    NEED_UPDATE + " INTEGER," +
                    VERSION + " INTEGER)"

            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }

        }
    }

    /**
     * Holds the schema for CONTACKSHEAD. DB1 exposes no column getters, only the create statement,
     * so other code sees just tableName and createTableSql.
     */
    object CONTACKSHEAD {

        private val TABLE_NAME = "CONTACKSHEAD"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {

            private val PHONE = "phone"
            private val SHARE_ID = "shareId"
            private val ICON_PATH = "iconPath"
            private val AVATAR_DATA_PATH = "avatarDataPath"
            /**
             * All four data columns, phone included, are TEXT, so a value such as "+0123" keeps
             * its plus sign and leading zero rather than being converted to a number.
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    PHONE + " TEXT," + SHARE_ID + " TEXT," + ICON_PATH + " TEXT," + AVATAR_DATA_PATH + " TEXT)"
            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }

        }
    }

    /**
     * Holds the schema for paid emoticons, keyed by UserID and packageId. The table is named
     * payedmoticon, and that exact string is what tableName returns.
     */
    object PAYED_EMOTICON {
        private val TABLE_NAME = "payedmoticon"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {

            private val EID = "eid"
            val eid: String
                get() {
                    return EID
                }
            private val RESOURCE_CODE = "resourceCode"
            val resourceCode: String
                get() {
                    return RESOURCE_CODE
                }
            private val FILE_NAME = "fileName"
            val fileName: String
                get() {
                    return FILE_NAME
                }
            private val FILE_PATH200 = "filePath200"
            val filePath200: String
                get() {
                    return FILE_PATH200
                }
            private val FILE_PATH400 = "filePath400"
            val filePath400: String
                get() {
                    return FILE_PATH400
                }
            private val PAY_TIME = "paytime"
            val payTime: String
                get() {
                    return PAY_TIME
                }
            /**
             * The column name uses capitals ("UserID"). SQLite resolves column names without
             * regard to case, so userid in a query refers to the same column.
             */
            private val USER_ID = "UserID"
            val userId: String
                get() {
                    return USER_ID
                }
            private val PACKAGE_ID = "packageId"
            private val HEAD_GENDER = "headGender"
            val headGender: String
                get() {
                    return HEAD_GENDER
                }
            val packageId: String
                get() {
                    return PACKAGE_ID
                }
            /**
             * Declares ten columns including id. Eid, UserID and packageId are INTEGER and come
             * right after id. The file fields follow, and paytime is the last column.
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    EID + " INTEGER," +
                    USER_ID + " INTEGER," +
                    PACKAGE_ID + " INTEGER," +
                    RESOURCE_CODE + " TEXT," +
                    FILE_NAME + " TEXT," +
                    FILE_PATH200 + " TEXT," +
                    FILE_PATH400 + " TEXT," +
                    HEAD_GENDER + " TEXT," +
                    PAY_TIME + " TEXT)"

            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }
        }
    }

    /**
     * Holds the schema for paid packages. It shares pid, categoryId, packName, bannerPath,
     * tipBannerPath and googleplaySku with epackage, adds UserID and paytime, and has no language
     * column.
     */
    object PAYED_EMOTICONPACKAGE {
        private val TABLE_NAME = "payedmoticonpackage"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {
            private val PID = "pid"
            val pid: String
                get() {
                    return PID
                }
            private val CATEGORY_ID = "categoryId"
            val categoryId: String
                get() {
                    return CATEGORY_ID
                }
            private val PACK_NAME = "packName"
            val packName: String
                get() {
                    return PACK_NAME
                }
            private val BANNER_PATH = "bannerPath"
            val bannerPath: String
                get() {
                    return BANNER_PATH
                }
            private val TIP_BANNER_PATH = "tipBannerPath"
            val tipBannerPath: String
                get() {
                    return TIP_BANNER_PATH
                }
            private val GOOGLEPLAY_SKU = "googleplaySku"
            val googleplaySku: String
                get() {
                    return GOOGLEPLAY_SKU
                }
            private val USER_ID = "UserID"
            val userId: String
                get() {
                    return USER_ID
                }
            private val PAY_TIME = "paytime"
            val payTime: String
                get() {
                    return PAY_TIME
                }
            /**
             * Qualifying the name as PAYED_EMOTICONPACKAGE.tableName reaches the same getter that
             * the unqualified tableName reaches in other tables, so the result is "CREATE TABLE IF
             * NOT EXISTS payedmoticonpackage(…)".
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + PAYED_EMOTICONPACKAGE.tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    PID + " INTEGER," +
                    CATEGORY_ID + " INTEGER," +
                    PACK_NAME + " TEXT," +
                    BANNER_PATH + " TEXT," +
                    TIP_BANNER_PATH + " TEXT," +
                    PAY_TIME + " TEXT," +
                    USER_ID + " INTEGER," +
                    GOOGLEPLAY_SKU + " TEXT)"

            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }
        }
    }

    /**
     * Holds the schema for emoticon packages, with package id, category, name, banner paths, a
     * store SKU and a language column.
     */
    object EPACKAGE {
        private val TABLE_NAME = "epackage"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {
            private val PID = "pid"
            val pid: String
                get() {
                    return PID
                }
            private val CATEGORY_ID = "categoryId"
            val categoryId: String
                get() {
                    return CATEGORY_ID
                }
            private val PACK_NAME = "packName"
            val packName: String
                get() {
                    return PACK_NAME
                }
            private val BANNER_PATH = "bannerPath"
            val bannerPath: String
                get() {
                    return BANNER_PATH
                }
            private val TIP_BANNER_PATH = "tipBannerPath"
            val tipBannerPath: String
                get() {
                    return TIP_BANNER_PATH
                }
            private val GOOGLEPLAY_SKU = "googleplaySku"
            val googleplaySku: String
                get() {
                    return GOOGLEPLAY_SKU
                }
            /**
             * The language column is TEXT. No constraint ties pid and language together, so the
             * same pid may appear in several rows.
             */
            private val LANGUAGE = "language"
            val language: String
                get() {
                    return LANGUAGE
                }
            /**
             * Declares eight columns including id. Pid and categoryId are INTEGER, and the rest
             * are TEXT, ending with googleplaySku.
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + EPACKAGE.tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    PID + " INTEGER," +
                    CATEGORY_ID + " INTEGER," +
                    PACK_NAME + " TEXT," +
                    BANNER_PATH + " TEXT," +
                    TIP_BANNER_PATH + " TEXT," +
                    LANGUAGE + " TEXT," +
                    GOOGLEPLAY_SKU + " TEXT)"

            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }

        }
    }

    /**
     * Holds the schema for emoticon rows, each carrying a pid and a categoryId alongside its
     * resource code, file paths, needPayView, headGender and preview paths.
     */
    object EMOTICON {
        private val TABLE_NAME = "emoticon"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {
            private val EID = "eid"
            val eid: String
                get() {
                    return EID
                }
            private val CATEGORY_ID = "categoryId"
            val categoryId: String
                get() {
                    return CATEGORY_ID
                }
            private val RESOURCE_CODE = "resourceCode"
            val resourceCode: String
                get() {
                    return RESOURCE_CODE
                }

            private val FILE_NAME = "fileName"
            val fileName: String
                get() {
                    return FILE_NAME
                }

            private val FILE_PATH200 = "filePath200"
            val filePath200: String
                get() {
                    return FILE_PATH200
                }
            private val FILE_PATH400 = "filePath400"
            val filePath400: String
                get() {
                    return FILE_PATH400
                }
            private val PID = "pid"
            val pid: String
                get() {
                    return PID
                }
            private val NEED_PAY_VIEW = "needPayView"
            val needPayView: String
                get() {
                    return NEED_PAY_VIEW
                }

            private val HEAD_GENDER = "headGender"
            val headGender: String
                get() {
                    return HEAD_GENDER
                }
            private val PREVIEW_PATH = "previewPath"
            val previewPath: String
                get() {
                    return PREVIEW_PATH
                }
            private val KEY_FRAME_PATH = "keyFramePath"
            val keyFramePath: String
                get() {
                    return KEY_FRAME_PATH
                }

            /**
             * Declares twelve columns including id. FilePath400 is placed last in the table even
             * though its getter sits next to filePath200's, and both are TEXT.
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    EID + " INTEGER," +
                    RESOURCE_CODE + " TEXT," +
                    FILE_NAME + " TEXT," +
                    FILE_PATH200 + " TEXT," +
                    PID + " INTEGER," +
                    NEED_PAY_VIEW + " INTEGER," +
                    CATEGORY_ID + " INTEGER," +
                    HEAD_GENDER + " TEXT," +
                    PREVIEW_PATH + " TEXT," +
                    KEY_FRAME_PATH + " TEXT," +
                    FILE_PATH400 + " TEXT)"

            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }
        }
    }

    /**
     * Holds the schema for dressing categories, stored in a table named DRESSINGCATE, with gender
     * and parentId as INTEGER and Lang as TEXT.
     */
    object DRESSING_CATES {

        private val TABLE_NAME = "DRESSINGCATE"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {

            private val CATE_ID = "cateid"
            val cateId: String
                get() {
                    return CATE_ID
                }

            private val GENDER = "gender"
            val gender: String
                get() {
                    return GENDER
                }
            /**
             * This is a private var, but nothing here reassigns it, so parentId always returns
             * "parentId".
             */
            private var PARENT_ID = "parentId"
            val parentId: String
                get() {
                    return PARENT_ID
                }
            private val ICON_PATH = "iconpath"
            val iconPath: String
                get() {
                    return ICON_PATH
                }
            private val NAME = "name"
            val name: String
                get() {
                    return NAME
                }
            /**
             * The column name is spelled with a capital L. Because SQLite ignores case in
             * identifiers, lang in a query matches it.
             */
            private var LANG = "Lang"
            val lang: String
                get() {
                    return LANG
                }
            private val ACTIVE_ICON_PATH = "activeIconPath"
            val activeIconPath: String
                get() {
                    return ACTIVE_ICON_PATH
                }
            /**
             * Yields "CREATE TABLE IF NOT EXISTS DRESSINGCATE(id INTEGER PRIMARY KEY
             * AUTOINCREMENT, cateid INTEGER,gender INTEGER,parentId INTEGER,iconpath TEXT,name
             * TEXT,Lang TEXT,activeIconPath TEXT)".
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + DRESSING_CATES.tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    CATE_ID + " INTEGER," +
                    GENDER + " INTEGER," +
                    PARENT_ID + " INTEGER," +
                    ICON_PATH + " TEXT," +
                    NAME + " TEXT," +
                    LANG + " TEXT," +
                    ACTIVE_ICON_PATH + " TEXT)"

            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }
        }
    }

    /**
     * Holds the schema for dressing resources. DB1 exposes only the create statement, so the
     * column names below stay private to this object.
     */
    object DRESSING_RESOURCE {
        private val TABLE_NAME = "DRESSINGRESOURCE"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {

            private val CODE = "code"
            private var CATE_ID = "cateId"
            private val GENDER = "gender"
            private val AGE = "age"
            private val LEFT_ALIGNED = "leftAligned"
            private val ICON_PATH = "iconPath"
            private val FILE_PATH = "filePath"
            private val RESOURCE_TYPE_ID = "resourceTypeId"
            /**
             * Declares nine columns including id. Code is TEXT, the five numeric fields (cateId,
             * gender, age, resourceTypeId, leftAligned) are INTEGER, and iconPath and filePath are
             * TEXT.
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + DRESSING_RESOURCE.tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    CODE + " TEXT," +
                    CATE_ID + " INTEGER," +
                    GENDER + " INTEGER," +
                    AGE + " INTEGER," +
                    RESOURCE_TYPE_ID + " INTEGER," +
                    LEFT_ALIGNED + " INTEGER," +
                    ICON_PATH + " TEXT," +
                    FILE_PATH + " TEXT)"

            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }
        }
    }

    /**
     * Holds the schema for hair colours, keyed by colorId, with an RGB value and a code prefix.
     */
    object DRESSING_HAIRCOLOR {
        private val TABLE_NAME = "DRESSINGHAIRCOLOR"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {
            private val COLOR_ID = "colorId"
            val colorId: String
                get() {
                    return COLOR_ID
                }

            /**
             * The column is declared TEXT, so the colour value is kept as the string the writer
             * supplies rather than as a number.
             */
            private val COLOR_RGB = "colorRgb"
            val colorRgb: String
                get() {
                    return COLOR_RGB
                }

            private val CODE_PREFIX = "codePrefix"
            val codePrefix: String
                get() {
                    return CODE_PREFIX
                }
            /**
             * Yields "CREATE TABLE IF NOT EXISTS DRESSINGHAIRCOLOR(id INTEGER PRIMARY KEY
             * AUTOINCREMENT, colorId INTEGER,colorRgb TEXT,codePrefix TEXT)".
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + DRESSING_HAIRCOLOR.tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLOR_ID + " INTEGER," +
                    COLOR_RGB + " TEXT," +
                    CODE_PREFIX + " TEXT)"

            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }
        }
    }

    /**
     * Holds the schema for the homecg table, with cartoon-style fields plus resource type, two
     * payment values, a package id and GIF columns.
     */
    object HOME_CG {
        private val TABLE_NAME = "homecg"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {
            private val CID = "cid"
            val cid: String
                get() {
                    return CID
                }
            val packId: String
                get() {
                    return PACK_ID
                }
            private val RESOURCE_CODE = "resourceCode"
            val resourceCode: String
                get() {
                    return RESOURCE_CODE
                }
            private val FILE_NAME = "fileName"
            val fileName: String
                get() {
                    return FILE_NAME
                }
            private val FILE_PATH_SMALL = "filePathSmall"
            val filePathSmall: String
                get() {
                    return FILE_PATH_SMALL
                }
            private val FILE_PATH_BIG = "filePathBig"
            val filePathBig: String
                get() {
                    return FILE_PATH_BIG
                }
            private var RESOURCE_TYPE_ID = "resourceTypeId"
            val resourceTypeId: String
                get() {
                    return RESOURCE_TYPE_ID
                }
            private var NEED_PAY_VIEW = "needPayView"
            val needPayView: String
                get() {
                    return NEED_PAY_VIEW
                }
            private var NEED_PAY_HD = "needPayHD"
            val needPayHd: String
                get() {
                    return NEED_PAY_HD
                }
            private val HEAD_GENDER = "headGender"
            val headGender: String
                get() {
                    return HEAD_GENDER
                }
            /**
             * Placed after its getter but before CREATE_TABLE_SQL. That second order is the one
             * that matters, because the create statement reads this field during initialization.
             */
            private var PACK_ID = "packid"



            private var HAS_GIF = "hasGif"

            val hasGif: String
                get() {
                    return HAS_GIF
                }
            private var GIF_FILE_NAME = "gifFileName"
            val gifFileName: String
                get() {
                    return GIF_FILE_NAME
                }
            private var GIF_FILE_PATH_SMALL = "gifFilePathSmall"
            val gifFilePathSmall: String
                get() {
                    return GIF_FILE_PATH_SMALL
                }
            private var GIF_FILE_PATH_BIG = "gifFilePathBig"
            val gifFilePathBig: String
                get() {
                    return GIF_FILE_PATH_BIG
                }

            /**
             * Declares fifteen columns including id. ResourceTypeId, needPayView, needPayHD,
             * packid and hasGif are INTEGER, headGender is TEXT, and filePathBig is the last
             * column even though its getter sits next to filePathSmall's.
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + HOME_CG.tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    CID + " INTEGER," +
                    RESOURCE_CODE + " TEXT," +
                    FILE_NAME + " TEXT," +
                    FILE_PATH_SMALL + " TEXT," +
                    RESOURCE_TYPE_ID + " INTEGER," +
                    NEED_PAY_VIEW + " INTEGER," +
                    NEED_PAY_HD + " INTEGER," +
                    PACK_ID + " INTEGER," +
                    HAS_GIF + " INTEGER," +
                    GIF_FILE_NAME + " TEXT," +
                    GIF_FILE_PATH_SMALL + " TEXT," +
                    GIF_FILE_PATH_BIG + " TEXT," +
                    HEAD_GENDER + " TEXT," +
                    FILE_PATH_BIG + " TEXT)"

            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }
        }
    }

    /**
     * Holds the schema for WhatsApp sticker files, one row per file, tagged with a pid.
     */
    object WHATSAPP_STICKER {
        private val TABLE_NAME = "whatsappsticker"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {

            private val PID = "pid"
            val pid: String
                get() {
                    return PID
                }
            /**
             * This column is spelled in lower case (filepath, and filename below), unlike filePath
             * elsewhere. The getters return these exact strings.
             */
            private val FILE_PATH = "filepath"
            val filePath: String
                get() {
                    return FILE_PATH
                }
            private val FILE_NAME = "filename"
            val fileName: String
                get() {
                    return FILE_NAME
                }
            /**
             * Pid is declared TEXT here, while epackage declares pid as INTEGER. Under TEXT
             * affinity, an integer written to this column is stored as its decimal string.
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + WHATSAPP_STICKER.tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    PID + " TEXT," +
                    FILE_NAME + " TEXT," +
                    FILE_PATH + " TEXT)"

            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }
        }
    }

    /**
     * Holds the schema for WhatsApp sticker packages, keyed by a TEXT identifier, with a name and
     * file fields.
     */
    object WHATSAPP_STICKER_PACKAGE {
        private val TABLE_NAME = "whatsappstickerpackage"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {
            private val IDENTIFIER = "identifier"
            val identifier: String
                get() {
                    return IDENTIFIER
                }
            private val NAME = "name"
            val name: String
                get() {
                    return NAME
                }
            private val FILE_NAME = "filename"
            val fileName: String
                get() {
                    return FILE_NAME
                }
            private val FILE_PATH = "filepath"
            val filePath: String
                get() {
                    return FILE_PATH
                }
            /**
             * Yields "CREATE TABLE IF NOT EXISTS whatsappstickerpackage(id INTEGER PRIMARY KEY
             * AUTOINCREMENT, identifier TEXT,filepath TEXT,filename TEXT,name TEXT)". No
             * constraint makes identifier unique.
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + WHATSAPP_STICKER_PACKAGE.tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    IDENTIFIER + " TEXT," +
                    FILE_PATH + " TEXT," +
                    FILE_NAME + " TEXT," +
                    NAME + " TEXT)"

            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }
        }
    }

    /**
     * Holds the schema for hot keywords, with one keyword per row and a language tag.
     */
    object HOTKEYWORD {
        private val TABLE_NAME = "hotkeyword"
        val tableName: String
            get() {
                return TABLE_NAME
            }

        object DB1 {
            private val KEYWORD = "keyword"
            val keyword: String
                get() {
                    return KEYWORD
                }
            private val LANGUAGE = "language"
            val language: String
                get() {
                    return LANGUAGE
                }
            /**
             * Both columns are TEXT, and nothing marks them unique, so the same keyword and
             * language can be stored twice and receive different ids. AUTOINCREMENT keeps SQLite
             * from reusing the id of a deleted row.
             */
            private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + HOTKEYWORD.tableName + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    LANGUAGE + " TEXT," +
                    KEYWORD + " TEXT)"

            val createTableSql: String
                get() {
                    return CREATE_TABLE_SQL
                }
        }

    }
}

/*
 * A six-column grid of share targets for one content type, built from rows of a share database
 * table. Each load queries the table (with an English fallback), keeps only rows that match a
 * default share bean by platform and type, and sorts them newest use first. It can also drop
 * platforms whose app is not installed. showListWithIntent then removes the wallpaper entry when
 * no gallery lock-screen activity exists, puts a SAVE entry first, and binds the adapter. A click
 * notifies the listener and writes back an incremented count and the current time. The table and
 * the last query result are static, so every instance shares them.
 */
package net.telrevan.aimee.share.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.raltanor.cache.AbstractDatabaseTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.share.adapter.CommunityListViewAdapter;
import net.telrevan.aimee.share.bean.SharePlatforms;
import net.telrevan.aimee.share.db.CommunityContentShareTable;
import net.telrevan.aimee.share.db.ShareBean;
import net.telrevan.aimee.share.db.ShareDatabaseTool;
import net.telrevan.aimee.share.util.SetSharePlatformsUtils;
import net.telrevan.aimee.share.util.ShareSupportType;

public class HShareListview extends GridView {
    /**
     * Reassigned on every addShareInfos and syncShareTable call; the click handler updates through
     * whichever table was assigned last.
     */
    private static AbstractDatabaseTable shareTable;
    /**
     * Holds the most recent query result and is read only inside addShareInfos.
     */
    private static ArrayList<ShareBean> shareBeans;
    /**
     * Loaded once when the class initializes. syncShareTable compares against it by share name,
     * and matchesDefault compares by platform and type.
     */
    private static final ShareBean[] defaultShares = SetSharePlatformsUtils.getShareBeans();
    /**
     * The constructor's context, used by isInstalled and handed to the adapter.
     */
    public Context context = null;
    /**
     * Replaced on every load; after showListWithIntent it also holds the prepended SAVE entry at
     * index 0.
     */
    public ArrayList<ViewInfo> viewInfos;
    private final int numColumns = 6;
    private onClickEvent clickListener;

    public HShareListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public HShareListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Emoticon and caricatures keys are queried as given; other keys use their localized form. If
     * that returns no rows, the text before the first "_" gets "_en", e.g. "emoticon_fr" becomes
     * "emoticon_en". A key without "_" has no such fallback.
     */
    private static void addShareInfos(ArrayList<ViewInfo> list, String type, Resources res) {
        String preType = type;
        type = LanguageManager.getLocalizedString(type);
        if (CommunityContentShareTable.shareTYPE.emoticon.toString().equals(preType)
                || CommunityContentShareTable.shareTYPE.caricatures.toString().equals(preType)) {
            type = preType;
        }
        // The table is fetched again on each call and stored in the shared static field.
        shareTable = ShareDatabaseTool.getInstance().getTable(ShareDatabaseTool.CommunityDBTable.ShareTable);
        shareBeans = (ArrayList<ShareBean>) shareTable.query(type);
        if (shareBeans.size() == 0 && type.contains("_")) {
            String suffixType = "_en";
            type = type.substring(0, type.indexOf("_")) + suffixType;
            shareBeans = (ArrayList<ShareBean>) shareTable.query(type);
        }
        // A row becomes an entry only if some default bean has the same platform and, ignoring
        // case, the same type; all other rows are skipped.
        for (ShareBean shareBean : shareBeans) {
            if (!matchesDefault(shareBean.getPlatform(), shareBean.getType()))
                continue;
            ViewInfo viewInfo = new ViewInfo();
            SharePlatforms platform = shareBean.getPlatform();

            viewInfo.setPlatform(platform);
            viewInfo.setCount(shareBean.getCount());
            // Stores the type that was actually queried, which may be the "_en" fallback. The
            // click handler later writes this type back with the updated count.
            viewInfo.setType(type);
            viewInfo.setTime(shareBean.getTime());
            // Icon and title come from the platform constant, not from the database row.
            viewInfo.setIconId(platform.getTertiaryIconRes());
            viewInfo.setTitle(res.getString(platform.getLabelRes()));
            list.add(viewInfo);
        }
    }

    /**
     * Static counterpart of loadViewInfos. It needs only a Context and does not touch any instance
     * field.
     */
    public static ArrayList<ViewInfo> getShareInfos(String type, boolean isSort, Context context) {

        ArrayList<ViewInfo> list = new ArrayList<ViewInfo>();
        Resources res = context.getResources();
        addShareInfos(list, type, res);


        // CompareTime puts the newest use first. It parses each entry's time with Long.parseLong,
        // so a null or non-numeric time throws NumberFormatException here.
        if (list.size() >= 0)
            Collections.sort(list, new CompareTime());

        // isSort filters rather than reorders. An entry is kept if its package is installed or,
        // failing that, if its platform's package name is null or empty. The time order from the
        // sort above is preserved.
        if (isSort) {
            ArrayList<ViewInfo> tempList = new ArrayList<ViewInfo>();
            for (ViewInfo info : list) {
                if (isPackageInstalled(context, info.getPlatform().getPackageName())) {
                    tempList.add(info);
                } else if (TextUtils.isEmpty(info.getPlatform().getPackageName())) {
                    tempList.add(info);
                }
            }
            list = tempList;
        }

        return list;
    }

    /**
     * Makes the share table hold exactly one row per default share name: it inserts missing names
     * and deletes rows whose name is no longer a default. If no name is missing or obsolete, it
     * returns without changing the table.
     */
    public static void syncShareTable() {
        shareTable = ShareDatabaseTool.getInstance().getTable(ShareDatabaseTool.CommunityDBTable.ShareTable);
        // Every default is checked against every row by share name, in both directions: first to
        // find missing names, then obsolete rows.
        ArrayList<ShareBean> tableList = (ArrayList<ShareBean>) shareTable.query(null);
        ArrayList<ShareBean> insertShareList = new ArrayList<ShareBean>();
        ArrayList<ShareBean> deleteShareList = new ArrayList<ShareBean>();
        for (ShareBean shareBean : defaultShares) {
            boolean isInsertBean = true;

            for (ShareBean tablebean : tableList) {
                if (shareBean.getShareName().equals(tablebean.getShareName())) {
                    isInsertBean = false;
                    break;
                }
            }
            if (isInsertBean) {
                insertShareList.add(shareBean);
            }
        }
        for (ShareBean tablebean : tableList) {
            boolean isDeleteBean = true;
            for (ShareBean shareBean : defaultShares) {
                if (tablebean.getShareName().equals(shareBean.getShareName())) {
                    isDeleteBean = false;
                    break;
                }
            }
            if (isDeleteBean) {
                deleteShareList.add(tablebean);
            }
        }

        // Returning early here avoids any write when the table already matches the defaults.
        if (insertShareList.isEmpty() && deleteShareList.isEmpty())
            return;

        // Inserts run before deletes, and deletes go by the row's id rather than its name.
        for (ShareBean shareBean : insertShareList) {
            shareTable.insert(shareBean);
        }

        for (ShareBean shareBean : deleteShareList) {
            shareTable.delete(shareBean.getId());
        }
    }

    /**
     * Returns true when the package manager finds the package. NameNotFoundException is printed
     * and gives false.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The same lookup as isPackageInstalled, but it uses this view's stored context; loadViewInfos
     * relies on it.
     */
    private boolean isInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * The platform is compared by enum identity and the type ignoring case, so type "Emoticon"
     * matches a default whose type is "emoticon".
     */
    private static boolean matchesDefault(SharePlatforms sharePlatform, String type) {

        for (ShareBean shareBean : defaultShares) {
            if (shareBean.getType().equalsIgnoreCase(type) && sharePlatform == shareBean.getPlatform()) {
                return true;
            }
        }
        return false;
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        setGridColumnNums(numColumns);
        setPadding(0, 0, 0, 0);
    }

    /**
     * Fills and returns the viewInfos field using the same query, sort and installed filter as
     * getShareInfos.
     */
    public ArrayList<ViewInfo> loadViewInfos(final String type, boolean isSort, boolean isForList) {
        viewInfos = new ArrayList<ViewInfo>();

        Resources res = getResources();
        addShareInfos(viewInfos, type, res);


        if (viewInfos != null && viewInfos.size() >= 0)
            Collections.sort(viewInfos, new CompareTime());
        if (isSort) {
            ArrayList<ViewInfo> tempList = new ArrayList<ViewInfo>();
            for (ViewInfo info : viewInfos) {
                if (isInstalled(info.getPlatform().getPackageName())) {
                    tempList.add(info);
                } else if (TextUtils.isEmpty(info.getPlatform().getPackageName())) {
                    tempList.add(info);
                }
            }
            viewInfos = tempList;
        }
        return viewInfos;
    }

    public void showList(final String type, boolean isSort) {
        showListWithIntent(type, isSort, false);
    }

    public void showListWithIntent(final String type, boolean isSort, boolean isForList) {

        // The loaded list is processed below before it reaches the adapter.
        viewInfos = loadViewInfos(type, isSort, isForList);



        if (viewInfos != null && viewInfos.size() >= 0) {
            // Probes for activities that accept ACTION_ATTACH_DATA with an image type. The probe
            // only checks whether either gallery LockScreen activity is present.
            Intent tempIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            tempIntent.putExtra("mimeType", "image/*");
            Uri uri = Uri.fromFile(new File(""));
            tempIntent.setDataAndType(uri, "image/*");
            PackageManager packageManager = getContext().getPackageManager();
            List<ResolveInfo> sharePlatformss = packageManager.queryIntentActivities(tempIntent, 0);

            ResolveInfo rInfo = null;

            for (ResolveInfo rs : sharePlatformss) {
                if (rs.activityInfo.name.toString().equals("com.android.gallery3d.app.LockScreen")
                        || rs.activityInfo.name.toString().equals("com.sec.android.gallery3d.app.LockScreen")) {
                    rInfo = rs;
                }
            }

            // With neither LockScreen activity present, the wallpaper entry is removed; if several
            // entries had that platform, only the last one found is removed.
            if (rInfo == null) {
                ViewInfo tempInfo = null;
                for (ViewInfo info : viewInfos) {
                    if (info.getPlatform() == SharePlatforms.CHANGE_WALLPAGER_SCREEN) {
                        tempInfo = info;
                    }
                }

                if (tempInfo != null) {
                    viewInfos.remove(tempInfo);
                }
            }
            // The SAVE entry is added after sorting, so it always sits at position 0 and its unset
            // time never reaches CompareTime.
            ViewInfo info = new ViewInfo();
            info.setPlatform(SharePlatforms.SAVE);
            info.setType("emoticon");
            info.setTitle("save");
            viewInfos.add(0, info);

            final CommunityListViewAdapter adapter = new CommunityListViewAdapter(viewInfos, context, type, ShareSupportType.FormatType.notFormat);
            setAdapter(adapter);

            setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Only rows whose tag is an adapter ViewHolder are handled; other views are
                    // ignored.
                    if (view.getTag() instanceof CommunityListViewAdapter.ViewHolder) {
                        CommunityListViewAdapter.ViewHolder holder = (CommunityListViewAdapter.ViewHolder) view
                                .getTag();
                        ViewInfo info = holder.viewInfo;
                        // The listener runs first, and the usage update below happens whether or
                        // not a listener is set.
                        if (clickListener != null)
                            clickListener.onItemClicked(parent, view, position, id,
                                    info, adapter);
                        // For example, an entry with count 3 is written back with count 4. A SAVE
                        // click writes count 1 with type "emoticon".
                        ShareBean shareDataBean = new ShareBean();
                        shareDataBean.setPlatform(info.getPlatform());
                        shareDataBean.setType(info.getType().toString());
                        shareDataBean.setCount(info.getCount() + 1);
                        // The time is stored as the decimal string of epoch milliseconds that
                        // CompareTime parses, so this platform sorts first on the next load.
                        shareDataBean.setTime(new Date(System.currentTimeMillis()).getTime() + "");
                        shareTable.update(shareDataBean);
                    }
                }
            });
        }
    }

    /**
     * Replaces the parent's height spec with an AT_MOST spec of a fixed large size. The grid's
     * height then comes from its rows rather than from the height it was offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(0x1fffffff, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setGridColumnNums(int numColumns) {
        setNumColumns(numColumns);
    }

    public void setOnClickHListViewListener(onClickEvent listener) {
        clickListener = listener;
    }

    /**
     * Loads with isSort true, so platforms without an installed app are dropped.
     */
    public void setTypeForList(String arg) {
        showListWithIntent(arg, true, true);
    }

    public static enum EntryShareType {
        albumEmoticon,
        emoticon
    }

    /**
     * Receives the clicked entry and the adapter, before the click's usage count is recorded.
     */
    public interface onClickEvent {
        void onItemClicked(AdapterView<?> parent, View view, int position,
                           long id, ViewInfo info, CommunityListViewAdapter adapter);
    }

    /**
     * Orders entries by use count, highest first.
     */
    private static class CompareClick implements Comparator<ViewInfo> {
        @Override
        public int compare(ViewInfo arg0, ViewInfo arg1) {
            if (arg0.getCount() > arg1.getCount()) {
                return -1;
            } else if (arg0.getCount() == arg1.getCount()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Orders entries by parsed time, larger first; for example, "200" sorts before "100". It
     * compares directly instead of subtracting, so large values cannot overflow the result.
     */
    private static class CompareTime implements Comparator<ViewInfo> {
        @Override
        public int compare(ViewInfo arg0, ViewInfo arg1) {

            long arg0Time = Long.parseLong(arg0.getTime());
            long arg1Time = Long.parseLong(arg1.getTime());
            if (arg0Time > arg1Time) {
                return -1;
            } else if (arg0Time == arg1Time) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}

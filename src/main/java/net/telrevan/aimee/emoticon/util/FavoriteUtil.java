/*
 * Keeps an in-memory cache of favorite items, held in the static favoriteItems list, in step with
 * the server through four requests: fetch all, check a set of resource numbers, cancel and add.
 * Each method builds a parameter map and sends it through MCRequestClient with a 5-second timeout.
 * Its listener checks for one expected status code before changing the shared list, then reports
 * to the optional OnCallback. findFavorite looks up cached items by ResNumber, both to avoid
 * duplicates and to get the FavoriteUID that cancelFavorite needs. A favorite can only be
 * cancelled after fetch, check or add has cached it.
 */
package net.telrevan.aimee.emoticon.util;

import android.content.Context;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.entitys.responsebean.AddFavorite;
import net.telrevan.aimee.emoticon.entitys.responsebean.CancelFavorite;
import net.telrevan.aimee.emoticon.entitys.responsebean.GetAllFavorites;
import net.telrevan.aimee.emoticon.entitys.responsebean.Item;
import net.telrevan.aimee.nio.MCRequestClient;
import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.aimee.set.operators.UserInfoManager;

public class FavoriteUtil {
    //在内存缓存收藏
    public static final List<Item> favoriteItems = new ArrayList<>();

    //获取收藏并缓存未缓存过的
    public static void fetchAllFavorites(final Context context, int marker, int maxItemCount, int themeId, final OnCallback callback) {
        // Each parameter is sent only when meaningful: themeId must be positive, while marker and
        // maxItemCount may be zero. For example, themeId 0, marker 0 and maxItemCount -1 send only
        // marker=0.
        Map<String, String> paramsMap = new HashMap<>();
        if (themeId > 0)
            paramsMap.put("themeid", themeId + "");
        if (marker >= 0)
            paramsMap.put("marker", marker + "");
        if (maxItemCount >= 0)
            paramsMap.put("maxItemCount", maxItemCount + "");
        MCRequestClient.builder().
                withConstants(NIConstants.get_all_favorites).
                addParasMap(paramsMap).
                timeout(5 * 1000).
                listener(new BaseReqListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // The response object is cast directly, so the request type must yield a
                        // GetAllFavorites.
                        GetAllFavorites allFavorites = (GetAllFavorites) o;
                        handleFavoritesList(allFavorites);
                    }

                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                        if (callback != null)
                            callback.onFail(serverErrorTypes);
                    }

                    public void handleFavoritesList(GetAllFavorites data) {
                        // Only status 18008 counts as success; any other code goes to the
                        // ERROR_DATA failure.
                        if (data.StatusCode == 18008) {
                            // Items are merged rather than replaced. Cached entries keep their
                            // existing object, and only ResNumbers not yet cached are appended.
                            // With cache [A] and response [A, B], the cache becomes [A, B] and the
                            // original A is kept.
                            for (Item item : data.Items) {
                                if (findFavorite(item.ResNumber) == null)
                                    favoriteItems.add(item);
                            }
                            if (callback != null) {
                                // Both success hooks fire, the no-argument one first. The list
                                // passed is the full server response, including items that were
                                // already cached.
                                callback.onSucess();
                                callback.onSucess(data.Items);
                            }
                        } else {
                            if (callback != null)
                                callback.onFail(ServerErrorTypes.ERROR_DATA);
                        }
                    }
                }).
                build().startRequest();
    }

    /**
     * Only onFail must be implemented; the two onSucess overloads are no-ops, so callers override
     * only the one they need.
     */
    public static abstract class OnCallback {
        public abstract void onFail(ServerErrorTypes serverErrorTypes);

        public void onSucess() {
        }

        public void onSucess(List<Item> items) {
        }
    }


    /**
     * Linear search in list order that returns the first item with the same ResNumber, or null if
     * none is cached.
     */
    private static Item findFavorite(String resnumber) {
        for (Item item : favoriteItems)
            if (item.ResNumber.equals(resnumber))
                return item;
        return null;
    }

    //全部已缓存时不请求服务器，只缓存还不存在的。
    public static void checkFavorites(final Context context, final List<String> resnumbers, final boolean isTheme, final OnCallback callback, boolean isAsync) {
        //判断是否登录
        if (!UserInfoManager.instance().isLogin()) {
            // Without a login, no request is sent and the callback gets ERROR_OTHER. This path
            // calls the callback without a null check.
            callback.onFail(ServerErrorTypes.ERROR_OTHER);
            return;
        }

        // If every requested ResNumber is already cached, success is reported with no server call.
        // An empty list also takes this path, because the loop never clears the flag.
        boolean allCached = true;
        for (String resnumber : resnumbers)
            if (findFavorite(resnumber) == null) {
                allCached = false;
                break;
            }
        if (allCached) {
            callback.onSucess();
            return;
        }

        Map<String, String> paramsMap = new HashMap<>();
        // Joins the numbers with commas and then drops the trailing comma, so ["a", "b"] becomes
        // "a,b".
        StringBuffer sbResnumbers = new StringBuffer();
        for (String resnumber : resnumbers) {
            sbResnumbers.append(resnumber);
            sbResnumbers.append(",");
        }
        if (!resnumbers.isEmpty())
            sbResnumbers.deleteCharAt(sbResnumbers.length() - 1);
        paramsMap.put("resnumbers", sbResnumbers.toString());

        MCRequestClient.builder().
                withConstants(NIConstants.check_favorites).
                addParasMap(paramsMap).
                isSync(isAsync).
                timeout(5 * 1000).
                listener(new BaseReqListener() {
                    @Override
                    public void onSuccess(Object o) {
                        GetAllFavorites allFavorites = (GetAllFavorites) o;
                        handleCheckResult(allFavorites);
                    }

                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                        if (callback != null)
                            callback.onFail(serverErrorTypes);
                    }

                    public void handleCheckResult(GetAllFavorites data) {
                        // Here the success status is 18014, unlike the 18008 used by
                        // fetchAllFavorites.
                        if (data.StatusCode == 18014) {
                            for (Item item : data.Items) {
                                // Only items with a nonzero Type that are not yet cached are
                                // stored. Each is given ThemeID "1" for a theme or "2" otherwise,
                                // and CoreID "5", matching what addFavorite stores.
                                if (item.Type != 0 && findFavorite(item.ResNumber) == null) {
                                    item.ThemeID = isTheme ? "1" : "2";
                                    item.CoreID = "5";
                                    favoriteItems.add(item);
                                }
                            }
                            // Only the no-argument onSucess is called here; the list overload is
                            // never invoked by this method.
                            if (callback != null)
                                callback.onSucess();
                        } else {
                            if (callback != null)
                                callback.onFail(ServerErrorTypes.ERROR_DATA);
                        }
                    }
                }).
                build().startRequest();
    }


    public static void cancelFavorite(final Context context, final String resnumber, final OnCallback callback, boolean isAsync) {
        Map<String, String> paramsMap = new HashMap<>();

        // The cached item supplies the FavoriteUID the server needs. An uncached resource is
        // treated as already cancelled: success is reported and no request is sent.
        final Item item = findFavorite(resnumber);
        if (item == null) {
            if (callback != null)
                callback.onSucess();
            return;
        }

        // A single UID is sent under the plural key FavoriteUIDs.
        paramsMap.put("FavoriteUIDs", item.FavoriteUID);


        MCRequestClient.builder().
                withConstants(NIConstants.cancel_favorite).
                addParasMap(paramsMap).
                isSync(isAsync).
                timeout(5 * 1000).
                listener(new BaseReqListener() {
                    @Override
                    public void onSuccess(Object o) {
                        CancelFavorite allFavorites = (CancelFavorite) o;
                        handleCancelResult(allFavorites);
                    }

                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                        if (callback != null)
                            callback.onFail(serverErrorTypes);
                    }

                    public void handleCancelResult(CancelFavorite data) {
                        //sessionID验证
                        if (data != null && data.StatusCode == -100) {
                            LogOutManager.getInstance().userLogOut(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1));
                            return;
                        }
                        // Status 18007 removes the exact Item object found before the request, by
                        // reference.
                        if (data != null && data.StatusCode == 18007) {
                            favoriteItems.remove(item);
                            if (callback != null)
                                callback.onSucess();
                        } else {
                            if (callback != null)
                                callback.onFail(ServerErrorTypes.ERROR_DATA);
                        }
                    }
                }).
                build().startRequest();
    }

    public static void addFavorite(final Context context, final String resnumber, final boolean isTheme, final OnCallback callback) {
        Map<String, String> paramsMap = new HashMap<>();
        // The themeID parameter uses the same "1"/"2" mapping later stored in the cached item's
        // ThemeID.
        paramsMap.put("themeID", isTheme ? "1" : "2");
        paramsMap.put("resnumber", resnumber);
        MCRequestClient.builder().
                withConstants(NIConstants.add_favorite).
                addParasMap(paramsMap).
                timeout(5 * 1000).
                listener(new BaseReqListener() {
                    @Override
                    public void onSuccess(Object o) {
                        AddFavorite favorite = (AddFavorite) o;
                        handleAddResult(favorite);
                    }

                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                        if (callback != null)
                            callback.onFail(serverErrorTypes);
                    }

                    public void handleAddResult(AddFavorite data) {
                        //sessionID验证
                        if (data != null && data.StatusCode == -100) {
                            LogOutManager.getInstance().userLogOut(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1));
                            return;
                        }
                        // Both 18005 and -18030 are treated as success. The cached item is then
                        // built from the response's FavoriteUID and Url.
                        if (data != null && (data.StatusCode == 18005 || data.StatusCode == -18030)) {
                            Item item = new Item();
                            item.CoreID = "5";
                            item.ResNumber = resnumber;
                            item.FavoriteUID = data.FavoriteUID;
                            item.Url = data.Url;
                            if (isTheme)
                                item.ThemeID = "1";
                            else
                                item.ThemeID = "2";
                            // Inserted at index 0, so the newest addition comes first. There is no
                            // findFavorite check here, so adding an already cached resnumber
                            // leaves two entries for it.
                            favoriteItems.add(0, item);
                            if (callback != null)
                                callback.onSucess();
                        } else {
                            if (callback != null)
                                callback.onFail(ServerErrorTypes.ERROR_DATA);
                        }
                    }
                }).build().startRequest();
    }
}

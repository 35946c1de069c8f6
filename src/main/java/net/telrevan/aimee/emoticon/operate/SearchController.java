/*
 * Wraps DataManager requests for search hot words, search filter suggestions and emoticon search
 * results, and keeps the recent emoticon search words in shared preferences as JSON. Hot-word and
 * filter lookups turn a server failure into a null list for the caller's listener. An emoticon
 * search wraps each returned resource in an item bean and records the search word in the history.
 * For a logged-in user it then checks which charged items are paid and runs the favourite lookup
 * before handing the list to the EmoticonOnCallBack. The history helpers are static and share one
 * preference key, so they work without the singleton.
 */
package net.telrevan.aimee.emoticon.operate;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import com.raltanor.datas.entities.local.HotWordEntity;
import com.raltanor.datas.entities.local.SearchFilterEntity;
import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.datas.entities.remote.Item;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.entities.remote.SearchGetResourcesBean;
import com.raltanor.datas.listeners.OnGetEmoticonResourcePaidListener;
import com.raltanor.datas.listeners.OnGetHotWordListListener;
import com.raltanor.datas.listeners.OnGetSearchFilterListListener;
import com.raltanor.datas.listeners.SearchBeansByContentListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;
import net.telrevan.aimee.emoticon.entitys.client_bean.RecentSearchWords;
import net.telrevan.aimee.emoticon.entitys.clientbean.SearchHistoryBean;
import net.telrevan.aimee.emoticon.listenerinterface.EmoticonOnCallBack;
import net.telrevan.aimee.emoticon.util.FavoriteUtil;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.config.SharedPreferencesManager;

public class SearchController {

    /**
     * Caller type codes; nothing in this class reads them.
     */
    public final static int NewChangeBodyFragmentType = 0;
    public final static int SearchActivityType = 1;
    public final static int EmoticonSearchActivityType = 2;
    /**
     * Type IDs for comic and emoticon; the hot-word and filter methods pass their typeID straight
     * through to DataManager.
     */
    public final static int comicTypeID = 1;
    public final static int emoticonTypeID = 2;
    /**
     * Page size sent with every content search, so each pageNum asks for up to 50 results.
     */
    public final static int pageCount = 50;
    private static SearchController instance;
    public final int MAX_SEARCH_CONTENT_LENGTH = 30;
    /**
     * Attach to a search field so typed text is cut at 30 characters.
     */
    public InputFilter[] filters = {new InputFilter.LengthFilter(MAX_SEARCH_CONTENT_LENGTH)};

    public SearchController() {

    }

    /**
     * Created lazily on first call; the constructor is public, so other instances can also exist,
     * and the static history methods need none.
     */
    public static SearchController getInstance() {
        if (instance == null) {
            instance = new SearchController();
        }
        return instance;
    }

    /**
     * Asks DataManager for hot words of the given type; the literal true is passed unchanged as
     * its second argument.
     */
    public void getHotwordListBeans(Context context, int typeID, final IHotWordsListListener listener) {
        DataManager.Inst(context).getSearchHotWordList(context, true, typeID, new OnGetHotWordListListener() {
            @Override
            public void OnSuccess(List<HotWordEntity> list) {
                // The listener is optional; with none, the result is dropped.
                if (listener != null)
                    listener.complete((List<HotWordEntity>) list);
            }

            @Override
            public void OnFaild(ServerErrorTypes serverErrorTypes) {

                // Failure is reported as a null list, so callers must tell null (failed) from an
                // empty list.
                if (listener != null)
                    listener.complete(null);
            }
        });
    }

    /**
     * Fetches filter suggestions for the typed word, with the same null-on-failure contract as the
     * hot-word lookup.
     */
    public void getSearchListBeans(Context context, int typeID, String word, final ISearchListListener listener) {

        DataManager.Inst(context).getSearchFilterList(context, typeID, word, true, new OnGetSearchFilterListListener() {
            @Override
            public void OnSuccess(List<SearchFilterEntity> list) {
                if (listener != null)
                    listener.complete(list);
            }

            @Override
            public void OnFaild(ServerErrorTypes serverErrorTypes) {
                if (listener != null)
                    listener.complete(null);
            }
        });
    }

    public interface ISearchListListener {
        void complete(List<SearchFilterEntity> list);
    }

    public interface IHotWordsListListener {
        void complete(List<HotWordEntity> list);
    }


    /**
     * Turns the stored words into history beans, newest first, each with an empty time; a missing
     * or unreadable history gives an empty list, never null.
     */
    public ArrayList<SearchHistoryBean> getSearchHistoryEmoticon() {
        ArrayList<SearchHistoryBean> recentSearch = new ArrayList<SearchHistoryBean>();

        List<String> resRecentSearch = getRecentSearchWord();
        if (resRecentSearch != null) {
            for (String word : resRecentSearch) {
                SearchHistoryBean bean = new SearchHistoryBean();
                bean.setName(word);
                bean.setTime("");
                recentSearch.add(bean);
            }
        }
        return recentSearch;
    }


    /**
     * 保存近期搜索memeno
     */

    public static void saveEmoticonRecentSearchWord(String searchTxt) {

        // Null or empty text is never stored.
        if (TextUtils.isEmpty(searchTxt)) {

            return;
        }


        List<String> searchHistoryeyword = getRecentSearchWord();

        if (searchHistoryeyword == null) {

            searchHistoryeyword = new ArrayList<String>();

        }
        // 判断该字符串是否存在过
        String str = null;
        for (Iterator iterator = searchHistoryeyword.iterator(); iterator
                .hasNext(); ) {
            String string = (String) iterator.next();
            // Matching ignores case, so the new spelling replaces the old one and moves to the
            // front: history ["cat","Dog"] plus "dog" becomes ["dog","cat"].
            if (string.equalsIgnoreCase(searchTxt)) {
                str = string;
                break;
            }
        }
        // 存在过,则先删除它
        if (str != null) {

            searchHistoryeyword.remove(str);
        }

        // 添加到第一个
        searchHistoryeyword.add(0, searchTxt);
        if (searchHistoryeyword.size() > 4) {

            for (int i = 4; i < searchHistoryeyword.size(); i++) {

                searchHistoryeyword.remove(i);

            }
        }


        RecentSearchWords recentSearchWords = new RecentSearchWords();
        recentSearchWords.list = searchHistoryeyword;


        String strData = Util.toJSONString(recentSearchWords);
        // Stored as JSON under the same key getRecentSearchWord reads, replacing the whole
        // previous history.
        SharedPreferencesManager.getInstance().putString("searchHistoryEmoticon", strData);


    }

    /**
     * Writes null to the history key; any exception from the write is caught and logged.
     */
    public static void clearEmoticonRecentSearchWord() {
        try {
            SharedPreferencesManager.getInstance().putString("searchHistoryEmoticon", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Synchronized on the class, so concurrent reads of the stored history run one at a time.
     */
    public synchronized static List<String> getRecentSearchWord() {

        List<String> searchTxt = new ArrayList<String>();


        String strHistory = SharedPreferencesManager.getInstance().getString(
                "searchHistoryEmoticon", "");
        try {
            RecentSearchWords words = Util.parseObject(strHistory,
                    RecentSearchWords.class);
            // A parse that yields null gives an empty list; a parse that throws is caught, logged
            // and also ends in an empty list.
            if (words == null) {

                return searchTxt;

            }
            // This list can be null if the stored JSON has none; getSearchHistoryEmoticon and the
            // save method both check for null.
            return words.list;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return searchTxt;

    }


    /**
     * Runs a paged content search with pageCount results per page; packageName is the search text
     * and goes into the history only once the request succeeds.
     */
    public void getSearchBeansByContentEmoticon(final Context activity, int searchType, int pageNum, final String packageName, String gender, String emotionlist, String searchTypeStr, final EmoticonOnCallBack listener) {

        DataManager.Inst(activity).getSearchBeansInfoByContent(activity, searchType, pageNum, pageCount, packageName, gender, emotionlist, searchTypeStr, new SearchBeansByContentListener() {
            @Override
            public void complete(SearchGetResourcesBean res) {
                // The word is recorded on every successful search, even when no resources come
                // back.
                saveEmoticonRecentSearchWord(packageName);
                List<EmoticonItemBean> beans = new ArrayList<EmoticonItemBean>();
                List<ResourceLst> list = res.ResourceLst;
                if (list != null) {
                    for (ResourceLst bean : list) {

                        EmoticonItemBean emoticonItemBean = new EmoticonItemBean();
                        DataList data = new DataList();
                        data.Price = null;
                        emoticonItemBean.dataList = null;
                        emoticonItemBean.resourceLst = bean;
                        emoticonItemBean.resourceLst.NeedPay = bean.NeedPay;
                        // Free items start as paid; every other item starts unpaid, and charged
                        // ones may then be updated by the paid check in getEmoticonBeen.
                        emoticonItemBean.resourceLst.isPaid = bean.NeedPay == ETransformUtil.payFree ? true : false;
                        // 2 = emoticon item
                        emoticonItemBean.type = 2;
                        beans.add(emoticonItemBean);
                    }
                }

                getEmoticonBeen(beans, activity, listener);
            }

            @Override
            public void onFaild(ServerErrorTypes err) {

                // Failure hands the listener null, not an empty list.
                backResult(null, listener);
            }
        });
    }

    /**
     * For a logged-in user, updates paid status and runs the favourite lookup before returning the
     * list; a guest gets the list as built.
     */
    private void getEmoticonBeen(final List<EmoticonItemBean> emoticonItemBeens, final Context activity, final EmoticonOnCallBack listener) {
        if (!UserInfoManager.isLogin()) {
            backResult(emoticonItemBeens, listener);
            return;
        }
        List<String> checkResourceIDs = new ArrayList<String>();
        final List<String> resIdsFavourite = new ArrayList<String>();
        if (emoticonItemBeens != null && emoticonItemBeens.size() > 0) {
            for (int i = 0; i < emoticonItemBeens.size(); i++) {
                EmoticonItemBean bean = emoticonItemBeens.get(i);
                if (bean.type == 2 && bean.resourceLst != null) {
                    // Only charged items go to the paid check, while every emoticon item goes to
                    // the favourite lookup, each identified by its resource Name.
                    if (bean.resourceLst.NeedPay == ETransformUtil.payCharge) {//需要付费的才检查是否付费
                        checkResourceIDs.add(bean.resourceLst.Name);
                    }
                    resIdsFavourite.add(bean.resourceLst.Name);
                }
            }
        }

        // The paid check and the favourite lookup run in sequence; on every path the listener gets
        // the same list once, so a failed check leaves isPaid as the search step set it.
        DataManager.Inst(activity).checkResourcePaid(checkResourceIDs, new OnGetEmoticonResourcePaidListener() {
            @Override
            public void OnSuccess(List<Item> items) {
                if (items != null) {


                    for (EmoticonItemBean bean : emoticonItemBeens) {

                        if (bean.type == 2 && bean.resourceLst != null) {

                            for (Item item : items) {
                                // Result items are matched to beans by ResNumber against Name,
                                // ignoring case; a later match for the same name overwrites an
                                // earlier one.
                                if (item.ResNumber.equalsIgnoreCase(bean.resourceLst.Name)) {
                                    bean.resourceLst.isPaid = item.Status;
                                }
                            }
                        }
                    }
                }

                // The favourite lookup's outcome never changes what is returned; both of its
                // callbacks pass the list on.
                FavoriteUtil.a(activity, resIdsFavourite, false, new FavoriteUtil.OnCallback() {
                    @Override
                    public void onSucess() {
                        backResult(emoticonItemBeens, listener);

                    }

                    @Override
                    public void onFail(ServerErrorTypes types) {
                        backResult(emoticonItemBeens, listener);
                    }
                }, false);
            }

            @Override
            public void OnFaild(ServerErrorTypes serverErrorTypes) {
                FavoriteUtil.a(activity, resIdsFavourite, false, new FavoriteUtil.OnCallback() {
                    @Override
                    public void onSucess() {
                        backResult(emoticonItemBeens, listener);


                    }

                    @Override
                    public void onFail(ServerErrorTypes types) {
                        backResult(emoticonItemBeens, listener);
                    }
                }, false);
            }
        }, activity);
    }

    /**
     * The listener is called without a null check here, unlike in the hot-word and filter methods,
     * so callers must supply one.
     */
    private void backResult(List<EmoticonItemBean> beans, EmoticonOnCallBack listener) {

        listener.a(beans);
    }

}

/*
 * Keeps a short list of recent emoticon search words in shared preferences, stored as JSON of
 * RecentSearchWords under the key searchHistoryEmoticon. Saving reads the current list, moves the
 * new word to the front and writes the whole list back. Reading parses that JSON, and
 * getSearchHistoryEmoticon wraps each word in a SearchHistoryBean.
 */
package net.telrevan.aimee.emoticon.operate;

import android.text.TextUtils;

import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.emoticon.entitys.client_bean.RecentSearchWords;
import net.telrevan.aimee.emoticon.entitys.clientbean.SearchHistoryBean;
import net.telrevan.config.SharedPreferencesManager;

public class EmoticonRequestManager {

    private static EmoticonRequestManager manager;


    private EmoticonRequestManager() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static EmoticonRequestManager instance() {
        if (manager == null) {
            manager = new EmoticonRequestManager();
        }
        return manager;
    }

    public static void saveEmoticonRecentSearchWord(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        List<String> resultList = getRecentSearchWord();
        // getRecentSearchWord can hand back a parsed list that is itself null, so an empty list
        // takes its place.
        if (resultList == null) {
            resultList = new ArrayList<String>();
        }
        String existWord = null;
        for (String s : resultList) {
            if (s.equalsIgnoreCase(word)) {
                existWord = s;
                break;
            }
        }

        // Drops a case-insensitive match first, so searching again moves the word up instead of
        // duplicating it: saving "Dog" over [cat, dog] gives [Dog, cat].
        resultList.remove(existWord);

        resultList.add(0, word);

        if (resultList.size() > 4) {
            for (int i = 4; i < resultList.size(); i++) {
                resultList.remove(i);
            }
        }
        String resultStr = null;
        RecentSearchWords words = new RecentSearchWords();
        words.list = resultList;
        resultStr = Util.toJSONString(words);
        SharedPreferencesManager.getInstance().putString("searchHistoryEmoticon", resultStr);
    }

    /**
     * Returns an empty list when nothing is stored or parsing throws; the exception is only
     * printed.
     */
    public static List<String> getRecentSearchWord() {
        synchronized (EmoticonRequestManager.class) {
            List<String> resultList = new ArrayList<String>();
            String jsonData = SharedPreferencesManager.getInstance().getString("searchHistoryEmoticon", "");
            try{
                RecentSearchWords words = Util.parseObject(jsonData, RecentSearchWords.class);
                if (words != null) {
                    resultList = words.list;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return resultList;
        }
    }

    public ArrayList<SearchHistoryBean> getSearchHistoryEmoticon() {
        ArrayList<SearchHistoryBean> list = new ArrayList<>();
        List<String> recentSearchWordList = getRecentSearchWord();
        if (recentSearchWordList != null) {
            for (String word: recentSearchWordList){
                SearchHistoryBean bean = new SearchHistoryBean();
                bean.setName(word);
                // The time is left empty; only the word order, newest first, carries over.
                bean.setTime("");
                list.add(bean);
            }
        }
        return list;
    }

}

/*
 * Keeps the current user's favorite emoticons in memory and mirrors them to a compressed JSON file
 * tagged with the user's id. getEmoticons loads the file lazily whenever the list is null or
 * empty, and falls back to an empty list, so it never returns null. setEmoticons, add and remove
 * rewrite the whole file after each change. add and remove use the field directly, so getEmoticons
 * or setEmoticons must have run first to give it a list.
 */
package net.telrevan.aimee.requestcachs;

import com.raltanor.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.changebody.constanst.PathConstanst;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;
import net.telrevan.aimee.emoticon.entitys.requestcachbeans.FavoriteLocalBean;
import net.telrevan.aimee.set.operators.UserInfoManager;

/**
 * 收藏表情的本地缓存
 */
public class FavoriteLocalUtil {

    private static FavoriteLocalUtil instance;
    private List<EmoticonItemBean> emoticons;

    public static FavoriteLocalUtil getInstance() {
        if (instance == null) {
            instance = new FavoriteLocalUtil();
        }
        return instance;
    }

    public List<EmoticonItemBean> getEmoticons() {
        // An empty list counts as not loaded, so each call made while it is empty reads the file
        // again.
        if (emoticons == null || emoticons.size() == 0) {
            emoticons = loadFromFile();
        }
        if (emoticons == null) {
            emoticons = new ArrayList<>();
        }
        return emoticons;
    }

    public boolean isFavorite(EmoticonItemBean item) {
        if (item == null || item.resourceLst == null)
            return false;
        for (EmoticonItemBean item1 : getEmoticons()) {
            // Favorites are matched by resource name here but by resource ID in remove.
            if (item1.resourceLst != null && item.resourceLst.Name.equals(item1.resourceLst.Name)) {
                return true;
            }
        }
        return false;
    }

    public void setEmoticons(List<EmoticonItemBean> emoticons) {
        this.emoticons = emoticons;
        saveToFile(emoticons);
    }

    public void add(EmoticonItemBean item) {
        // Inserts at the front so the newest favorite comes first; no duplicate check is made.
        emoticons.add(0, item);
        saveToFile(emoticons);
    }

    public void remove(EmoticonItemBean item) {
        if (item == null)
            return;
        for (int i = 0; i < emoticons.size(); i++) {
            // Only the first entry with the same ID is removed, and the file is written only when
            // one is found.
            if (item.resourceLst.ID == emoticons.get(i).resourceLst.ID) {
                this.emoticons.remove(i);
                saveToFile(emoticons);
                break;
            }
        }
    }

    private List<EmoticonItemBean> loadFromFile() {
        List<EmoticonItemBean> result = null;
        try {
            File file = new File(PathConstanst.favoritsPath);
            if (!file.exists() || file.isDirectory())
                return null;

            FileInputStream collectionFileReader = new FileInputStream(file);
            byte[] bs = Util.decompress(collectionFileReader);
            if (bs == null)
                return null;
            String jsonStr = new String(bs);
            FavoriteLocalBean favoriteLocalBean = Util.parseObject(jsonStr, FavoriteLocalBean.class);
            // A file saved for another user id is ignored, so getEmoticons then starts from an
            // empty list.
            if (favoriteLocalBean != null && favoriteLocalBean.userid == UserInfoManager.instance().getUserIntId()) {
                return favoriteLocalBean.emoticonItemBeanList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean saveToFile(List<EmoticonItemBean> emoticonItemBeanList) {
        if (emoticonItemBeanList == null)
            return false;
        FavoriteLocalBean favoriteLocalBean = new FavoriteLocalBean();
        favoriteLocalBean.userid = UserInfoManager.instance().getUserIntId();
        favoriteLocalBean.emoticonItemBeanList = emoticonItemBeanList;
        try {
            File file = new File(PathConstanst.favoritsPath);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdir();
            }
            if (!file.exists()) {
                file.createNewFile();
            } else {
                // When the path is a directory nothing is deleted here, and opening the output
                // stream below throws, so the method returns false.
                if (!file.isDirectory()) {
                    file.delete();
                    file.createNewFile();
                }
            }
            // Uses the platform default charset, as does new String in loadFromFile, so the bytes
            // round-trip on the same device.
            byte[] oldbs = Util.toJSONString(favoriteLocalBean).getBytes();
            byte[] nBs = Util.compress(oldbs);

            OutputStream fileWriter = new FileOutputStream(file);
            fileWriter.write(nBs);
            fileWriter.flush();
            fileWriter.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }


}

/*
 * Keeps the app's list of saved heads and the per-method ordering of head IDs, and turns a source
 * photo into the colour and mono face files that the renderer loads. Head records are loaded
 * lazily from a compressed JSON file and merged with older serialized files, which are deleted
 * after the merge. They are written back either at once or when checkNeedSaveHead finds the dirty
 * flag set. addHead produces face bytes and saves them under the head resource directory.
 * getHeadInfoByID checks that those files still exist, demotes a head's type when they are gone
 * and re-renders its icon, while subclasses supply the paths, limits and client provider used
 * throughout.
 */
package com.raltanor.renders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.raltanor.mcc.Animation;
import com.raltanor.mcc.CartoonMe;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.entities.HeadSrcItem;
import com.raltanor.renders.listeners.OnIconCacheListener;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.HeadInfoLocalBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONObject;

public abstract class BaseHeadManager {

    /**
     * Orders files by last-modified time, oldest first, so removeCache can delete from the front
     * of the sorted array.
     */
    private static class FileLastModifSort implements Comparator<File> {
        @Override
        public int compare(File file1, File file2) {
            if (file1.lastModified() > file2.lastModified()) {
                return 1;
            } else if (file1.lastModified() == file2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Trims a cache directory so that at most MAX_CACHED_COUNT() files remain, deleting the oldest
     * first. With 12 files and a limit of 10, T is 2 and the two oldest go; with fewer files than
     * the limit T is negative and nothing is deleted. A missing or unreadable directory gives a
     * null listing, and the result is true on both paths.
     */
    private boolean removeCache(String dirPath) {
        File root = new File(dirPath);
        File[] files = root.listFiles();
        if (files == null)
            return true;
        java.util.Arrays.sort(files, new FileLastModifSort());
        int T = files.length - MAX_CACHED_COUNT();
        for (int i = 0; i < T; i++) {
            files[i].delete();
        }
        return true;
    }

    /**
     * Suffix appended to a method name to form the Ecommerce key in headOrderMap;
     * clearEcommerceCache and removeALLOrdersbutE match any key containing it, which includes keys
     * built with EcommerceALLHeadTag.
     */
    public static final String EcommerceTag = "_e";
    public static final String EcommerceALLHeadTag = "_e_allhead";
    /**
     * Suffix for Group_EcommerceTag order keys; it holds no lowercase "_e", so code that separates
     * e-commerce keys checks for it apart from EcommerceTag.
     */
    public static final String Group_EcommerceTag = "Group_EcommerceTag";
    public static final String Group_EcommerceTag_ALLHead = "Group_EcommerceTag_AllHead";
    public static final String Emoticon = "_Emoticon";
    /**
     * Created on the first accepted put and set back to null by clearHeadGroupRoleMap, so readers
     * must allow for null.
     */
    private HashMap<Integer, String> headGroupRoleMap = null;
    /**
     * Single-entry attachment map built on demand by getDefaultHead.
     */
    private Map<String, String> DEFAULT_HEAD_ATTACH;
    /**
     * Maps an order key (a method name, possibly with a tag suffix) to the ordered list of head
     * IDs for it.
     */
    private Map<String, List<String>> headOrderMap;
    /**
     * Ensures the head resource directory exists. clientProvider() runs here, before any subclass
     * constructor body, so a subclass's implementation must not depend on fields that body sets.
     */
    protected BaseHeadManager(){
        headOrderMap = new HashMap();
        File headSrcFile = new File(clientProvider().headResPath());
        if (!headSrcFile.exists()) {
            headSrcFile.mkdirs();
        }
    }

    public abstract String DEFUALT_HEAD_RID();

    public abstract String DEFUALT_HEAD_RID_COLOR();

    public abstract Comparator<HeadInfoBean> getHeadInfoComparator();

    public abstract String DRESSING_RES_PATH();

    /**
     * Largest number of files removeCache leaves in the animation and template output directories.
     */
    public abstract int MAX_CACHED_COUNT();

    /**
     * checkOrderMapSize trims headOrderMap to one fewer entry than this value.
     */
    public abstract int HEAD_ORDER_MAP_LIMIT();

    /*****************
     * StarFaces
     ********************/
    public abstract String STAR_FACE_BUILDIN_PATH();

    public abstract String STAR_HeadCRes();

    public abstract String STAR_HeadMRes();

    public abstract String STAR_HeadCfg();

    public abstract String STAR_HeadThum();

    public abstract String STAR_HeadIcon();


    /**
     * In-memory head records; null means not loaded yet, and getHeadInfos or getHeadInfoByID fill
     * it on first use.
     */
    public ArrayList<HeadInfoBean> headInfoList;

    public List<HeadInfoBean> getHeadInfosValue() {
        return headInfoList;
    }

    public boolean isHeadGroupRoleMapNull() {
        return headGroupRoleMap == null;
    }

    public HashMap<Integer, String> getHeadGroupRoleMap() {
        return headGroupRoleMap;
    }

    /**
     * Returns an empty string, not null, when the map is absent or has no entry for the id.
     */
    public String getHeadGroupRoleMap(int id) {
        if (null != headGroupRoleMap && headGroupRoleMap.containsKey(id)) {
            return headGroupRoleMap.get(id);
        }
        return "";
    }

    protected abstract BaseClientProvider clientProvider();

    /**
     * Negative ids are ignored; the map is created on the first accepted put.
     */
    public void putHeadGroupRoleMap(int id, String url) {
        if (id < 0) {
            return;
        }
        if (headGroupRoleMap == null) {
            headGroupRoleMap = new HashMap<>();
        }
        headGroupRoleMap.put(id, url);
    }

    public void clearHeadGroupRoleMap() {
        if (headGroupRoleMap != null) {
            headGroupRoleMap.clear();
            headGroupRoleMap = null;
        }
    }

    public Map<String, List<String>> getHeadOrderMap() {
        return headOrderMap;
    }

    /**
     * Stores an order list under a key derived from the tag: Group_EcommerceTag appends its
     * suffix, Group_EcommerceTag_ALL uses one fixed key whatever the method, Ecommerce_ALL appends
     * EcommerceALLHeadTag, and Ecommerce appends EcommerceTag unless the method already contains
     * it. For method "walk" with Ecommerce the key is "walk_e"; for "walk_e" it stays "walk_e".
     * Any other tag stores under the bare method, and a null tag, or a null method in that last
     * case, stores nothing.
     */
    public void putHeadOrderMap(String method, List<String> orders, HeadTag headTag) {
        if (null == headTag) {
            return;
        }
        if (headTag.equals(HeadTag.Group_EcommerceTag)) {
            headOrderMap.put(method + Group_EcommerceTag, orders);
        } else if (headTag.equals(HeadTag.Group_EcommerceTag_ALL)) {
            headOrderMap.put(Group_EcommerceTag_ALLHead, orders);
        } else if (headTag.equals(HeadTag.Ecommerce_ALL)) {
            headOrderMap.put(method + EcommerceALLHeadTag, orders);
        } else if (headTag.equals(HeadTag.Ecommerce)) {
            if (method.contains(EcommerceTag)) {
                headOrderMap.put(method, orders);
            } else {
                headOrderMap.put(method + EcommerceTag, orders);
            }
        } else if (method != null) {
            headOrderMap.put(method, orders);
        }
    }

    /**
     * Looks up an order list with the same key rules as putHeadOrderMap, so a get with the same
     * method and tag finds what a put stored.
     */
    public List<String> getHeadOrderMap(String method, HeadTag headTag) {
        List<String> res = null;

        if (null == headTag) return res;
        if (headTag.equals(HeadTag.Group_EcommerceTag)) {

            res = headOrderMap.get(method + Group_EcommerceTag);
        } else if (headTag.equals(HeadTag.Group_EcommerceTag_ALL)) {
            res = headOrderMap.get(Group_EcommerceTag_ALLHead);
        } else if (headTag.equals(HeadTag.Ecommerce_ALL)) {
            res = headOrderMap.get(method + EcommerceALLHeadTag);
        } else if (headTag.equals(HeadTag.Ecommerce)) {

            if (method.contains(EcommerceTag)) {
                res = headOrderMap.get(method);
            } else {
                res = headOrderMap.get(method + EcommerceTag);
            }
        } else {

            if (method == null) {
                return null;
            }
            res = headOrderMap.get(method);
        }
        // Null IDs are stripped from the stored list itself, not a copy, so placeholders left by
        // checkCurrentOrder vanish from the map on the next read.
        if (null != res && res.size() > 0) {
            res.removeAll(Collections.singleton(null));
        }
        return res;
    }

    /**
     * Tests for a key using the suffix rules of putHeadOrderMap only for Group_EcommerceTag and
     * Ecommerce; every other tag checks the bare method. headTag must not be null here, unlike in
     * the get and put methods.
     */
    public boolean HeadOrderMapContans(String method, HeadTag headTag) {
        boolean res = false;
        if (headTag.equals(HeadTag.Group_EcommerceTag)) {
            res = headOrderMap.containsKey(method + Group_EcommerceTag);
        } else if (headTag.equals(HeadTag.Ecommerce)) {
            if (method.contains(EcommerceTag)) {
                res = headOrderMap.containsKey(method);
            } else {
                res = headOrderMap.containsKey(method + EcommerceTag);
            }
        } else if (headTag.equals(HeadTag.Emoticon)) {
            res = headOrderMap.containsKey(method);
        } else {
            if (method == null) {
                return false;
            }
            res = headOrderMap.containsKey(method);
        }
        return res;
    }

    /**
     * Trims headOrderMap to at most HEAD_ORDER_MAP_LIMIT() - 1 entries by dropping keys from the
     * end of the map's iteration order. With a limit of 10 and 12 entries, removeCount is 3; since
     * removeCount + removed stays 3, the threshold stays at 9, so the keys at positions 9, 10 and
     * 11 are collected. HashMap iteration order is not insertion order, so which keys go is not
     * tied to their age.
     */
    public void checkOrderMapSize() {
        if (headOrderMap.size() <= HEAD_ORDER_MAP_LIMIT() - 1) {
            return;
        }
        int removeCount = headOrderMap.size() - (HEAD_ORDER_MAP_LIMIT() - 1);
        Set<String> keys = headOrderMap.keySet();
        List<String> toRemove = new ArrayList<>();
        int size = keys.size();
        int removed = 0;
        int position = 0;
        for (String key : keys) {
            if (position++ < size - (removeCount + removed)) {
                continue;
            }
            if (removeCount <= 0) {
                break;
            }
            toRemove.add(key);
            removeCount--;
            removed++;
        }
        // Keys are removed after the loop because removing from the map while iterating its key
        // set would throw ConcurrentModificationException.
        for (String key : toRemove) {
            headOrderMap.remove(key);
        }
    }

    /**
     * Drops every order list whose key holds neither EcommerceTag nor Group_EcommerceTag, keeping
     * only e-commerce orders.
     */
    public void removeALLOrdersbutE() {
        List<String> toRemove = new ArrayList<>();
        if (headOrderMap == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : headOrderMap.entrySet()) {
            if (!entry.getKey().contains(BaseHeadManager.EcommerceTag) &&
                    !entry.getKey().contains(BaseHeadManager.Group_EcommerceTag)) {
                toRemove.add(entry.getKey());
            }
        }
        for (String k : toRemove) {
            if (headOrderMap.containsKey(k))
                headOrderMap.remove(k);
        }
    }

    /**
     * The reverse of removeALLOrdersbutE: drops every e-commerce and group e-commerce order and
     * also clears the group role map.
     */
    public void clearEcommerceCache() {
        List<String> toRemove = new ArrayList<>();
        if (headOrderMap == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : headOrderMap.entrySet()) {
            if (entry.getKey().contains(BaseHeadManager.EcommerceTag)) {
                toRemove.add(entry.getKey());
            }
            if (entry.getKey().contains(BaseHeadManager.Group_EcommerceTag)) {
                toRemove.add(entry.getKey());
            }
        }
        for (String k : toRemove) {
            if (headOrderMap.containsKey(k))
                headOrderMap.remove(k);
        }
        clearHeadGroupRoleMap();
    }


    /**
     * 读取头像的黑白和彩色资源
     *
     * @return FaceStoreItem
     **/
    public FaceStoreItem getFaceItem(String headUID) {
        // getHeadInfoByID may first demote the head's type if its files are missing, so the paths
        // read here belong to the type that survived that check. Either byte array is null when
        // its file cannot be read.
        HeadInfoBean headInfoBean = getHeadInfoByID(headUID);
        FaceStoreItem faceStoreItem = new FaceStoreItem();
        faceStoreItem.monoFaceSource = GetBytesOfFile(headInfoBean.mcgetAttachementPathM4CurrectHeadType());
        faceStoreItem.colorFaceSource = GetBytesOfFile(headInfoBean.mcgetAttachementPathC4CurrectHeadType());
        return faceStoreItem;
    }

    /**
     * 获得头像资源的inputstream
     *
     * @return InputStream or null
     **/
    public InputStream GetStreamOfFile(long id, boolean IsColor) {
        // The file is found by numeric id plus a colour or mono suffix in the head resource
        // directory; the caller owns the returned stream and must close it.
        String name = IsColor ? (id + "_C") : (id + "_M");
        File file = getTargetFile(String.format("%s/%s", clientProvider().headResPath(), name));
        if (file.exists()) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public byte[] GetBytesOfFile(String absPath) {
        InputStream input = null;
        // Paths under STAR_FACE_BUILDIN_PATH() name files inside the app's assets rather than on
        // disk, so they are opened through the AssetManager.
        if (null != absPath && absPath.startsWith(STAR_FACE_BUILDIN_PATH())) {
            try {
                input = clientProvider().getContext().getAssets().open(absPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            File file = getTargetFile(absPath);
            if (file != null && file.exists()) {
                try {
                    input = new FileInputStream(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Copies the stream in 1000-byte chunks until read returns -1; any open or read failure
        // ends with null.
        if (null != input) {
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream(1000);
                byte[] buffer = new byte[1000];
                int hasRead;
                while ((hasRead = input.read(buffer)) != -1) {
                    output.write(buffer, 0, hasRead);
                }
                input.close();
                output.close();
                return output.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    //获得Head Icon
    public Bitmap GetHeadIcon(String headUID) {
        Bitmap bmp = null;
        // Built-in star heads keep their icon in assets and are decoded from there; other heads
        // decode from a file, and a missing file or a failed decode gives null.
        HeadInfoBean headInfoBean = getHeadInfoByID(headUID);
        if (headInfoBean == null) {
            return null;
        }
        if (headInfoBean.headIconPath != null) {
            if(headInfoBean.headIconPath != null && headInfoBean.headIconPath.startsWith(STAR_FACE_BUILDIN_PATH())){
                try {
                    InputStream iconInput = clientProvider().getContext().getAssets().open(headInfoBean.headIconPath);
                    try {
                        return BitmapFactory.decodeStream(iconInput);
                    } finally {
                        iconInput.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                File headIconFile = new File(headInfoBean.headIconPath);
                if (headIconFile.exists()) {
                    bmp = BitmapFactory.decodeFile(headInfoBean.headIconPath);
                }
            }

        }
        return bmp;
    }

    /**
     * Creates a new empty file in the animation directory after trimming that directory with
     * removeCache. Names are the current millisecond time plus a four-digit random suffix, so 42
     * becomes "0042"; if the name exists another is tried, up to 11 attempts, and null is returned
     * if all are taken.
     */
    public File GetOutputAnimFileStream() {
        File dir = new File(clientProvider().animResPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        removeCache(clientProvider().animResPath());
        int tryCount = 0;
        do {
            int random = (int) (Math.random() * 1000.0);
            String suffix = String.format(Locale.ROOT, "%04d", random);
            String fileName = System.currentTimeMillis() + suffix;
            String path = String.format("%s/%s", clientProvider().animResPath(), fileName);
            File file = new File(path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return file;
            }
        } while (++tryCount <= 10);
        return null;
    }

    /**
     * Same naming and retry scheme as GetOutputAnimFileStream, applied to the template directory.
     */
    public File GetOutputTemplateFileStream() {
        File dir = new File(clientProvider().templatePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        removeCache(clientProvider().templatePath());
        int tryCount = 0;
        do {
            int random = (int) (Math.random() * 1000.0);
            String suffix = String.format(Locale.ROOT, "%04d", random);
            String fileName = System.currentTimeMillis() + suffix;
            String path = String.format("%s/%s", clientProvider().templatePath(), fileName);
            File file = new File(path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return file;
            }
        } while (++tryCount <= 10);
        return null;
    }

    /**
     * Matches by headUID, then deletes the head's files and removes it from the list; the break
     * ends the loop right after the removal so iteration never continues over the changed list.
     */
    public void deleteHead(HeadInfoBean headInfoBean) {
        for (HeadInfoBean headInfo : headInfoList) {
            if (headInfo.headUID.equals(headInfoBean.headUID)) {
                DeleteHeadAll(headInfoBean);
                headInfoList.remove(headInfoBean);
                break;
            }
        }
    }

    /**
     * IDs are "MCH_" followed by a random UUID, so each call gives a new ID.
     */
    public static String GetNewHeadUID() {
        return "MCH_" + UUID.randomUUID().toString();
    }

    /**
     * Lists attachment positions with a non-null value and always appends "face". For {hair: x,
     * hat: null} the result is [hair, face].
     */
    public static List<String> GetHasPos(Map<String, String> attachmentMap) {
        List<String> posList = new ArrayList<>();
        for (String pos : attachmentMap.keySet()) {
            if (attachmentMap.get(pos) != null) {
                posList.add(pos);
            }
        }
        posList.add("face");
        return posList;
    }

    /**
     * Reads the Male and Female indexes and shifts them down by one, so Male 3 and Female 0 give
     * ["2", "-1"]. Both keys must be present, else null; when neither value is positive the two
     * slots stay null but the array is still returned.
     */
    public static String[] GetHeadIndexFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            if (jsonObject.has("Male") && jsonObject.has("Female")) {
                String[] indexes = new String[2];
                int maleIndex = jsonObject.getInt("Male");
                int femaleIndex = jsonObject.getInt("Female");
                if (maleIndex > 0 || femaleIndex > 0) {
                    indexes[0] = String.valueOf(maleIndex - 1);
                    indexes[1] = String.valueOf(femaleIndex - 1);
                }
                return indexes;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //把旧的绝对路径换到当前的根目录下
    private String GetNewAbsPathFromOld(String oldPath) {
        // Rebases a stored path onto the current root: everything up to and including the first
        // occurrence of multiDir() is replaced by rootDir() + multiDir(), keeping the tail. Paths
        // without multiDir(), and null, come back unchanged.
        if (oldPath != null && oldPath.contains(clientProvider().multiDir())) {
            String subPath = oldPath.substring(oldPath.indexOf(clientProvider().multiDir()) + clientProvider().multiDir().length());
            oldPath = clientProvider().rootDir() + clientProvider().multiDir() + subPath;
        }
        return oldPath;
    }

    /**
     * Rewrites each head's saved picture and photo paths in place, so records saved under an older
     * root point at the current one.
     */
    public void CheckHeadInfoPath(List<HeadInfoBean> headInfos) {
        for (HeadInfoBean headInfo : headInfos) {
            headInfo.setSavePicPath(GetNewAbsPathFromOld(headInfo.getSavePicPath()));
            headInfo.setSaveheadPhotoPath(GetNewAbsPathFromOld(headInfo.getSaveheadPhotoPath()));
        }
    }

    private static boolean isInList(List<HeadInfoBean> headInfos, String headUID) {
        for (HeadInfoBean headInfo : headInfos) {
            if (headInfo.headUID.equals(headUID)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isInStrList(List<String> ids, String headUID) {
        for (String id : ids) {
            if (id != null && id.equals(headUID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes every file a head owns. The attachment map is reset first, then headType is set to
     * 0, 1 and 2 in turn because deleteHeadFace only reaches the paths and transform map of the
     * current type; headType is left at 2 afterwards.
     */
    public static void DeleteHeadAll(HeadInfoBean headInfoBean) {
        headInfoBean.attachmentMap = new HashMap<>();

        headInfoBean.headType = 0;
        deleteHeadFace(headInfoBean);
        headInfoBean.headType = 1;
        deleteHeadFace(headInfoBean);
        headInfoBean.headType = 2;
        deleteHeadFace(headInfoBean);

        // Deform and icon paths are set to null once their files are removed; the photo and
        // picture paths keep their values.
        if (null != headInfoBean.getDeformCheekPath()) {
            File deForm = new File(headInfoBean.getDeformCheekPath());
            if (deForm.exists())
                deForm.delete();
            headInfoBean.setDeformCheekPath(null);
        }

        if (null != headInfoBean.headIconPath) {
            File head = new File(headInfoBean.headIconPath);
            if (head.exists()) {
                head.delete();
            }
            headInfoBean.headIconPath = null;
        }
        if (null != headInfoBean.getSaveheadPhotoPath()) {
            File photoFile = new File(headInfoBean.getSaveheadPhotoPath());
            if (photoFile.exists())
                photoFile.delete();
        }
        if (null != headInfoBean.getSavePicPath()) {
            File lastFile = new File(headInfoBean.getSavePicPath());
            if (lastFile.exists()) {
                lastFile.delete();
            }
        }
    }

    /**
     * Acts on whatever headType is set: it empties that type's transform map and deletes its
     * colour and mono face files.
     */
    private static void deleteHeadFace(HeadInfoBean headInfoBean) {
        headInfoBean.mcsetTransMap4CurrectHeadType(new LinkedHashMap<String, Matrix>());
        if (headInfoBean.mcgetAttachementPathC4CurrectHeadType() != null) {
            File C = new File(headInfoBean.mcgetAttachementPathC4CurrectHeadType());
            if (C.exists()) {
                C.delete();
            }
        }
        if (headInfoBean.mcgetAttachementPathM4CurrectHeadType() != null) {
            File M = new File(headInfoBean.mcgetAttachementPathM4CurrectHeadType());
            if (M.exists()) {
                M.delete();
            }
        }
    }

    /**
     * Writes bytes to <headUID>_C (colour) or <headUID>_M (mono) in the head resource directory,
     * replacing earlier content, and returns that path; null when the path or file creation fails.
     * The file name depends only on the UID and colour flag, so every head type of one head uses
     * the same two names.
     */
    protected String SaveHeadFile(String headUID, byte[] scrBytes, boolean isC) {
        String fileName = isC ? (headUID + "_C") : (headUID + "_M");
        String path = String.format("%s/%s", clientProvider().headResPath(), fileName);
        File file = getTargetFile(path);
        if (file == null) {
            return null;
        }
        boolean exsit = file.exists();
        if (!exsit) {
            try {
                file.createNewFile();
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(scrBytes);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {

                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }


        return path;
    }

    /**
     * Builds the colour and mono face files from the head's source photo and stores their paths on
     * the current head type. Eye and mouth positions are mapped through the eye transform; with
     * useFaceKeyPoints the key points are flattened and, when there are any, passed to
     * MccUtil.ProcessImage, otherwise it is called without key points. Returns with nothing
     * changed if no source photo is available.
     */
    public void addHead(HeadInfoBean headInfoBean, boolean useFaceKeyPoints) {
        ByteArrayOutputStream monoOutput = new ByteArrayOutputStream();
        ByteArrayOutputStream colorOutput = new ByteArrayOutputStream();
        HeadSrcItem headSrcItem = FaceInfoUtil.GetHeadItemPhoto(headInfoBean);
        if (headSrcItem == null) {
            return;
        }
        headInfoBean.getGender();
        clientProvider().genderWoman();
        FaceStoreItem faceStoreItem = new FaceStoreItem();
        float[] eyeMouthPos = headInfoBean.getEyeMouthPos();
        Matrix eyeTransform = FaceInfoUtil.getEyeTransform(headInfoBean);
        // mapPoints rewrites the array in place, and the mapped floats are then truncated to ints
        // for the native call.
        eyeTransform.mapPoints(eyeMouthPos);
        int[] eyeMouthPoints = new int[eyeMouthPos.length];
        for (int i = 0; i < eyeMouthPos.length; i++) {
            eyeMouthPoints[i] = (int) eyeMouthPos[i];
        }
        List<CPoint> faceKeyPoints = headInfoBean.getFaceKeyPoints();
        if (faceKeyPoints == null) {
            faceKeyPoints = new ArrayList<>();
        }
        if (useFaceKeyPoints) {
            // Key points become a flat array [x0, y0, x1, y1, ...], so 3 points give 6 values.
            int keyCount = faceKeyPoints.size() * 2;
            float[] keyPos = new float[keyCount];
            int size = faceKeyPoints.size();
            for (int i = 0; i < size; i++) {
                int index = i * 2;
                keyPos[index] = faceKeyPoints.get(i).x;
                keyPos[index + 1] = faceKeyPoints.get(i).y;
            }
            // When the photo is rescaled below, the key points are mapped by the rescaling
            // transform instead, so eyeTransform is skipped for them here.
            if (!headInfoBean.needScaledBM) {
                eyeTransform.mapPoints(keyPos);
            }
            int[] keyPoints = new int[keyCount];
            for (int i = 0; i < keyCount; i++) {
                keyPoints[i] = (int) keyPos[i];
            }
            // Requires at least 33 key points, since index 32 is read. The source bitmap is
            // replaced by a rescaled copy and the old one recycled, then the key and eye-mouth
            // positions are mapped by the same transform so they match the new pixels.
            if (!faceKeyPoints.isEmpty() && headInfoBean.needScaledBM) {
                //用关键点中的双眼和嘴的位置缩放原图
                float[] eyeMouthKeyPos = {faceKeyPoints.get(13).x, faceKeyPoints.get(13).y, faceKeyPoints.get(32).x,
                        faceKeyPoints.get(32).y, faceKeyPoints.get(22).x, faceKeyPoints.get(22).y};
                Bitmap srcBitmap = headSrcItem.srcBitmap;
                headSrcItem.srcBitmap = FaceInfoUtil.GetScaledBitmap(srcBitmap,
                        FaceInfoUtil.getEyeTransform(eyeMouthKeyPos[0], eyeMouthKeyPos[1], eyeMouthKeyPos[2], eyeMouthKeyPos[3]));
                srcBitmap.recycle();
                Matrix scaledTransform = FaceInfoUtil.getEyeTransform(eyeMouthKeyPos[0], eyeMouthKeyPos[1], eyeMouthKeyPos[2], eyeMouthKeyPos[3]);
                scaledTransform.mapPoints(eyeMouthKeyPos);
                scaledTransform.mapPoints(keyPos);
                for (int i = 0; i < keyCount; i++) {
                    keyPoints[i] = (int) keyPos[i];
                }
                for (int i = 0; i < 6; i++) {
                    eyeMouthPoints[i] = (int) eyeMouthKeyPos[i];
                }
            }
            headInfoBean.coreVersion = 5;
            // No key points: the native call gets null key points and the head is flagged
            // isNewCoreOldRender.
            if (keyCount == 0) {
                headInfoBean.coreVersion = 5;
                headInfoBean.isNewCoreOldRender = true;
                MccUtil.ProcessImage(headSrcItem.srcBitmap, null, eyeMouthPoints, BaseSkinManager.SKIN_VALUE_DETECTED,
                        BaseSkinManager.SKIN_VALUE_THREE_POINTS, monoOutput, colorOutput);
            } else {
                MccUtil.ProcessImage(headSrcItem.srcBitmap, keyPoints, eyeMouthPoints, BaseSkinManager.SKIN_VALUE_DETECTED,
                        BaseSkinManager.SKIN_VALUE_THREE_POINTS, monoOutput, colorOutput);
                // adaptive[0] becomes the second face adapt point and adaptive[1] and adaptive[2]
                // scale factors. For age value 2 the offset is clamped first, so -40 becomes -25
                // and 30 becomes 25; subtracting 220 then gives -245 and -195.
                int[] adaptive = CartoonMe.faceCooAdaptiveWithAge(keyPoints, headInfoBean.ageType2NDAge());
                if (headInfoBean.ageType2NDAge() == 2) {
                    //限制偏移量在 -25 到 25 之间
                    int offset = adaptive[0];
                    if (Math.abs(offset) > 25) {
                        if (offset > 0) {
                            offset = 25;
                        } else {
                            offset = -25;
                        }
                    }
                    adaptive[0] = offset;
                }
                int[] adaptPoints = {0, 0};
                adaptPoints[1] = adaptive[0] - 220;
                headInfoBean.mcsetFaceAdaptPoints4CurrectHeadType(adaptPoints);
                // Percentages become factors, e.g. 95 gives 0.95; they are stored only when
                // ageType is above 2.
                float[] adapterScale = {adaptive[1] * 0.01F, adaptive[2] * 0.01F};
                if (headInfoBean.ageType > 2) {
                    headInfoBean.adapterScale = adapterScale;
                }
            }
        } else {
            // Without key points requested, processing runs on the photo alone and the head gets
            // the same flags as the empty key-point case.
            headInfoBean.coreVersion = 5;
            headInfoBean.isNewCoreOldRender = true;
            MccUtil.ProcessImage(headSrcItem.srcBitmap, null, null, BaseSkinManager.SKIN_VALUE_DETECTED,
                    BaseSkinManager.SKIN_VALUE_THREE_POINTS, monoOutput, colorOutput);
        }
        faceStoreItem.monoFaceSource = monoOutput.toByteArray();
        faceStoreItem.colorFaceSource = colorOutput.toByteArray();
        // A 16-bit RGB_565 copy of the photo is cached under the head's picture name, and both
        // bitmaps are recycled because neither is used again in this method.
        try {
            Bitmap cacheBitmap = headSrcItem.srcBitmap.copy(Bitmap.Config.RGB_565, false);
            PicCacheUtil.saveCachePic(clientProvider().getContext(), cacheBitmap, headInfoBean.getSavePicName());
            headSrcItem.srcBitmap.recycle();
            cacheBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The paths are attached to the current headType, so calling addHead after changing
        // headType fills that type's slots.
        headInfoBean.mcsetAttachementPathC4CurrectHeadType(SaveHeadFile(headInfoBean.headUID, faceStoreItem.colorFaceSource, true));
        headInfoBean.mcsetAttachementPathM4CurrectHeadType(SaveHeadFile(headInfoBean.headUID, faceStoreItem.monoFaceSource, false));
    }

    /**
     * Binds one head slot, named by AnimID, of the loaded animation. A head already loaded in the
     * render manager is only remapped to the slot. Otherwise its face bytes, saved transforms and
     * attachments are handed over, with attachments passed twice, once with the flag true and once
     * false. A null headUID fills the slot with the default head's attachments instead.
     */
    private void cacheLoadHead(RenderManager renderManager, String headUID, String AnimID, boolean isColor) {
        if (headUID != null) {

            if (renderManager.isHeadLoaded(headUID)) {
                renderManager.replaceLoadedHead(headUID, AnimID);
                return;
            }

            HeadInfoBean headInfoBean = getHeadInfoByID(headUID);
            FaceStoreItem faceStoreItem = getFaceItem(headUID);
            renderManager.setHeadSrc(faceStoreItem, headUID, AnimID);
            Map<String, Matrix> map = MatrixObject.CreateMap(headInfoBean.mcgetTransMap4CurrectHeadType());
            // An empty transform map is not passed on.
            if (!map.isEmpty()) {
                renderManager.setHeadTrans(map, headUID);
            }
            renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headUID, true);
            renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headUID, false);
            return;
        }

        renderManager.setHeadSrc(null, headUID, AnimID);
        renderManager.setHeadAttachmentsWithPath(getDefaultHead(), headUID, isColor);
    }

    /**
     * Rebuilt whenever it is missing or no longer holds exactly one entry, so a caller that
     * changed the returned map gets a fresh cheek-only map next time.
     */
    public Map<String, String> getDefaultHead() {
        if (DEFAULT_HEAD_ATTACH == null || DEFAULT_HEAD_ATTACH.size() != 1) {
            DEFAULT_HEAD_ATTACH = new LinkedHashMap<>();
            DEFAULT_HEAD_ATTACH.put("cheek", DEFUALT_HEAD_RID());
        }
        return DEFAULT_HEAD_ATTACH;
    }

    /**
     * Renders a head's icon through the render thread: the animation is set up with this head,
     * drawn to a transparent bitmap, saved as the head icon and passed to the listener inside the
     * render callback. isColor is handed to cacheHeadAnim as its built-in flag, so true loads
     * AnimID from assets.
     */
    public void cacheHeadIcon(final RenderManager renderManager, final String headUID, final String AnimID, final boolean isColor, final boolean isEditMode, final ImageView showView, final OnIconCacheListener listener) {
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glc, GLRenderTarget glrt) {
                cacheHeadAnim(renderManager, AnimID, isColor, isEditMode, headUID);
                Bitmap bitmap = renderManager.getBitmap(glc, glrt, 0, RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);
                saveHeadIcon(headUID, bitmap);
                if (listener != null) {
                    listener.onIconCached(bitmap);
                }
                if (showView != null) {
                    // ImageView changes are posted to the main handler because Android views may
                    // only be touched on the UI thread.
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The image is scaled to fit a 200-unit square and centred. For a
                            // 400x300 view, sx is 2 and sy 1.5, so the scale is 1.5 and the scaled
                            // size 300; dx is -50 and dy 0, and the translate by 50,0 centres it
                            // horizontally.
                            float sx = (float) showView.getWidth() / 200f;
                            float sy = (float) showView.getHeight() / 200f;
                            float scaleBase = Math.min(sx, sy);
                            float sw = 200f * scaleBase;
                            float sh = 200f * scaleBase;
                            float dx = (sw - showView.getWidth()) / 2f;
                            float dy = (sh - showView.getHeight()) / 2f;
                            Matrix matrix = new Matrix();
                            matrix.postScale(scaleBase, scaleBase);
                            matrix.postTranslate(-dx, -dy);
                            // The bitmap may have been recycled by the time this runs, so it is
                            // checked before being shown.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                showView.setImageBitmap(bitmap);
                                showView.setImageMatrix(matrix);
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Writes the icon as PNG to <headUID>_I in the head resource directory, records the path on
     * the head, then marks the head list for a later save. A null bitmap instead clears the
     * recorded path and deletes the old icon file.
     */
    public void saveHeadIcon(String headUID, Bitmap bmp) {
        String saveFileName;
        String path;
        if (headUID == null) {
            return;
        }
        HeadInfoBean headInfoBean = getHeadInfoByID(headUID);
        saveFileName = headUID + "_I";
        path = String.format("%s/%s", clientProvider().headResPath(), saveFileName);

        File file = getTargetFile(path);
        if (bmp == null) {
            if (headInfoBean != null) {
                headInfoBean.headIconPath = null;
            }
            if (file != null && file.exists()) {
                file.delete();
            }
            return;
        }

        if (file == null) {
            return;
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        OutputStream out;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (headInfoBean != null) {
            headInfoBean.headIconPath = path;
        }
        saveHeadInfos();
    }

    /**
     * 保存皮肤颜色
     *
     * @param scID 皮肤ID
     **/
    public void saveSkinColor(String headUID, int scID) {
        // The colour ID is set only in memory; it reaches disk with the record on the next full
        // save.
        if (headUID == null) {
            return;
        }
        HeadInfoBean headInfoBean = getHeadInfoByID(headUID);

        headInfoBean.skinColorID = (scID);
    }

    /**
     * Finds a head by ID and checks that the face files of its current type still exist before
     * returning it. A type-2 head missing either file drops to type 1, and the type-1 check then
     * runs in the same call, so missing files at both levels end at type 0. Any drop triggers a
     * fresh icon render with the built-in animation; if no render manager can be created the head
     * is returned without it.
     */
    public HeadInfoBean getHeadInfoByID(String id) {
        HeadInfoBean info;

        if (this.headInfoList == null) {
            headInfoList = getHeadInfos();
        }
        if (id == null || headInfoList == null) {
            return null;
        }
        for (HeadInfoBean headInfo : headInfoList) {
            if (headInfo.headUID.equals(id)) {

                //check anim res
                boolean needSetDefaultAnim = false;
                if (headInfo.headType == 2) {
                    String animCPath = headInfo.mcgetAttachementPathC4CurrectHeadType();
                    String animMPath = headInfo.mcgetAttachementPathM4CurrectHeadType();
                    if (!TextUtils.isEmpty(animCPath) && !TextUtils.isEmpty(animMPath)) {

                        File animCFile = new File(animCPath);
                        File animMFile = new File(animMPath);

                        if (animCFile.exists() && animMFile.exists()) {
                        } else {

                            headInfo.headType = 1;
                            needSetDefaultAnim = true;
                        }
                    } else {

                        headInfo.headType = 1;
                        needSetDefaultAnim = true;
                    }
                }
                if (headInfo.headType == 1) {
                    String animCPath = headInfo.mcgetAttachementPathC4CurrectHeadType();
                    String animMPath = headInfo.mcgetAttachementPathM4CurrectHeadType();
                    if (!TextUtils.isEmpty(animCPath) && !TextUtils.isEmpty(animMPath)) {

                        File animCFile = new File(animCPath);
                        File animMFile = new File(animMPath);

                        if (animCFile.exists() && animMFile.exists()) {

                        } else {

                            headInfo.headType = 0;
                            needSetDefaultAnim = true;
                        }
                    } else {

                        headInfo.headType = 0;
                        needSetDefaultAnim = true;
                    }
                }
                if (needSetDefaultAnim) {
                    RenderManager renderManager = RenderManager.CreateInstance("CACHE_SURFACE_ICON_OPERATOR", clientProvider().getContext(), clientProvider());
                    if (renderManager == null) {
                        return headInfo;
                    }
                    cacheHeadIcon(renderManager, headInfo.headUID, "avatar_rgba.dat", true, true, null, null);
                }
                info = headInfo;
                return info;
            }
        }
        return null;
    }

    /**
     * Never returns null: a failed load yields an empty list, which is then cached.
     */
    public ArrayList<HeadInfoBean> getHeadInfos() {
        if (headInfoList == null) {
            headInfoList = doGetHeadInfos();
            if (headInfoList == null) {
                headInfoList = new ArrayList<>();
            }
        }
        return headInfoList;
    }

    public void setHeadInfos(ArrayList<HeadInfoBean> headInfos) {
        headInfoList = headInfos;
    }

    /**
     * Only marks the list dirty; the write happens when checkNeedSaveHead runs.
     */
    public void saveHeadInfos() {
        needSaveInfo = true;
    }

    public void saveHeadInfosImiditly() {
        needSaveInfo = true;
        checkNeedSaveHead();
    }

    /**
     * Writes the in-memory list if it is marked dirty and clears the flag, so repeated calls write
     * at most once per change.
     */
    public void checkNeedSaveHead() {
        if (needSaveInfo) {
            saveHeadInfos(headInfoList);
            needSaveInfo = false;
        }
    }

    /**
     * Dirty flag for the head list, set by saveHeadInfos() and cleared after a write by
     * checkNeedSaveHead.
     */
    public boolean needSaveInfo;

    /**
     * Serializes a shallow copy of the list to JSON, compresses it and overwrites the file at
     * headInfoLocalPath(), after creating the parent folder and replacing any directory standing
     * at the file path. On success the given list becomes the in-memory list; any failure is
     * printed and leaves the in-memory list as it was.
     */
    public void saveHeadInfos(ArrayList<HeadInfoBean> headInfos) {
        if (headInfos == null) {
            return;
        }
        ArrayList<HeadInfoBean> infos = new ArrayList<>();
        for (HeadInfoBean h : headInfos) {
            infos.add(h);
        }
        HeadInfoLocalBean headInfoLocalBean = new HeadInfoLocalBean();
        headInfoLocalBean.infos = infos;
        try {
            File fs = new File(clientProvider().rootDir() + clientProvider().multiDir());
            if (!fs.exists()) {
                fs.mkdir();
            }
            File f = new File(clientProvider().headInfoLocalPath());
            if (!f.exists()) {
                f.createNewFile();
            } else if (f.isDirectory()) {
                f.delete();
                f.createNewFile();
            }
            byte[] gzipData = Util.compress(Util.toJSONString(headInfoLocalBean).getBytes());
            OutputStream output = new FileOutputStream(f);
            try {
                output.write(gzipData);
                output.flush();
            } finally {
                output.close();
            }
            headInfoList = headInfos;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    public void sortHeadInfoBean() {
    }


    /**
     * Loads the compressed JSON file if present; a file that parses to null makes the method
     * return null. Records from the two older serialized files are then appended and those files
     * deleted, so each is merged at most once when its delete succeeds; from the emoticon file
     * only the first record is taken. The first emoticon in the merged list gets createTime -1.
     */
    public ArrayList<HeadInfoBean> doGetHeadInfos() {
        //读取本地保存的头像信息，并合并旧版本保存的数据
        Print.i("aaa", "doGetHeadInfos()");

        ArrayList<HeadInfoBean> list = new ArrayList<>();
        try {
            File localHeadInfoFile = new File(clientProvider().headInfoLocalPath());
            if (localHeadInfoFile.exists() && !localHeadInfoFile.isDirectory()) {
                FileInputStream fis = new FileInputStream(localHeadInfoFile);
                String data = new String(Util.decompress(fis));
                HeadInfoLocalBean headInfoLocalBean = Util.parseObject(data, HeadInfoLocalBean.class);
                if (headInfoLocalBean == null) {
                    return null;
                } else {
                    list = headInfoLocalBean.infos;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Vector<HeadInfoBean> headInfoBeans = readHeadInfoBeansObject();
            if (headInfoBeans != null) {
                for (HeadInfoBean info : headInfoBeans) {
                    list.add(info);
                }
                String path = clientProvider().headComicPath();
                File file = new File(path);
                file.delete();

            }
            Vector<HeadInfoBean> headInfoEmoticon = readHeadInfoBeansObjectEmoticon();
            if (headInfoEmoticon != null) {
                for (HeadInfoBean info : headInfoEmoticon) {
                    list.add(info);
                    break;
                }
                String path = clientProvider().headEmoticonPath();
                File file = new File(path);
                file.delete();
            }
            for (HeadInfoBean info : list) {
                if (info.isEmoticon) {
                    info.createTime = -1;
                    break;
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * Reads the older emoticon record file with Java serialization; a missing file gives null
     * quietly, while other failures are printed and also give null.
     */
    private Vector<HeadInfoBean> readHeadInfoBeansObjectEmoticon() {
        {
            Vector<HeadInfoBean> array = null;
            try {
                String path = clientProvider().headEmoticonPath();
                File file = new File(path);
                ObjectInputStream input = new ObjectInputStream(new FileInputStream(file));
                array = (Vector<HeadInfoBean>) input.readObject();
                input.close();
            } catch (FileNotFoundException e) {
                // 文件不存在
            } catch (Exception e) {
                e.printStackTrace();
            }
            return array;
        }
    }

    /**
     * Reads the older comic record file with Java serialization, only when it exists; null on
     * absence or failure.
     */
    private Vector<HeadInfoBean> readHeadInfoBeansObject() {
        Vector<HeadInfoBean> array = null;
        try {
            String databasePath = clientProvider().headComicPath();
            File faceFile = new File(databasePath);
            if (faceFile.exists()) {
                ObjectInputStream input = new ObjectInputStream(new FileInputStream(faceFile));
                array = (Vector<HeadInfoBean>) input.readObject();
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array;
    }

    /**
     * Each subfolder of the built-in star path in assets holds a config file named by
     * STAR_HeadCfg(); each is parsed, its resources copied out, and the record returned. The list
     * is not merged into headInfoList, and a failure stops the scan but keeps heads already read.
     */
    public List<HeadInfoBean> getStarFaces(Context context) {
        List<HeadInfoBean> headInfos = new ArrayList<>();
        try {
            String path;
            String[] files = context.getAssets().list(STAR_FACE_BUILDIN_PATH());
            for (String f : files) {
                path = STAR_FACE_BUILDIN_PATH() + File.separator + f;

                InputStream inputStream = context.getAssets().open(path + File.separator + STAR_HeadCfg());
                HeadInfoBean loadStarHead = Util.parseObject(inputStream, HeadInfoBean.class);
                ModelAvatorCopyUtil.copyHeadFromAsset(context, loadStarHead, path);
                headInfos.add(loadStarHead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return headInfos;
    }

    /**
     * Reloads the head list from disk, adds each built-in star head not already present (copying
     * its resources), then removes star heads whose asset folder is gone. Star heads already in
     * the list are kept as stored, not reloaded from assets.
     */
    public void initStarFaces(Context context) {
        if (headInfoList != null) {
            headInfoList.clear();
            headInfoList = null;
        }
        List<HeadInfoBean> headInfos = getHeadInfos();
        List<String> starHeadIds = new ArrayList<>();
        try {
            String path;
            String[] files = context.getAssets().list(STAR_FACE_BUILDIN_PATH());
            for (String f : files) {
                path = STAR_FACE_BUILDIN_PATH() + File.separator + f;

                HeadInfoBean loadStarHead = Util.parseObject(context.getAssets().open(path + File.separator + STAR_HeadCfg()),
                        HeadInfoBean.class);
                starHeadIds.add(loadStarHead.headUID);
                if (!isInList(headInfos, loadStarHead.headUID)) {
                    ModelAvatorCopyUtil.copyHeadFromAsset(context, loadStarHead, path);
                    headInfos.add(loadStarHead);
                    Log.d("sqc", "add head " + loadStarHead.headUID);
                }
            }
            //移除资源中已不存在的明星头像
            List<HeadInfoBean> toRemove = new ArrayList<>();
            for (HeadInfoBean headInfo : headInfos) {
                if (headInfo.isStarFace && !isInStrList(starHeadIds, headInfo.headUID)) {
                    toRemove.add(headInfo);
                }
            }
            for (HeadInfoBean headInfo : toRemove) {
                headInfos.remove(headInfo);
                Log.d("sqc", "remove head " + headInfo.headUID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 拿到目标文件
     */
    public File getTargetFile(String path) {
        // Ensures the head resource directory exists whatever path is asked for, then wraps the
        // path; null in gives null out.
        if (path == null) {
            return null;
        }

        File file1 = new File(clientProvider().headResPath());
        if (!file1.exists()) {
            file1.mkdirs();
        }
        return new File(path);
    }

    /**
     * Replaces IDs with no matching head by null, in place, so other positions keep their index;
     * getHeadOrderMap drops those nulls on its next read. Only the bare method key is checked.
     */
    public void checkCurrentOrder(String method) {
        List<String> order = null;
        if (method != null) {
            order = headOrderMap.get(method);
        }
        if (order != null) {
            for (int index = 0; index < order.size(); index++) {
                String id = order.get(index);
                HeadInfoBean headInfoBean = getHeadInfoByID(id);
                if (headInfoBean == null) {
                    order.set(index, null);
                }
            }
        }
    }

    /**
     * Keeps only the order list stored under the bare method key and discards all others.
     */
    public void removeOtherOrders(String method) {
        List<String> order = null;
        if (method != null) {
            order = headOrderMap.get(method);
        }
        removeAllOrders();
        if (order != null) {
            headOrderMap.put(method, order);
        }
    }

    /**
     * Parses the string written by setHeadOrderList in Arrays.toString form: "[a, b]" loses its
     * brackets, is split on commas and trimmed to [a, b]. A null string or one containing "[]"
     * gives an empty list.
     */
    public List<String> getHeadOrderList(HeadTag headTag) {
        List<String> orderList = new ArrayList<>();
        String orderStr = clientProvider().getOrderList(headTag);
        if (orderStr != null && !orderStr.contains("[]")) {
            String[] ids = orderStr.substring(1, orderStr.length() - 1).split(",");
            if (ids != null) {
                for (String id : ids) {
                    orderList.add(id.trim());
                }
            }
        }
        return orderList;
    }

    /**
     * Prepends headUID to the stored order for the tag and saves it, but only when the stored
     * order is non-empty and lacks the ID. With stored [b, c] and ID a the list becomes [a, b, c]
     * before setHeadOrderList applies its sorting.
     */
    public void addSecondList(String headUID, HeadTag headTag) {
        List<String> orderList = new ArrayList<>();
        orderList.addAll(getHeadOrderList(headTag));
        if (!orderList.contains(headUID) && orderList.size() > 0) {
            orderList.add(0, headUID);
            setHeadOrderList(orderList, headTag);
        }
    }

    /**
     * Comic orders are sorted so non-star heads come before star heads; Collections.sort is
     * stable, so the order within each group is kept and IDs with no record compare equal. Comic
     * and Emoticon lists are saved in Arrays.toString form; lists for other tags are not saved.
     */
    public void setHeadOrderList(List<String> orderList, HeadTag headTag) {
        if (headTag == HeadTag.Comic) {
            Collections.sort(orderList,new Comparator<String>(){

                @Override
                public int compare(String obj1, String obj2) {
                    HeadInfoBean user1=getHeadInfoByID(obj1);
                    HeadInfoBean user2=getHeadInfoByID(obj2);

                    if(null!=user1&&null!=user2
                            && !getHeadInfoByID(obj1).isStarFace
                            && getHeadInfoByID(obj2).isStarFace
                    ){
                       return -1;
                   }
                    if(null!=user1&&null!=user2
                            && user1.isStarFace
                            && !user2.isStarFace
                    ){
                       return 1;
                   }
                    return 0;
                }
            });
            clientProvider().saveComicOrderData(Arrays.toString(orderList.toArray(new String[orderList.size()])));
        } else if (headTag == HeadTag.Emoticon) {
            clientProvider().saveEmoticonOrderData(Arrays.toString(orderList.toArray(new String[orderList.size()])));
        }

    }

    /**
     * Looks up both heads in the list; only when both are found and method is set does it keep the
     * order stored under method and drop the rest, as removeOtherOrders does.
     */
    public void resetHeadList(HeadInfoBean headInfoBeanA, HeadInfoBean headInfoBeanB, String method) {

        int index1 = -1;
        int index2 = -1;

        List<HeadInfoBean> headInfoBeans = this.headInfoList;
        for (int index = 0; index < headInfoBeans.size(); index++) {
            HeadInfoBean one = headInfoBeans.get(index);
            if (index1 == -1 && one != null && headInfoBeanA != null && one.headUID.equals(headInfoBeanA.headUID)) {
                index1 = index;
            }
            if (index2 == -1 && one != null && headInfoBeanB != null && one.headUID.equals(headInfoBeanB.headUID)) {
                index2 = index;
            }
        }

        boolean rightDo = index1 >= 0 && index2 >= 0 && method != null && headOrderMap != null;
        if (rightDo) {
            List<String> order = headOrderMap.get(method);
            removeAllOrders();
            if (order != null) {
                headOrderMap.put(method, order);
            }
        }
    }


    public void removeAllOrders() {
        headOrderMap.clear();
    }

    /**
     * Clears the saved comic order by storing null.
     */
    public void removeAllUserList() {
        clientProvider().saveComicOrderData(null);
    }

    /**
     * Works like removeOtherOrders(method), and for a positive headType it also clears the saved
     * comic order stored under the type plus an optional gender tag. With headType 1 and gender
     * checking on, a method that RenderUtil.IsSingleMale accepts gives key "1_M", otherwise "1_F";
     * other types use the bare number, such as "2".
     */
    public void removeOtherOrders(String method, int headType) {
        boolean IsMale = RenderUtil.IsSingleMale(method);
        List<String> order = null;
        if (method != null) {
            order = headOrderMap.get(method);
        }
        removeAllOrders();
        if (headType > 0) {
            String tag = "";
            if (clientProvider().checkGenderInSingle() && headType == 1) {
                tag = IsMale ? "_M" : "_F";
            }

            clientProvider().saveComicOrderData(headType + tag, null);
        }
        if (order != null) {
            headOrderMap.put(method, order);
        }
    }

    /**
     * Null for a null or invalid animation, otherwise its head slot names.
     */
    public static String[] GetHeadStrs(Animation anim) {
        if (null != anim && anim.isValid()) {
            return anim.getHeads();
        }
        return null;
    }

    /**
     * Loads the animation from assets or an absolute path and, only for a single-frame animation,
     * binds the same headUID to every head slot it names before configuring it. Multi-frame
     * animations return false with nothing bound. A failure in one slot is printed so the
     * remaining slots still load.
     */
    private boolean cacheHeadAnim(RenderManager renderManager, String AnimID, boolean isBuiltIn, boolean isEditMode, String headUID) {
        Animation anim;
        if (isBuiltIn) {
            anim = renderManager.setAnimationResAsset(AnimID);
        } else {
            anim = renderManager.setAnimationResAbsPath(AnimID);
        }

        if (anim.getNumberOfFrames() > 1) {
            return false;
        }
        String[] mannikins = GetHeadStrs(anim);
        // Earlier slot mappings are cleared so heads from a previous animation do not carry over.
        renderManager.clearAllMappedHeadStr();
        for (int index = 0; index < mannikins.length; index++) {
            String HeadUID = mannikins[index];
            try {
                cacheLoadHead(renderManager, headUID, HeadUID, isEditMode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        renderManager.configAnimation(isEditMode);
        return true;
    }

    public void initHeadInfoBeans(Context activity) {
    }

}

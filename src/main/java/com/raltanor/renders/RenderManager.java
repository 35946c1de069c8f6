/*
 * Draws cartoon avatars by linking per-user head models into a loaded Animation and drawing chosen
 * frames to a GL render target. Instances are kept by key, and each owns one Animation, one Head
 * per head UID and colour variant, saved attachments, face images and one map of part matrices per
 * head UID. The usual order is CreateInstance (which calls clearAll to set up the maps), then
 * setHeadSrc, then setHeadAttachmentsWithPath to build the Head and its transforms, then an
 * animation loader, then configAnimation or relinkHeads, and finally getBitmap or renderAll.
 * Matrix edits undo a part's offset, change the matrix, reapply the offset and push the result to
 * both colour variants. Each Animation or Attachment built from a stream is followed by
 * runKeyDerivation, and most of these builds run under encodeLock.
 */
package com.raltanor.renders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.skins.GenderColors;
import com.raltanor.datas.entities.skins.SkinColorItem;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.Attachment;
import com.raltanor.mcc.CartoonMe;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.mcc.Head;
import com.raltanor.mcc.Tint;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.entities.HeadSrcItem;
import com.raltanor.renders.local.AttachementItem;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only encodeLock around native object construction and the synchronized static factories guard
 * anything; no member synchronizes access to heads, facesMap, transMaps or savedAttachments.
 */
public class RenderManager {
    //region StaticDefine
    /**
     * manager instance
     */
    private static Map<String, RenderManager> instanceMap;

    /**
     * Background colour overrides keyed by surface ID. The map is static, so every instance shares
     * it. It is created lazily by setRenderBgColor, and renderAll and getBitmap(String, ...) read
     * it.
     */
    private static Map<String, float[]> specificColorMap;

    /**
     * These are filled by InitColor of the most recently created instance with the arrays the
     * getters return, which are the private constants themselves. An element written through
     * either name therefore changes both.
     */
    public static float[] faceColor_default_male;
    public static float[] faceColor_default_female;
    public static float[] lipColor_default_male;
    public static float[] lipColor_default_female;
    public static float[] faceSkinColor_default_male;
    public static float[] faceSkinColor_default_female;
    public static float[] skinColor_default_male;
    public static float[] skinColor_default_female;

    /**
     * Each component is a 0 to 255 value scaled into 0..1 by dividing by 255f, so 140 becomes
     * about 0.549 and 255 becomes exactly 1.0.
     */
    private static final float[] local_faceColor_default_male = new float[]{140 / 255f, 55 / 255f, 60 / 255f, 80 / 255f, 37 / 255f, 24 / 255f};
    private static final float[] local_faceColor_default_female = new float[]{140 / 255f, 55 / 255f, 60 / 255f, 80 / 255f, 37 / 255f, 24 / 255f};
    private static final float[] local_lipColor_default_male = new float[]{255 / 255f, 203 / 255f, 193 / 255f, 198 / 255f, 117 / 255f, 101 / 255f};
    private static final float[] local_lipColor_default_female = new float[]{255 / 255f, 203 / 255f, 193 / 255f, 193 / 255f, 103 / 255f, 98 / 255f};
    private static final float[] local_faceSkinColor_default_male = new float[]{255 / 255f, 241 / 255f, 232 / 255f, 255 / 255f, 216 / 255f, 193 / 255f};
    private static final float[] local_faceSkinColor_default_female = new float[]{255 / 255f, 241 / 255f, 232 / 255f, 255 / 255f, 216 / 255f, 193 / 255f};
    //endregion

    //region Var
    public BaseClientProvider clientProvider;
    /**
     * Serializes the construction of native Animation and Attachment objects and the
     * runKeyDerivation call that follows each one. Destroying the previous animation happens
     * before this lock is taken.
     */
    private final Object encodeLock = new Object();
    private Context context;
    /**
     * Keyed by head UID plus "C" for the colour variant or "M" for the mono variant. Each UID can
     * therefore own two Head objects at the same time.
     */
    private LinkedHashMap<String, Head> heads;
    /**
     * Uses the same UID plus "C" or "M" key as heads. Non-face attachments are kept here so that
     * the old native object for an attachment name can be destroyed before a replacement is built.
     */
    private HashMap<String, AttachementItem> savedAttachments;
    /**
     * Outer key is the head UID and inner key is the part name, such as "hair" or "beard". The
     * colour and mono variants share one matrix set, and doSetAllTrans pushes it to both.
     */
    public Map<String, Map<String, Matrix>> transMaps;
    /**
     * Set only by configAnimation. For single-frame animations it picks the black-and-white
     * background instead of bg_color_anim.
     */
    private boolean isColor = false;
    private String resID;
    /**
     * FaceMapItem does not override equals or hashCode, so keys match by identity only. Every
     * lookup by UID therefore scans the keys, and setHeadSrcWithChange has to reuse an existing
     * key to avoid adding a second entry for the same head.
     */
    private LinkedHashMap<FaceMapItem, FaceStoreItem> facesMap;
    /**
     * Static scratch buffer shared by all instances. Each isFliped call overwrites it with the
     * nine values of the matrix being tested.
     */
    private static final float[] values = new float[9];

    public String getResourceID() {
        return resID;
    }

    public void setResourceID(String resourceId) {
        this.resID = resourceId;
    }

    public Animation getCurrentAnimation() {
        return ani;
    }

    /**
     * Scratch matrix created in clearAll. The post* edit methods build candidate matrices in it
     * before deciding what to apply.
     */
    Matrix testM;
    //endregion

    public static void resetSpecificColors() {
        // Static, so it removes the background overrides of every instance and surface at once.
        if (specificColorMap == null)
            return;
        specificColorMap.clear();
    }

    /**
     * Stores the array reference as given, so later writes into that array change the colour used
     * on the next draw of that surface.
     */
    public static void setRenderBgColor(String surfaceID, float[] color) {
        if (specificColorMap == null) {
            specificColorMap = new HashMap<>();
        }
        specificColorMap.put(surfaceID, color);
    }

    public static void removeRenderBgColor(String surfaceID) {
        if (specificColorMap == null)
            return;
        specificColorMap.remove(surfaceID);
    }

    /**
     * Private, so instances come only from CreateInstance, which also runs clearAll to allocate
     * the maps that the other methods use without null checks.
     */
    private RenderManager() {
    }

    private Animation ani;

    /**
     * Destroys any valid previous animation before building the new one from an asset path. The
     * asset stream is not closed here.
     */
    public Animation setAnimationResAsset(String assetName) {
        if (ani != null && ani.isValid()) {
            try {
                ani.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (encodeLock) {
            ani = new Animation(getAssets(assetName));
            runKeyDerivation();
        }
        return ani;
    }

    /**
     * A missing file is caught and leaves ani null, so the method can return null.
     */
    public Animation setAnimationResSd(String sdPath) {
        if (ani != null && ani.isValid()) {
            try {
                ani.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (encodeLock) {
            ani = null;
            try {
                ani = new Animation(new FileInputStream(sdPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // A missing file leaves ani null. An animation that fails validation deletes its
            // source file.
            if (ani == null || !ani.isValid()) {
                deleteFile(sdPath);
            }
            runKeyDerivation();
        }
        return ani;
    }

    /**
     * A null path or an unopenable file leaves ani null. For a null path, deleteFile catches the
     * NullPointerException that File throws.
     */
    public Animation setAnimationResAbsPath(String absPath) {
        if (ani != null && ani.isValid()) {
            try {
                ani.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (encodeLock) {
            InputStream anim = null;
            if (absPath != null) {
                anim = getFileIS(absPath);
            }
            ani = null;
            if (anim != null) {
                ani = new Animation(anim);
            }
            if (ani == null || !ani.isValid()) {
                deleteFile(absPath);
            }
            runKeyDerivation();
        }
        return ani;
    }

    /**** match heads ****/
    public void clearAllMappedHeadStr() {
        // With every headStr cleared, getHeadUIDByHeadStr matches nothing and falls back to the
        // first head info's UID until the heads are mapped again. createHeadIDMap also skips these
        // entries.
        for (FaceMapItem fmi : facesMap.keySet()) {
            fmi.headStr = null;
        }
    }

    /**
     * iterator.remove is used so entries can be dropped during the scan without a
     * ConcurrentModificationException. Every entry with that UID goes, whatever its head type, and
     * its cached colour and mono face attachments are destroyed first.
     */
    public void removeFacesMapAt(String headUid) {
        Iterator<FaceMapItem> iterator = facesMap.keySet().iterator();
        while (iterator.hasNext()) {
            FaceMapItem fmi = iterator.next();
            if (fmi.headUID != null && fmi.headUID.equals(headUid)) {
                FaceStoreItem fsi = facesMap.get(fmi);
                if (fsi != null) {
                    if (fsi.attachC != null && fsi.attachC.isValid()) {
                        fsi.attachC.destroy();
                    }
                    if (fsi.attachM != null && fsi.attachM.isValid()) {
                        fsi.attachM.destroy();
                    }
                }
                iterator.remove();
            }
        }
    }

    /**
     * Destroys every Head and empties the transform and face maps. Unlike clearAll, it leaves
     * savedAttachments and the animation as they are, and it does not destroy the face attachments
     * cached in the facesMap values.
     */
    public void removeAllHeads() {
        if (heads != null) {
            for (Head hh : heads.values()) {
                if (hh != null) {
                    hh.clearAttachments();
                    hh.destroy();
                }
            }
            heads.clear();
        }
        if (transMaps != null) {
            transMaps.clear();
        }
        if (facesMap != null) {
            facesMap.clear();
        }
    }

    /**
     * Reuses the existing key whose UID and captured head type match the head's current type,
     * updating its headStr, and only otherwise creates a key. The head info must exist, because
     * both the match and the FaceMapItem constructor read its headType.
     */
    public void setHeadSrcWithChange(FaceStoreItem fsi, String headUid, String headStr) {
        HeadInfoBean item = clientProvider.headManager().getHeadInfoByID(headUid);
        FaceMapItem ff = null;
        for (FaceMapItem fmi : facesMap.keySet()) {
            if (fmi.headUID != null && fmi.headUID.equals(headUid) && fmi.headType == item.headType) {
                ff = fmi;
                ff.headStr = headStr;
                break;
            }
        }
        if (ff == null) {
            ff = new FaceMapItem(headUid, headStr);
        }
        facesMap.put(ff, fsi);
    }

    public void setHeadSrc(FaceStoreItem fsi, String headUid, String headStr) {
        setHeadSrcWithChange(fsi, headUid, headStr);
    }

    /**
     * An entry registered under a different head type than the head info now reports does not
     * count as loaded.
     */
    public boolean isHeadLoaded(String headUid) {
        HeadInfoBean item = clientProvider.headManager().getHeadInfoByID(headUid);
        for (FaceMapItem fmi : facesMap.keySet()) {
            if (fmi != null && fmi.headUID != null && fmi.headUID.equals(headUid) && fmi.headType == item.headType) {
                return true;
            }
        }
        return false;
    }

    /**
     * The last matching key wins, and the head type is not checked. headStr accumulates: an entry
     * holding "1" that receives "2" becomes "12", so getHeadUIDByHeadStr then matches both "1" and
     * "2".
     */
    public void replaceLoadedHead(String headUid, String headStr) {
        FaceStoreItem fsi = null;
        FaceMapItem found = null;
        for (FaceMapItem fmi : facesMap.keySet()) {
            if (fmi.headUID != null && fmi.headUID.equals(headUid)) {
                fsi = facesMap.get(fmi);
                found = fmi;
            }
        }
        if (fsi == null) {
            return;
        }
        if (found.headStr == null) {
            found.headStr = headStr;
        } else {
            found.headStr = found.headStr + headStr;
        }
    }

    /**
     * Matches by substring: query "1" matches a stored "12", and the first such key in insertion
     * order wins. With no match it falls back to the first head info, so that list must not be
     * empty.
     */
    public String getHeadUIDByHeadStr(String headStr) {
        for (FaceMapItem fmi : facesMap.keySet()) {
            if (fmi.headStr != null && fmi.headStr.contains(headStr)) {
                return fmi.headUID;
            }
        }
        return clientProvider.headManager().getHeadInfos().get(0).headUID;
    }

    /**
     * Clamps the frame into [0, frame count]: with 10 frames, 12 becomes 10 and -3 becomes 0.
     * Without a valid animation nothing is drawn and the target's current bitmap is returned.
     */
    public Bitmap getBitmap(GLContext gc, GLRenderTarget rt, int frame, float[] bg_c, float[] lh_c) {
        if (ani != null && ani.isValid()) {
            int maxFrame = ani.getNumberOfFrames();
            int thisFrame = Math.max(Math.min(frame, maxFrame), 0);
            ani.draw(gc, thisFrame, bg_c, lh_c, rt);
        }
        return rt.getBitmap();
    }

    /**
     * Colours are chosen in this order: frame count picks the defaults, then the emoticon,
     * single-anim-operator and e-commerce surface IDs force black-and-white with the BL tint, then
     * a per-surface override replaces the background only. The frame is passed to draw without
     * clamping, and ani must not be null.
     */
    public void renderAll(String SURFACE_ID, GLContext gc, GLRenderTarget rt, int frame) {
        float[] bg_c;
        float[] lh_c;
        float _tempColor[] = null;
        if (ani.getNumberOfFrames() > 1) {
            bg_c = RenderColorManager.bg_color_gif;
            lh_c = RenderColorManager.tint_color_gif;
        } else {
            bg_c = isColor ? RenderColorManager.BACKGROUND_COLOR_BLACK_WHITE : RenderColorManager.bg_color_anim;
            lh_c = RenderColorManager.tint_color_anim;
        }

        if (SURFACE_ID.equals("SURFACE_ID_EMOTICON")) {
            bg_c = RenderColorManager.BACKGROUND_COLOR_BLACK_WHITE;
            lh_c = RenderColorManager.headAndBodyColorBL;
        }
        if (SURFACE_ID.startsWith("CACHE_SURFACE_SINGLE_ANIM_OPERATOR")) {
            bg_c = RenderColorManager.BACKGROUND_COLOR_BLACK_WHITE;
            lh_c = RenderColorManager.headAndBodyColorBL;
        }
        if (SURFACE_ID.startsWith("SURFACE_ID_ECOMMERCE")) {
            bg_c = RenderColorManager.BACKGROUND_COLOR_BLACK_WHITE;
            lh_c = RenderColorManager.headAndBodyColorBL;
        }

        if (specificColorMap != null && specificColorMap.get(SURFACE_ID) != null) {
            _tempColor = specificColorMap.get(SURFACE_ID);
        } else {
            _tempColor = bg_c;
        }
        ani.draw(gc, frame, _tempColor, lh_c, rt);
    }

    /**
     * Uses the same frame-count defaults and per-surface override as renderAll, but without the
     * surface-name rules. It then draws through the clamping getBitmap. ani must not be null
     * because its frame count is read first.
     */
    public Bitmap getBitmap(String SURFACE_ID, GLContext gc, GLRenderTarget rt, int frame) {
        float[] bg_c;
        float[] lh_c;
        float _tempColor[] = null;
        if (ani.getNumberOfFrames() > 1) {
            bg_c = RenderColorManager.bg_color_gif;
            lh_c = RenderColorManager.tint_color_gif;
        } else {
            bg_c = isColor ? RenderColorManager.BACKGROUND_COLOR_BLACK_WHITE : RenderColorManager.bg_color_anim;
            lh_c = RenderColorManager.tint_color_anim;
        }

        if (specificColorMap != null && specificColorMap.get(SURFACE_ID) != null) {
            _tempColor = specificColorMap.get(SURFACE_ID);
        } else {
            _tempColor = bg_c;
        }
        return getBitmap(gc, rt, frame, _tempColor, lh_c);
    }

    /**
     * Maps each non-null headStr to its UID. For concatenated strings such as "12", the whole
     * string is the key.
     */
    public LinkedHashMap<String, String> createHeadIDMap(LinkedHashMap<String, String> o) {
        if (o == null) o = new LinkedHashMap<String, String>();
        for (FaceMapItem fsi : facesMap.keySet()) {
            if (fsi.headStr != null) {
                o.put(fsi.headStr, fsi.headUID);
            }
        }
        return o;
    }

    public HashMap<String, Matrix> createHeadTransMap(HashMap<String, Matrix> o) {
        // A null argument gets a LinkedHashMap, so the result keeps the animation's head order.
        // Each head's matrix is read at frame 0.
        if (o == null) o = new LinkedHashMap<String, Matrix>();
        String[] headStrs = BaseHeadManager.GetHeadStrs(ani);
        if (headStrs != null) {
            Matrix m;
            for (String tkey : headStrs) {
                m = new Matrix();
                ani.getHeadTransform(0, tkey, m);
                o.put(tkey, m);
            }
        }
        return o;
    }

    public String[] getHeadStrs() {
        return BaseHeadManager.GetHeadStrs(ani);
    }

    /**
     * Resolves the UID through substring matching and returns the head info's own attachment map,
     * not a copy, or null when no head info exists for that UID.
     */
    public Map<String, String> getAttachMaps(String headStr) {
        String uid = getHeadUIDByHeadStr(headStr);
        HeadInfoBean hi = clientProvider.headManager().getHeadInfoByID(uid);
        if (hi == null) {
            return null;
        }
        return hi.attachmentMap;
    }

    /**
     * Failures are printed and not thrown, so callers cannot tell whether the delete happened.
     */
    private void deleteFile(String path) {
        try {
            File toDel = new File(path);
            if (toDel.exists()) {
                toDel.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each key, the source is either the default resource, mapped to the colour or mono
     * default asset under DRESSING_RES_PATH, or a file looked up by ID. Paths under
     * DRESSING_RES_PATH open as assets and others as files. A null or unresolved source gives a
     * null entry in ret, except for beard, which is rebuilt below. setHeadAttachments then builds
     * the Head from ret.
     */
    public void setHeadAttachmentsWithPath(Map<String, String> attachments, String headUid, boolean isColor) {
        AttachementItem savedAI = savedAttachments.get(headUid + (isColor ? "C" : "M"));
        if (savedAI == null) {
            savedAI = new AttachementItem();
            savedAttachments.put(headUid + (isColor ? "C" : "M"), savedAI);
        }
        savedAI.isColor = isColor;
        Map<String, Attachment> ret = new LinkedHashMap<String, Attachment>();
        InputStream attachIs = null;
        FileInfo fileInfo = null;
        HeadInfoBean hi = clientProvider.headManager().getHeadInfoByID(headUid);
        for (String attachKey : attachments.keySet()) {
            String attachSRC = attachments.get(attachKey);
            Attachment as = null;
            String find = null;
            if (attachSRC != null) {
                if (attachSRC.equals(clientProvider.headManager().DEFUALT_HEAD_RID())) {
                    if (isColor) {
                        find = clientProvider.headManager().DRESSING_RES_PATH() + clientProvider.headManager().DEFUALT_HEAD_RID_COLOR();
                    } else {
                        find = clientProvider.headManager().DRESSING_RES_PATH() + clientProvider.headManager().DEFUALT_HEAD_RID();
                    }
                } else {
                    fileInfo = clientProvider.getDataManager().getFileInfoById(context, clientProvider.headManager().DRESSING_RES_PATH(), attachSRC, false, isColor);
                    if (fileInfo != null) {
                        find = fileInfo.filePath;
                    }
                }
            }
            if (find != null) {
                // The prefix test decides the loader: the default resource paths built above
                // always take the assets branch.
                if (find.startsWith(clientProvider.headManager().DRESSING_RES_PATH())) {
                    attachIs = getAssets(find);
                } else {
                    attachIs = getFileIS(find);
                }
                // For head type 2, the cheek and beard streams are replaced by the head's deformed
                // images where it has them.
                if (hi != null && hi.headType == 2) {
                    if (attachKey.equals("cheek") && hi.getDeformCheekPath() != null) {
                        if (isColor) {
                            attachIs = getFileIS(hi.getDeformCheekPath());
                        } else {
                            attachIs = getFileIS(hi.getDeformCheekPath_Gray());
                        }
                    }
                    if (attachKey.equals("beard") && hi.getDeformBeardPath() != null) {
                        attachIs = getFileIS(hi.getDeformBeardPath());
                    }
                }
                // Under the lock, the previous attachment saved for this key is destroyed before
                // the new one is built. An attachment that fails validation deletes its source
                // file but is still saved and returned.
                if (attachIs != null) {
                    synchronized (encodeLock) {
                        if (savedAI.attachment == null) {
                            savedAI.attachment = new HashMap<String, Attachment>();
                        }
                        as = savedAI.attachment.get(attachKey);
                        if (as != null && as.isValid()) {
                            as.destroy();
                        }
                        long timeNow = System.currentTimeMillis();
                        as = new Attachment(attachIs);
                        Print.i("aaa", "new Attachment(attachIs) :" + (System.currentTimeMillis() - timeNow));
                        if (!as.isValid()) {
                            deleteFile(find);
                        }
                        try {
                            attachIs.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        runKeyDerivation();
                        savedAI.attachment.put(attachKey, as);
                    }
                }
            } else {
                // 用头信息还原附属资源
                {
                    // Only a beard on a head with face landmarks is rebuilt from the deformed
                    // beard image; other keys stay null. hi must be non-null here.
                    if (attachKey.equals("beard") && hi.faceLandmarksA != null) {
                        attachIs = null;
                        if (attachKey.equals("beard") && hi.getDeformBeardPath() != null) {
                            attachIs = getFileIS(hi.getDeformBeardPath());
                        }
                        if (attachIs != null) {
                            synchronized (encodeLock) {
                                if (savedAI.attachment == null) {
                                    savedAI.attachment = new HashMap<String, Attachment>();
                                }
                                as = savedAI.attachment.get(attachKey);
                                if (as != null && as.isValid()) {
                                    as.destroy();
                                }
                                long timeNow = System.currentTimeMillis();
                                as = new Attachment(attachIs);
                                Print.i("aaa", "new Attachment(attachIs) :" + (System.currentTimeMillis() - timeNow));
                                try {
                                    attachIs.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                runKeyDerivation();
                                savedAI.attachment.put(attachKey, as);
                            }
                        }
                    }
                }
            }
            // A null entry is kept in ret, and setHeadAttachments skips it, so that part stays
            // empty on the new Head.
            ret.put(attachKey, as);
        }
        setHeadAttachments(ret, isColor, headUid);
    }

    /**
     * Rebuilds the Head for one colour variant: it destroys the old one, sets the non-null
     * attachments, derives the face images from the head photo when either is missing, attaches
     * the face (built from the cached bytes unless a valid attachment exists), and creates and
     * pushes the part matrices. The head info must exist because its headType is read while
     * matching.
     */
    private void setHeadAttachments(Map<String, Attachment> attachments, boolean isColor, String headUid) {
        Head hi = heads.get(headUid + (isColor ? "C" : "M"));
        long startTime = System.currentTimeMillis();
        HeadInfoBean hi2 = clientProvider.headManager().getHeadInfoByID(headUid);
        FaceStoreItem fsi = null;
        for (FaceMapItem fmi : facesMap.keySet()) {
            if (fmi.headUID != null && fmi.headUID.equals(headUid) && fmi.headType == hi2.headType) {
                fsi = facesMap.get(fmi);
                break;
            }
        }
        if (hi != null) {
            hi.destroy();
            hi = null;
        }
        hi = new Head();
        heads.put(headUid + (isColor ? "C" : "M"), hi);
        for (String attachKey : attachments.keySet()) {
            Attachment a1 = attachments.get(attachKey);
            if (a1 == null) continue;
            hi.setAttachment(attachKey, a1);
        }
        if (fsi != null) {
            try {
                // Face images are derived at most once per store item. Once both byte arrays are
                // set, later rebuilds reuse them.
                if ((fsi.colorFaceSource == null || fsi.monoFaceSource == null) && hi2 != null) {
                    HeadSrcItem item = FaceInfoUtil.GetHeadItemPhoto(hi2);
                    if (item != null) {
                        ByteArrayOutputStream bosm = new ByteArrayOutputStream();
                        ByteArrayOutputStream boso = new ByteArrayOutputStream();
                        float[] eyeAndMouth = hi2.getEyeMouthPos();
                        // Casting truncates toward zero, so 12.7 becomes 12 and -3.9 becomes -3.
                        int[] eyeAndMouthT = new int[eyeAndMouth.length];
                        for (int tt = 0; tt < eyeAndMouth.length; tt++) {
                            eyeAndMouthT[tt] = (int) eyeAndMouth[tt];
                        }
                        List<CPoint> fCPs = hi2.getFaceKeyPoints();
                        // Points are interleaved as x, y pairs, so three points give six values.
                        float faceKeyPoints[] = new float[fCPs.size() * 2];
                        int i = 0;
                        for (CPoint cp : fCPs) {
                            faceKeyPoints[i * 2] = cp.x;
                            faceKeyPoints[i * 2 + 1] = cp.y;
                            i++;
                        }
                        int[] faceKeys = new int[faceKeyPoints.length];
                        for (int tt = 0; tt < faceKeyPoints.length; tt++) {
                            faceKeys[tt] = (int) faceKeyPoints[tt];
                        }
                        hi2.coreVersion = 5;
                        boolean isMale = (hi2.getGender() == clientProvider.genderMan());
                        int t;
                        // Without key points only the skin colour index is derived. With them, the
                        // face is also adapted to the age.
                        if (faceKeys.length == 0) {
                            t = MccUtil.ProcessImage(item.srcBitmap, null, eyeAndMouthT, BaseSkinManager.SKIN_VALUE_DETECTED, BaseSkinManager.SKIN_VALUE_THREE_POINTS, bosm, boso);
                            hi2.skinColorID = clientProvider.skinManager(hi2).getColorByRenderIndex(t);
                        } else {
                            t = MccUtil.ProcessImage(item.srcBitmap, faceKeys, eyeAndMouthT, BaseSkinManager.SKIN_VALUE_DETECTED, BaseSkinManager.SKIN_VALUE_THREE_POINTS, bosm, boso);
                            int[] adaptive = CartoonMe.faceCooAdaptiveWithAge(faceKeys, hi2.ageType2NDAge());
                            if (hi2.ageType2NDAge() == 2) {
                                // For age 2 the vertical offset is clamped to ±25: 40 becomes 25
                                // and -31 becomes -25.
                                if (Math.abs(adaptive[0]) > 25) {
                                    adaptive[0] = (adaptive[0] > 0 ? 25 : -25);
                                }
                            }
                            // The stored y is the offset minus 220, so 25 becomes -195.
                            // doSetAllTrans adds the 220 back for the beard.
                            hi2.mcsetFaceAdaptPoints4CurrectHeadType(new int[]{0, adaptive[0] - 220});
                            // The values are percentages: 95 becomes 0.95. Index 0 scales hair and
                            // glasses and index 1 scales the face in applayTrans.
                            float[] adapterScale = new float[]{adaptive[1] * 0.01f, adaptive[2] * 0.01f};
                            if (hi2.ageType > 2) {
                                hi2.adapterScale = adapterScale;
                            }
                            hi2.skinColorID = clientProvider.skinManager(hi2).getColorByRenderIndex(t);
                        }
                        item.srcBitmap.recycle();
                        fsi.monoFaceSource = bosm.toByteArray();
                        fsi.colorFaceSource = boso.toByteArray();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            if (isColor) {
                synchronized (encodeLock) {
                    Attachment a1;
                    // A valid cached colour face is shared between rebuilds instead of being
                    // decoded again.
                    if (fsi.attachC != null && fsi.attachC.isValid()) {
                        a1 = fsi.attachC;
                        hi.setAttachment("face", a1);
                    } else {
                        if (fsi.colorFaceSource != null) {
                            Print.i("aaa", "setHeadAttachments - 3 彩色:" + (System.currentTimeMillis() - startTime));
                            ByteArrayInputStream attachIs = new ByteArrayInputStream(fsi.colorFaceSource);
                            Print.i("aaa", "setHeadAttachments - 4 彩色:" + (System.currentTimeMillis() - startTime) + " length:" + fsi.colorFaceSource.length);
                            // The colour face uses the two-argument constructor for any non-zero
                            // head type that is not encrypted, while the mono branch below does so
                            // only for head type 2.
                            if (hi2.getHeadType() != 0 && hi2.isHeadNotEncrypt()) {
                                a1 = new Attachment(attachIs, false);
                            } else {
                                a1 = new Attachment(attachIs);
                            }

                            Print.i("aaa", "setHeadAttachments - 5 彩色:" + (System.currentTimeMillis() - startTime));
                            runKeyDerivation();
                            fsi.attachC = a1;
                            hi.setAttachment("face", a1);

                        }
                    }
                }
            } else {
                synchronized (encodeLock) {
                    Attachment a1;
                    if (fsi.attachM != null && fsi.attachM.isValid()) {
                        a1 = fsi.attachM;
                        hi.setAttachment("face", a1);
                    } else {
                        if (fsi.monoFaceSource != null) {
                            Print.i("aaa", "setHeadAttachments - 3 黑白:" + (System.currentTimeMillis() - startTime));
                            ByteArrayInputStream attachIs = new ByteArrayInputStream(fsi.monoFaceSource);
                            Print.i("aaa", "setHeadAttachments - 5 黑白:" + (System.currentTimeMillis() - startTime) + " length:" + fsi.monoFaceSource.length);
                            if (hi2.getHeadType() == 2 && hi2.isHeadNotEncrypt()) {
                                a1 = new Attachment(attachIs, false);
                            } else {
                                a1 = new Attachment(attachIs);
                            }
                            Print.i("aaa", "setHeadAttachments - 4 黑白:" + (System.currentTimeMillis() - startTime));
                            runKeyDerivation();
                            fsi.attachM = a1;
                            hi.setAttachment("face", a1);
                        }
                    }
                }
            }
        }
        Map<String, Matrix> trans = transMaps.get(headUid);
        if (trans == null) {
            trans = new LinkedHashMap<String, Matrix>();
            transMaps.put(headUid, trans);
        }
        // Only missing part matrices are created, so edits already stored for this UID survive a
        // rebuild. hi2 must be non-null here.
        initAllTrans(trans, hi2, hi2.adapterScale);
        doSetAllTrans(headUid);
    }

    /**
     * Stores the colour mode, then for each head slot in the animation finds the UID and that
     * variant's Head, tints it and links it. Slots whose variant was never built are left
     * unlinked. Mounts are refreshed after linking, and the body tint is recomputed last.
     */
    public void configAnimation(boolean isColor) {
        this.isColor = isColor;
        String[] headStrs = BaseHeadManager.GetHeadStrs(ani);
        if (headStrs != null) {
            for (String headstr : headStrs) {
                String uid = getHeadUIDByHeadStr(headstr);
                Head ui = heads.get(uid + (isColor ? "C" : "M"));
                if (ui != null) {
                    HeadInfoBean hi = clientProvider.headManager().getHeadInfoByID(uid);
                    if (hi != null) {
                        ui.setTint(getHeadTint(hi));
                    }
                    ani.linkHead(headstr, ui);
                }
            }
            try {
                ani.updateMounts();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateTint();
    }

    /**
     * Unlike configAnimation, this does not store isColor or update the body tint, and it calls
     * linkHead even when the variant's Head is null.
     */
    public void relinkHeads(boolean isColor) {
        if (ani != null && ani.isValid()) {
            String[] headStrs = BaseHeadManager.GetHeadStrs(ani);
            if (headStrs != null) {
                for (String headstr : headStrs) {
                    String uid = getHeadUIDByHeadStr(headstr);
                    Head ui = heads.get(uid + (isColor ? "C" : "M"));
                    if (ui != null) {
                        HeadInfoBean hi = clientProvider.headManager().getHeadInfoByID(uid);
                        if (hi != null) {
                            ui.setTint(getHeadTint(hi));
                        }
                    }
                    ani.linkHead(headstr, ui);
                }
                try {
                    ani.updateMounts();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**** match heads ****/

    /**** get&set postprop ****/
    public Matrix getHeadTrans(String headstr) {
        // A null head string becomes "0". Without a valid animation, or on failure, the identity
        // matrix is returned.
        if (headstr == null) headstr = "0";
        Matrix m = new Matrix();
        if (ani != null && ani.isValid()) {
            try {
                ani.getHeadTransform(0, headstr, m);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return m;
    }

    /**
     * Stores the map by reference. Heads see it only when doSetAllTrans next runs for this UID.
     */
    public void setHeadTrans(Map<String, Matrix> headTrans, String headUid) {
        transMaps.put(headUid, headTrans);
    }

    /**
     * Returns the live map, so changes to its matrices take effect on the next push.
     */
    public Map<String, Matrix> getTransMaps(String headStr) {
        String uid = getHeadUIDByHeadStr(headStr);
        return transMaps.get(uid);
    }

    /**
     * Converts each skin-map entry of the head's gender, a comma-separated string, into floats
     * divided by 255. Any failure, such as an unknown colour ID, is printed and leaves the tint
     * partly or fully empty.
     */
    public Tint getHeadTint(HeadInfoBean hi) {
        boolean isMale = (hi.getGender() == clientProvider.genderMan());
        Tint ti = new Tint();
        try {
            GenderColors gc = clientProvider.skinManager(hi).getGenderColor(hi.skinColorID);
            SkinColorItem sci = (hi.getGender() == clientProvider.genderMan()) ? gc.maleColor : gc.femaleColor;
            for (String tint : sci.skinMap.keySet()) {
                ti.set(tint, ColorArrToFloatArr(sci.skinMap.get(tint)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ti;
    }

    public void updateTint() {
        if (ani != null) ani.setTint(getAnimTint(ani));
    }

    /**
     * Body tint names are suffixed by head index: a name k stays k for head 0 and becomes k_2 for
     * head 2. Heads with core version 4, and slots without a UID, use the default colour ID's
     * female colours.
     */
    private Tint getAnimTint(Animation anim) {
        Tint tt = new Tint();
        for (int i = 0; i < anim.getHeads().length; i++) {
            String tHeadStr = anim.getHeads()[i];
            String headUid = getHeadUIDByHeadStr(tHeadStr);
            if (headUid != null) {
                HeadInfoBean hi = clientProvider.headManager().getHeadInfoByID(headUid);
                if (hi != null) {
                    if (hi.coreVersion == 4) {
                        SkinColorItem sci = clientProvider.skinManager(null).getGenderColor(clientProvider.skinManager(null).getSkinBean().defaultColorID).femaleColor;
                        for (String tStr : sci.bodyMap.keySet()) {
                            tt.set(i == 0 ? tStr : tStr + "_" + i, ColorArrToFloatArr(sci.bodyMap.get(tStr)));
                        }
                    } else {
                        GenderColors gc = clientProvider.skinManager(hi).getGenderColor(hi.skinColorID);
                        SkinColorItem sci = (hi.getGender() == clientProvider.genderMan()) ? gc.maleColor : gc.femaleColor;
                        for (String tStr : sci.bodyMap.keySet()) {
                            tt.set(i == 0 ? tStr : tStr + "_" + i, ColorArrToFloatArr(sci.bodyMap.get(tStr)));
                        }
                    }
                }
            } else {
                SkinColorItem sci = clientProvider.skinManager(null).getGenderColor(clientProvider.skinManager(null).getSkinBean().defaultColorID).femaleColor;
                for (String tStr : sci.bodyMap.keySet()) {
                    tt.set(i == 0 ? tStr : tStr + "_" + i, ColorArrToFloatArr(sci.bodyMap.get(tStr)));
                }
            }
        }
        return tt;
    }

    /**
     * The UID is found by substring match and its head info must exist, because restoreTrans reads
     * it. The part offset is removed, the move is applied and the offset is put back before both
     * variants are updated.
     */
    public void postMove(String mapkey, float dx, float dy, String headStr) {
        String uid = getHeadUIDByHeadStr(headStr);
        HeadInfoBean hi = clientProvider.headManager().getHeadInfoByID(uid);
        Map<String, Matrix> trans = transMaps.get(uid);
        if (trans == null) {
            return;
        }
        Matrix map = trans.get(mapkey);
        if (map == null) {
            return;
        }
        // When hair_rotate is present, doSetAllTrans draws the hair mirrored, so dx is negated to
        // keep the on-screen move in the drag direction.
        if (mapkey.equals("hair") && trans.containsKey("hair_rotate")) {
            dx *= -1;
        }
        restoreTrans(mapkey, trans.get(mapkey), hi, null);
        testM.reset();
        testM.set(trans.get(mapkey));
        testM.postTranslate(dx, dy);
        // Both branches leave the part matrix equal to the translated candidate in testM.
        if (canTrans(mapkey, false, testM)) {
            trans.get(mapkey).postTranslate(dx, dy);
        } else {
            trans.get(mapkey).set(testM);
        }
        applayTrans(mapkey, trans.get(mapkey), hi, null);
        doSetAllTrans(uid);
    }

    /**
     * Follows the same restore, edit, reapply and push order as postMove. Both branches produce
     * the scaled candidate.
     */
    public void postScale(String mapkey, float sx, float sy, float px, float py, String headStr) {
        String uid = getHeadUIDByHeadStr(headStr);
        HeadInfoBean hi = clientProvider.headManager().getHeadInfoByID(uid);
        Map<String, Matrix> trans = transMaps.get(uid);
        if (trans == null) {
            return;
        }
        Matrix map = trans.get(mapkey);
        if (map == null) {
            return;
        }
        restoreTrans(mapkey, trans.get(mapkey), hi, null);
        testM.reset();
        testM.set(trans.get(mapkey));
        testM.postScale(sx, sy, px, py);
        if (canTrans(mapkey, true, testM)) {
            trans.get(mapkey).postScale(sx, sy, px, py);
        } else {
            trans.get(mapkey).set(testM);
        }
        applayTrans(mapkey, trans.get(mapkey), hi, null);
        doSetAllTrans(uid);
    }

    public void postRotate(String mapkey, float degrees, float px, float py, String headStr) {
        String uid = getHeadUIDByHeadStr(headStr);
        HeadInfoBean hi = clientProvider.headManager().getHeadInfoByID(uid);
        Map<String, Matrix> trans = transMaps.get(uid);
        if (trans == null) {
            return;
        }
        Matrix map = trans.get(mapkey);
        if (map == null) {
            return;
        }
        // The candidate is mirrored back when it reads as flipped, so canRotate judges it
        // unmirrored. The rotation is kept only when that check passes; otherwise the matrix is
        // left as it was.
        restoreTrans(mapkey, trans.get(mapkey), hi, null);
        testM.reset();
        testM.set(trans.get(mapkey));
        testM.postRotate(degrees, px, py);
        if (isFliped(testM)) {
            testM.postScale(-1, 1);
        }
        if (canRotate(mapkey, testM)) {
            trans.get(mapkey).postRotate(degrees, px, py);
        }

        applayTrans(mapkey, trans.get(mapkey), hi, null);
        doSetAllTrans(uid);
    }

    public void postFlip(String mapkey, String headStr) {
        String uid = getHeadUIDByHeadStr(headStr);
        HeadInfoBean hi = clientProvider.headManager().getHeadInfoByID(uid);
        Map<String, Matrix> trans = transMaps.get(uid);
        if (trans == null) {
            return;
        }
        Matrix map = trans.get(mapkey);
        if (map == null) {
            return;
        }
        // Mirroring happens after the offset is removed, so the part flips about its own x origin
        // rather than around the offset position.
        restoreTrans(mapkey, trans.get(mapkey), hi, null);
        trans.get(mapkey).postScale(-1, 1);
        applayTrans(mapkey, trans.get(mapkey), hi, null);
        doSetAllTrans(uid);
    }

    /**
     * Returns true only when the matrix was mirrored and has just been mirrored back. It still
     * reapplies the offset and pushes the matrices when nothing changed.
     */
    public boolean resetFlip(String mapKey, String headStr) {
        String uid = getHeadUIDByHeadStr(headStr);
        HeadInfoBean hi = clientProvider.headManager().getHeadInfoByID(uid);
        Map<String, Matrix> trans = transMaps.get(uid);
        if (trans == null) {
            return false;
        }
        Matrix map = trans.get(mapKey);
        if (map == null) {
            return false;
        }
        boolean ret = false;
        restoreTrans(mapKey, trans.get(mapKey), hi, null);
        if (isFliped(trans.get(mapKey))) {
            trans.get(mapKey).postScale(-1, 1);
            ret = true;
        }
        applayTrans(mapKey, trans.get(mapKey), hi, null);
        doSetAllTrans(uid);
        return ret;
    }

    /**
     * Resolves the source the same way setHeadAttachmentsWithPath does, but without the head type
     * 2 cheek and beard overrides. A null or unresolved ID leaves the saved attachment untouched
     * and passes null to the Head. An attachment that fails validation deletes its source file.
     */
    public void changeAttachment(String attachName, String attachmentID, String headStr, boolean isColor) {//改头信息
        String uid = getHeadUIDByHeadStr(headStr);
        AttachementItem savedAI = savedAttachments.get(uid + (isColor ? "C" : "M"));
        if (savedAI == null) {
            savedAI = new AttachementItem();
            savedAttachments.put(uid + (isColor ? "C" : "M"), savedAI);
        }
        Head targetHi = heads.get(uid + (isColor ? "C" : "M"));
        String find = null;
        if (attachmentID != null) {
            if (attachmentID.equals(clientProvider.headManager().DEFUALT_HEAD_RID())) {
                find = clientProvider.headManager().DRESSING_RES_PATH() + (isColor ? clientProvider.headManager().DEFUALT_HEAD_RID_COLOR() : clientProvider.headManager().DEFUALT_HEAD_RID());
            } else {
                FileInfo fileInfo = clientProvider.getDataManager().getFileInfoById(context, clientProvider.headManager().DRESSING_RES_PATH(), attachmentID, false, isColor);
                if (fileInfo != null) {
                    find = fileInfo.filePath;
                }
            }
        }
        Attachment attach = null;
        if (find != null) {
            InputStream attachIs = null;
            if (find.startsWith(clientProvider.headManager().DRESSING_RES_PATH())) {
                attachIs = getAssets(find);
            } else {
                attachIs = getFileIS(find);
            }
            if (attachIs != null) {
                synchronized (encodeLock) {
                    if (savedAI.attachment == null) {
                        savedAI.attachment = new HashMap<String, Attachment>();
                    }
                    Attachment saveda = savedAI.attachment.get(attachName);
                    if (saveda != null && saveda.isValid()) {
                        saveda.destroy();
                    }
                    Attachment as = new Attachment(attachIs);
                    saveda = as;
                    if (!saveda.isValid()) {
                        deleteFile(find);
                    }
                    try {
                        attachIs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    runKeyDerivation();
                    savedAI.attachment.put(attachName, saveda);
                    attach = saveda;
                }
            }
        }
        if (targetHi != null) {
            targetHi.setAttachment(attachName, attach);
        }
    }

    /**
     * Returns the live matrix, or null when the UID has no matrix set or the part is missing.
     */
    public Matrix getTargetMatrix(String attachName, String headStr) {
        String uid = getHeadUIDByHeadStr(headStr);
        Map<String, Matrix> trans = transMaps.get(uid);
        if (trans == null) {
            return null;
        }
        return trans.get(attachName);
    }

    /**
     * attachmentID is ignored: the beard is loaded only from the head's deformed beard image. Any
     * other name, or a head without that image, passes null to the Head. An invalid result here
     * does not delete a file.
     */
    public void changeAttachmentBeard(String attachName, String attachmentID, String headstr, boolean isColor) {//改胡子
        String uid = getHeadUIDByHeadStr(headstr);

        AttachementItem savedAI = savedAttachments.get(uid + (isColor ? "C" : "M"));
        if (savedAI == null) {
            savedAI = new AttachementItem();
            savedAttachments.put(uid + (isColor ? "C" : "M"), savedAI);
        }
        Head targetHi = heads.get(uid + (isColor ? "C" : "M"));
        Attachment attach = null;
        InputStream attachIs = null;
        HeadInfoBean hi = clientProvider.headManager().getHeadInfoByID(uid);
        if (hi != null && attachName.equals("beard") && hi.getDeformBeardPath() != null) {
            attachIs = getFileIS(hi.getDeformBeardPath());
        }

        if (attachIs != null) {
            synchronized (encodeLock) {
                if (savedAI.attachment == null) {
                    savedAI.attachment = new HashMap<String, Attachment>();
                }
                Attachment saveda = savedAI.attachment.get(attachName);
                if (saveda != null && saveda.isValid()) {
                    saveda.destroy();
                }
                Attachment as = new Attachment(attachIs);
                saveda = as;
                try {
                    attachIs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                runKeyDerivation();
                savedAI.attachment.put(attachName, saveda);
                attach = saveda;
            }
        }
        if (targetHi != null) {
            targetHi.setAttachment(attachName, attach);
        }
    }

    /**** utils ***/
    public static void checkAllTrans(Map<String, Matrix> trans, HeadInfoBean hi, float[] adapterScale) {
        // A key that is present but maps to null gets no new matrix here, while initAllTrans fills
        // it.
        if (!trans.containsKey("head")) {
            CreateTransAndSave(trans, "head", hi, adapterScale);
        }
        if (!trans.containsKey("accessories")) {
            CreateTransAndSave(trans, "accessories", hi, adapterScale);
        }
        if (!trans.containsKey("beard")) {
            CreateTransAndSave(trans, "beard", hi, adapterScale);
        }
        if (!trans.containsKey("earring")) {
            CreateTransAndSave(trans, "earring", hi, adapterScale);
        }
        if (!trans.containsKey("expression")) {
            CreateTransAndSave(trans, "expression", hi, adapterScale);
        }
        if (!trans.containsKey("eyebows")) {
            CreateTransAndSave(trans, "eyebows", hi, adapterScale);
        }
        if (!trans.containsKey("face")) {
            CreateTransAndSave(trans, "face", hi, adapterScale);
        }
        if (!trans.containsKey("glasses")) {
            CreateTransAndSave(trans, "glasses", hi, adapterScale);
        }
        if (!trans.containsKey("eyes")) {
            CreateTransAndSave(trans, "eyes", hi, adapterScale);
        }
        if (!trans.containsKey("hair")) {
            CreateTransAndSave(trans, "hair", hi, adapterScale);
        }
        if (!trans.containsKey("blusher")) {
            CreateTransAndSave(trans, "blusher", hi, adapterScale);
        }
    }

    /**
     * Pushes every part matrix to both the mono and the colour Head of a UID, when they exist. The
     * head info must exist, and its attachment map must hold "cheek", because both are read for
     * each variant.
     */
    private void doSetAllTrans(String headUid) {
        Map<String, Matrix> trans = transMaps.get(headUid);
        if (trans == null) {
            return;
        }
        HeadInfoBean hi = clientProvider.headManager().getHeadInfoByID(headUid);
        String[] heads = new String[]{headUid + "M", headUid + "C"};
        for (int ii = 0; ii < 2; ii++) {
            String hstr = heads[ii];
            Head hi2 = this.heads.get(hstr);
            if (hi2 != null) {
                hi2.setNodeTransform("accessories", trans.get("accessories"));
                // For that cheek ID, on a non-zero head type with landmarks, the beard is shifted
                // by the stored face-adapt y plus 220: a stored -195 gives +25, the clamped offset
                // from setHeadAttachments.
                if (hi.attachmentMap.get("cheek").equals("08811003900010") && hi.faceLandmarksA != null && hi.headType != 0) {
                    // the beard follows the adapted face position
                    Matrix m = new Matrix();
                    m.set(trans.get("beard"));
                    m.postTranslate(0, hi.mcgetFaceAdaptPoints4CurrectHeadType()[1] + 220);
                    hi2.setNodeTransform("beard", m);
                } else {
                    hi2.setNodeTransform("beard", trans.get("beard"));
                }
                hi2.setNodeTransform("earring", trans.get("earring"));
                hi2.setNodeTransform("expression", trans.get("expression"));
                hi2.setNodeTransform("eyebows", trans.get("eyebows"));
                hi2.setNodeTransform("glasses", trans.get("glasses"));
                hi2.setNodeTransform("eyes", trans.get("eyes"));
                hi2.setNodeTransform("blusher", trans.get("blusher"));
                if (trans.get("hair_accessory") != null) {
                    hi2.setNodeTransform("hair_accessory", trans.get("hair_accessory"));
                }
                if (trans.get("cheek_sticker") != null) {
                    hi2.setNodeTransform("cheek_sticker", trans.get("cheek_sticker"));
                }
                // Only the drawn copy is mirrored. The stored hair matrix stays unmirrored, which
                // is why postMove negates dx.
                if (trans.containsKey("hair_rotate")) {
                    Matrix mhair = new Matrix();
                    mhair.set(trans.get("hair"));
                    mhair.postScale(-1, 1);
                    hi2.setNodeTransform("hair", mhair);
                } else {
                    hi2.setNodeTransform("hair", trans.get("hair"));
                }
                hi2.setNodeTransform("head", trans.get("head"));
                hi2.setNodeTransform("face", trans.get("face"));

                // The root node is reset to identity on every push.
                hi2.setNodeTransform("", new Matrix());

            }
        }
    }

    /**
     * Inverse of applayTrans for the same key, so post* edits happen in the attachment's own frame
     * before the offset is put back. Beard adds 80 to cancel -80, a type-2 head's head part takes
     * its face point off again, the hair of a type-1 head with age type 1 is scaled back from 0.88,
     * and unlisted keys add 220 to cancel -220. Edit paths pass a null adapterScale, so the
     * adapter scale is neither undone nor reapplied.
     */
    private void restoreTrans(String mapkey, Matrix map, HeadInfoBean hi, float[] adapterScale) {

        // With face points {0, -195}, applayTrans moves an identity face matrix to (0, -195) and
        // this moves it back to (0, 0).
        int[] faceCPs = hi.mcgetFaceAdaptPoints4CurrectHeadType();
        int[] hairCPs = hi.mcgetHairAdaptPoints4CurrectHeadType();
        int[] glassCPs = hi.mcgetGlassAdaptPoints4CurrectHeadType();
        if (mapkey.equals("beard")) {
            map.postTranslate(0, 80);
        } else if (faceCPs != null && mapkey.equals("face")) {
            if (adapterScale != null && adapterScale.length > 0) {
                if (hi.headType != 2) {
                    map.postScale(adapterScale[1], adapterScale[1]);
                }
            }
            map.postTranslate(-faceCPs[0], -faceCPs[1]);
        } else if (faceCPs != null && mapkey.equals("hair")) {
            if (adapterScale != null && adapterScale.length > 0) {
                if (hi.headType != 2) {
                    map.postScale(adapterScale[0], adapterScale[0]);
                }
            }
            // hairCPs is read under the faceCPs null check, so hair points are used only when face
            // points exist.
            map.postTranslate(-hairCPs[0], -hairCPs[1]);
            if (hi.headType == 1 && hi.ageType == 1) {
                map.postScale(1 / 0.88f, 1 / 0.88f);
            }
        } else if (glassCPs != null && mapkey.equals("glasses")) {
            if (adapterScale != null && adapterScale.length > 0) {
                if (hi.headType != 2) {
                    map.postScale(adapterScale[0], adapterScale[0]);
                }
            }
            map.postTranslate(-glassCPs[0], -glassCPs[1]);
        } else if (hi.headType == 2 && mapkey.equals("head")) {
            // This relies on the face points being non-null for type 2 heads.
            map.postTranslate(-faceCPs[0], -faceCPs[1]);
        } else {
            map.postTranslate(0, 220);
        }
    }

    //region Helper

    public void InitColor() {
        // Writes the static defaults shared by every instance, so the last instance created
        // decides them.
        try {
            faceColor_default_male = getFaceColorMale();
            faceColor_default_female = getFaceColorFemale();
            lipColor_default_male = getLipColorMale();
            lipColor_default_female = getLipColorFemale();
            faceSkinColor_default_male = getSkinColorMale();
            faceSkinColor_default_female = getSkinColorFemale();
            skinColor_default_male = getSkinColorMale();
            skinColor_default_female = getSkinColorFemale();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to CartoonHeadAreas, which judges the candidate matrix for this part as a move or
     * a scale.
     */
    private boolean canTrans(String mapkey, boolean isScale, Matrix map) {

        return CartoonHeadAreas.canMove(mapkey,
                isScale, map);
    }

    /**
     * Delegates to CartoonHeadAreas to judge whether the rotated candidate stays allowed for this
     * part.
     */
    private boolean canRotate(String mapKey, Matrix map) {
        return CartoonHeadAreas.canRotate(mapKey, map);
    }

    /**
     * The test is the sign of the x-scale entry. A postScale(-1, 1) on identity gives -1, but a
     * rotation past 90 degrees also gives a negative value: cos 120° = -0.5.
     */
    private static boolean isFliped(Matrix matrix) {
        Matrix mm = new Matrix(matrix);
        mm.getValues(values);
        return values[0] < 0;
    }

    /**
     * "255,128,0" becomes {1.0, 0.502, 0.0}. A non-numeric part throws NumberFormatException.
     */
    public static float[] ColorArrToFloatArr(String colorArr) {
        String[] strs = colorArr.split(",");
        float[] ret = new float[strs.length];
        for (int i = 0; i < strs.length; i++) {
            ret[i] = Float.parseFloat(strs[i]) / 0xff;
        }
        return ret;
    }

    /**
     * {255, 128, 0} becomes {1.0, 0.502, 0.0}.
     */
    public static float[] ColorArrToFloatArr(int[] colorArr) {
        float[] ret = new float[colorArr.length];
        for (int i = 0; i < colorArr.length; i++) {
            ret[i] = colorArr[i] / (float) 0xff;
        }
        return ret;
    }

    /**
     * Truncates rather than rounds: 0.502 × 255 = 128.01 becomes 128, and 0.999 becomes 254.
     */
    private static String colorArrToStr(float[] colorArr) {
        if (colorArr == null) {
            return null;
        }
        int[] ret = new int[colorArr.length];
        for (int i = 0; i < colorArr.length; i++) {
            ret[i] = (int) (colorArr[i] * 255.0F);
        }
        return Join(",", ret);
    }

    /**
     * The separator goes only between items: {1, 2, 3} with "," gives "1,2,3", and an empty array
     * gives "".
     */
    private static String Join(String separator, int[] items) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < items.length; i++) {
            if (i == items.length - 1) {
                buffer.append(items[i]);
            } else {
                buffer.append(items[i]);
                buffer.append(separator);
            }
        }
        return new String(buffer);
    }

    /**
     * Every part is parsed before the count check, so a non-numeric part throws even when there
     * are not six parts. Any count other than six returns null.
     */
    private static float[] getFloatFromString(String colorStr) {
        String[] strs = colorStr.split(",");
        float[] ret = new float[strs.length];
        for (int i = 0; i < strs.length; i++) {
            ret[i] = Float.valueOf(strs[i]) / 255.0F;
        }
        if (strs.length != 6) {
            return null;
        }
        return ret;
    }

    /**
     * Returns a buffered asset stream, or null on IOException. The caller must close it.
     */
    private InputStream getAssets(String path) {
        InputStream attachIs = null;
        try {
            attachIs = context.getAssets().open(path);
            attachIs = new BufferedInputStream(attachIs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return attachIs;
    }

    /**
     * Returns a buffered file stream, or null when the file cannot be opened. The caller must
     * close it.
     */
    private InputStream getFileIS(String path) {
        InputStream attachIs = null;
        try {
            attachIs = new FileInputStream(path);
            attachIs = new BufferedInputStream(attachIs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return attachIs;
    }

    public float[] getFaceColorMale() {
        return RenderManager.local_faceColor_default_male;
    }

    public float[] getFaceColorFemale() {
        return RenderManager.local_faceColor_default_female;
    }

    public float[] getLipColorMale() {
        return RenderManager.local_lipColor_default_male;
    }

    public float[] getLipColorFemale() {
        return RenderManager.local_lipColor_default_female;
    }

    public float[] getSkinColorMale() {
        return RenderManager.local_faceSkinColor_default_male;
    }

    public float[] getSkinColorFemale() {
        return RenderManager.local_faceSkinColor_default_female;
    }
    //endregion

    //region input&output
    public static synchronized Animation CreateAnim(Context context, String path) {
        Animation animation = null;
        try {
            InputStream stream = null;
            File selectStream = new File(path);
            if (selectStream.exists()) {
                stream = new FileInputStream(path);
            } else {
                stream = context.getAssets().open(path);
            }
            if (stream != null) {
                BufferedInputStream bs = new BufferedInputStream(stream);
                animation = new Animation(bs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        runKeyDerivation();
        return animation;
    }

    /**
     * create instance
     */
    public static RenderManager CreateInstance(String instanceKey, Context context, BaseClientProvider object) {
        if (instanceMap == null) {
            instanceMap = new HashMap<String, RenderManager>();
        }
        RenderManager instance = new RenderManager();
        instance.context = context;
        instance.clearAll();
        instance.clientProvider = object;
        instance.InitColor();
        instanceMap.put(instanceKey, instance);
        return instance;
    }

    public static synchronized RenderManager Instance(String instanceKey) {
        if (instanceMap == null) return null;
        return instanceMap.get(instanceKey);
    }

    public static void removeRenderManager(String instanceKey) {
        if (instanceMap == null) return;
        instanceMap.remove(instanceKey);
    }

    /**
     * Doubles as the initializer: on a new instance every map is null and gets allocated. On a
     * used instance every native Head and Attachment is destroyed before the maps are emptied, and
     * the animation is destroyed but still referenced by ani.
     */
    public void clearAll() {
        testM = new Matrix();
        if (transMaps != null) {
            for (String sstr : transMaps.keySet()) {
                transMaps.get(sstr).clear();
            }
            transMaps.clear();
        } else {
            transMaps = new LinkedHashMap<>();
        }
        if (heads != null) {
            for (Head hh2 : heads.values()) {
                if (hh2 != null && hh2.isValid()) {
                    hh2.clearAttachments();
                    hh2.destroy();
                }
            }
            heads.clear();
        } else {
            heads = new LinkedHashMap<String, Head>();
        }
        if (facesMap != null) {
            for (FaceStoreItem fsi : facesMap.values()) {
                if (fsi != null) {
                    if (fsi.attachC != null && fsi.attachC.isValid()) {
                        fsi.attachC.destroy();
                    }
                    if (fsi.attachM != null && fsi.attachM.isValid()) {
                        fsi.attachM.destroy();
                    }
                }
            }
            facesMap.clear();
        } else {
            facesMap = new LinkedHashMap<FaceMapItem, FaceStoreItem>();
        }
        if (savedAttachments != null) {
            for (AttachementItem ai : savedAttachments.values()) {
                if (ai.attachment != null) {
                    for (Attachment atttemp : ai.attachment.values()) {
                        if (atttemp != null && atttemp.isValid()) atttemp.destroy();
                    }
                    ai.attachment.clear();
                }
            }
            savedAttachments.clear();
        } else {
            savedAttachments = new HashMap<String, AttachementItem>();
        }
        if (ani != null && ani.isValid()) {
            try {
                ani.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The matrix is stored first and then offset in place by applayTrans, so the map holds the
     * adjusted matrix. An existing matrix is never touched.
     */
    private static void CreateTransAndSave(Map<String, Matrix> trans, String mapkey, HeadInfoBean hi, float[] adapterScale) {
        if (trans.get(mapkey) == null) {
            Matrix tt = new Matrix();
            trans.put(mapkey, tt);
            applayTrans(mapkey, tt, hi, adapterScale);
        }
    }

    /**
     * Fills all eleven parts in the same order as TRANS_PARTS, using the head info's adapt points
     * and the optional adapter scale.
     */
    public static void initAllTrans(Map<String, Matrix> trans, HeadInfoBean hi, float[] adapterScale) {
        CreateTransAndSave(trans, "head", hi, adapterScale);
        CreateTransAndSave(trans, "accessories", hi, adapterScale);
        CreateTransAndSave(trans, "beard", hi, adapterScale);
        CreateTransAndSave(trans, "earring", hi, adapterScale);
        CreateTransAndSave(trans, "expression", hi, adapterScale);
        CreateTransAndSave(trans, "eyebows", hi, adapterScale);
        CreateTransAndSave(trans, "face", hi, adapterScale);
        CreateTransAndSave(trans, "glasses", hi, adapterScale);
        CreateTransAndSave(trans, "eyes", hi, adapterScale);
        CreateTransAndSave(trans, "hair", hi, adapterScale);
        CreateTransAndSave(trans, "blusher", hi, adapterScale);
    }

    private static final String[] TRANS_PARTS = {"head", "accessories", "beard", "earring", "expression", "eyebows",
            "face", "glasses", "eyes", "hair", "blusher"};

    /**
     * Adds the part matrices that are missing, from a head's face adapt points and its hair
     * adapt points: face and hair move to their points, beard up 80, everything else up 220.
     */
    public static void initAllTrans(Map<String, Matrix> trans, int[] faceAdaptPoints, int[] hairAdaptPoints) {
        // Unlike the HeadInfoBean variant, glasses get no adapt points here, there is no scaling,
        // and there is no head-type case for "head".
        for (String part : TRANS_PARTS) {
            if (trans.get(part) != null) {
                continue;
            }
            Matrix tt = new Matrix();
            if (part.equals("beard")) {
                tt.postTranslate(0, -80);
            } else if (faceAdaptPoints != null && part.equals("face")) {
                tt.postTranslate(faceAdaptPoints[0], faceAdaptPoints[1]);
            } else if (hairAdaptPoints != null && part.equals("hair")) {
                tt.postTranslate(hairAdaptPoints[0], hairAdaptPoints[1]);
            } else {
                tt.postTranslate(0, -220);
            }
            trans.put(part, tt);
        }
    }

    /**
     * Identical to initAllTrans with the same points, since that already fills only missing parts.
     */
    public static void checkAllTrans(Map<String, Matrix> trans, int[] faceAdaptPoints, int[] hairAdaptPoints) {
        initAllTrans(trans, faceAdaptPoints, hairAdaptPoints);
    }

    /**
     * Adds a part's base offset to its matrix, and restoreTrans undoes it. Beard moves up 80, face
     * and hair go to their adapt points (hair shrinks by 0.88 first for head type 1 with age type
     * 1), glasses go to their points, head type 2's "head" goes to the face points, and everything
     * else moves up 220.
     */
    private static void applayTrans(String mapkey, Matrix map, HeadInfoBean hi, float[] adapterScale) {

        int[] faceCPs = hi.mcgetFaceAdaptPoints4CurrectHeadType();
        int[] hairCPs = hi.mcgetHairAdaptPoints4CurrectHeadType();
        int[] glassCPs = hi.mcgetGlassAdaptPoints4CurrectHeadType();
        if (mapkey.equals("beard")) {
            map.postTranslate(0, -80);
        } else if (faceCPs != null && mapkey.equals("face")) {
            // For a non-type-2 head with adapterScale {0.9, 0.95}, the face is scaled by 0.95
            // before the translate, while hair and glasses use 0.9.
            if (adapterScale != null && adapterScale.length > 0) {
                if (hi.headType != 2) {
                    map.postScale(adapterScale[1], adapterScale[1]);
                }
            }
            map.postTranslate(faceCPs[0], faceCPs[1]);
        } else if (faceCPs != null && mapkey.equals("hair")) {
            if (adapterScale != null && adapterScale.length > 0) {
                if (hi.headType != 2) {
                    map.postScale(adapterScale[0], adapterScale[0]);
                }
            }
            if (hi.headType == 1 && hi.ageType == 1) {
                map.postScale(0.88f, 0.88f);
            }

            map.postTranslate(hairCPs[0], hairCPs[1]);
        } else if (glassCPs != null && mapkey.equals("glasses")) {
            if (adapterScale != null && adapterScale.length > 0) {
                if (hi.headType != 2) {
                    map.postScale(adapterScale[0], adapterScale[0]);
                }
            }
            map.postTranslate(glassCPs[0], glassCPs[1]);
        } else if (hi.headType == 2 && mapkey.equals("head")) {
            map.postTranslate(faceCPs[0], faceCPs[1]);
        } else {
            map.postTranslate(0, -220);
        }
    }

    /**
     * Feeds Animation.reset the response to its previous result until a zero response is produced.
     */
    private static void runKeyDerivation() {
        // Starts with zero, then repeatedly sends the previous response to Animation.reset and
        // derives the next one from the returned challenge.
        long keyTemp = 0;
        do {
            long challenge = Animation.reset(keyTemp) & 0xFFFFFFFFL;
            // The challenge fits in 32 unsigned bits, so this quotient can range from 0 to 63.
            // Values above 31 fall to default.
            int head = (int) (challenge / 67867187L);
            // The remainder is below 67867187, so this quotient stays between 0 and 302.
            int key = (int) (challenge % 67867187L / 224149L);
            switch (head) {
                case 0:
                    keyTemp = foo(0, key ^ 0x42);
                    break;
                case 1:
                    keyTemp = foo(1, key ^ 0x45);
                    break;
                case 2:
                    keyTemp = foo(2, key ^ 0x37);
                    break;
                case 3:
                    keyTemp = foo(3, key ^ 0x34);
                    break;
                case 4:
                    keyTemp = foo(4, key ^ 0x33);
                    break;
                case 5:
                    keyTemp = foo(5, key ^ 0x33);
                    break;
                case 6:
                    keyTemp = foo(6, key ^ 0x39);
                    break;
                case 7:
                    keyTemp = foo(7, key ^ 0x30);
                    break;
                case 8:
                    keyTemp = foo(8, key ^ 0x30);
                    break;
                case 9:
                    keyTemp = foo(9, key ^ 0x46);
                    break;
                case 10:
                    keyTemp = foo(10, key ^ 0x43);
                    break;
                case 11:
                    keyTemp = foo(11, key ^ 0x46);
                    break;
                case 12:
                    keyTemp = foo(12, key ^ 0x34);
                    break;
                case 13:
                    keyTemp = foo(13, key ^ 0x44);
                    break;
                case 14:
                    keyTemp = foo(14, key ^ 0x41);
                    break;
                case 15:
                    keyTemp = foo(15, key ^ 0x37);
                    break;
                case 16:
                    keyTemp = foo(16, key ^ 0x38);
                    break;
                case 17:
                    keyTemp = foo(17, key ^ 0x44);
                    break;
                case 18:
                    keyTemp = foo(18, key ^ 0x37);
                    break;
                case 19:
                    keyTemp = foo(19, key ^ 0x31);
                    break;
                case 20:
                    keyTemp = foo(20, key ^ 0x33);
                    break;
                case 21:
                    keyTemp = foo(21, key ^ 0x36);
                    break;
                case 22:
                    keyTemp = foo(22, key ^ 0x34);
                    break;
                case 23:
                    keyTemp = foo(23, key ^ 0x43);
                    break;
                case 24:
                    keyTemp = foo(24, key ^ 0x39);
                    break;
                case 25:
                    keyTemp = foo(25, key ^ 0x44);
                    break;
                case 26:
                    keyTemp = foo(26, key ^ 0x37);
                    break;
                case 27:
                    keyTemp = foo(27, key ^ 0x43);
                    break;
                case 28:
                    keyTemp = foo(28, key ^ 0x42);
                    break;
                case 29:
                    keyTemp = foo(29, key ^ 0x45);
                    break;
                case 30:
                    keyTemp = foo(30, key ^ 0x41);
                    break;
                case 31:
                    keyTemp = foo(31, key ^ 0x41);
                    break;
                // keyTemp is left unchanged: zero on the first round ends the loop, and otherwise
                // the previous response is sent again.
                default:
                    break;
            }
        } while (keyTemp != 0);
    }

    /**
     * Packs the index and value, masked with bytes taken from the current time, into one response value.
     */
    private static long foo(int index, int value) {
        // A zero value, which happens when key equals its case's mask, yields zero and ends the
        // derivation loop.
        if (value == 0) {
            return 0L;
        }
        // Only the low 16 bits of the clock are used. b0 and b1 are its two bytes, and b2 and b3
        // are shifted bytes multiplied by 7 and 13, truncated to a byte.
        short seed = (short) System.currentTimeMillis();
        byte b0 = (byte) (seed & 0xff);
        byte b1 = (byte) (seed >>> 8 & 0xff);
        byte b2 = (byte) ((seed >>> 2 & 0xff) * 7);
        byte b3 = (byte) ((seed >>> 10 & 0xff) * 13);
        // Bit layout from low to high: b0, b1, 16 bits of index XOR b0*b1, b2, 16 bits of value
        // XOR b2*b3, then b3 in the top byte.
        long response = ((short) (value ^ (b2 & 0xff) * (b3 & 0xff)) & 0xffffL) << 40 | ((b1 & 0xffL) << 8 | b0 & 0xffL
                | ((short) (index ^ (b0 & 0xff) * (b1 & 0xff)) & 0xffffL) << 16 | (b2 & 0xffL) << 32) | (b3 & 0xffL) << 56;
        return response;
    }
    //endregion

    private class FaceMapItem {
        /**
         * The key fields of facesMap. headType is captured once at construction, so matching by
         * the current type misses entries created before the head info's type changed.
         */
        private String headUID;
        private String headStr;
        private int headType;

        private FaceMapItem(String headUID, String headStr) {
            this.headUID = headUID;
            this.headStr = headStr;
            // Requires that head info for this UID already exists, or construction throws.
            headType = RenderManager.this.clientProvider.headManager().getHeadInfoByID(headUID).headType;
        }
    }
}

/*
 * Turns a comic resource ID into an encoded render request file, and prepares render builders for
 * image views. PackageAnimRequestData runs an asynchronous chain: resource metadata lookup, data
 * path lookup, animation load on the render thread, then doPackage. doPackage feeds a
 * RequestEncoder with one background and one head entry per usable head slot, writes it to the
 * file the head manager supplies, and reports the outcome through OnAnimFileSavedCallback.
 * Animated packages encode every head twice: a colour pass with key suffix "" and a
 * black-and-white pass with suffix "_". RenderCartoonBuild stands apart and only touches the view
 * tag and a new builder.
 */
package com.raltanor.renders.comics;

import android.content.Context;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.entities.skins.GenderColors;
import com.raltanor.datas.entities.skins.SkinColorItem;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.RequestEncoder;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.R;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.comics.listeners.OnAnimFileSavedCallback;
import com.raltanor.renders.comics.listeners.OnGetHeadListDegelate;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Print;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers and no fields, so calls share no state apart from the managers passed
 * in.
 */
public class CartoonUtil {
    /**
     * Reads any CartoonRender stored on the view under R.id.MC_COMIC_RENDER_TAG and cancels it
     * before making the new builder. A null headView skips both the cancel and setImageView, so
     * the builder has no view attached.
     */
    public static CartoonRender.Builder RenderCartoonBuild(RenderManager renderManager, BaseHeadManager baseHeadManager, BaseDataManager baseDataManager, ImageView headView) {
        if (headView != null) {
            /** 取出上一个渲染，并取消 */
            CartoonRender task = (CartoonRender) headView.getTag(R.id.MC_COMIC_RENDER_TAG);
            if (task != null) {
                task.cancel();
            }
        }
        CartoonRender.Builder builder = new CartoonRender.Builder(renderManager, baseHeadManager, baseDataManager);
        if (headView != null) {
            builder.setImageView(headView);
        }
        return builder;
    }

    /**
     * Each step waits on the previous step's callback. First getResourceInfos runs for the single
     * ID, then a MaterialBean is built from the first result, then getDataPathById runs, then the
     * animation is created on the render thread. The head strings come from that animation and the
     * headers from the resource's ContentExtend. The callback must be non-null, because even the
     * first check calls it.
     */
    @Deprecated
    public static void PackageAnimRequestData(final Context context, final BaseHeadManager baseHeadManager, final String resID,
                                              final boolean isAnim, final BaseDataManager baseDataManager, final boolean isHomePageEcommerce,
                                              final OnAnimFileSavedCallback onAnimFileSavedCallback, final OnGetHeadListDegelate onGetHeadListDegelate) {
        // A null or empty ID fails at once, before any request is made.
        if(resID == null || resID.isEmpty()){
            onAnimFileSavedCallback.onFailed();
            return;
        }
        List<String> ids = new ArrayList<>();
        ids.add(resID);
        baseDataManager.getResourceInfos(context, ids, new OnGetResourceInfosListener() {
            @Override
            public void OnSuccess(final List<ResourceLst> resourceLsts) {
                // Only one ID was requested, so only the first entry is read, and an empty list
                // counts as failure.
                if (resourceLsts.isEmpty()) {
                    onAnimFileSavedCallback.onFailed();
                    return;
                }
                ResourceLst resourceLst = resourceLsts.get(0);
                // The bean carries the server name and version, plus the colour and black source
                // paths resolved through realDataPath, so getDataPathById can locate or fetch the
                // data.
                MaterialBean materialBean = new MaterialBean();
                materialBean.resID = resourceLst.Name;
                materialBean.version = resourceLst.Version;
                materialBean.materialColorPath = baseDataManager.realDataPath(resourceLst.ColorSourcePath);
                materialBean.materialBlackPath = baseDataManager.realDataPath(resourceLst.BlackSourcePath);
                // The only non-constant flag is DataUtil.isColor(resID); the other two boolean
                // flags are passed as false.
                baseDataManager.getDataPathById(context, materialBean, false, DataUtil.isColor(resID), false, new OnGetDataPathListener() {
                    @Override
                    public void OnSuccess(final String path) {
                        // Animation creation, packaging and both outcome callbacks run inside the
                        // render thread's callback, not on the thread that delivered the data
                        // path.
                        RenderThread.CreateInstance().onRT(new OnRTListener() {
                            @Override
                            public void onRenderThread() {
                                Animation anim = RenderManager.CreateAnim(context, path);
                                // A null animation and an invalid one are treated the same and end
                                // in onFailed before any head strings are read.
                                if (anim == null || !anim.isValid()) {
                                    onAnimFileSavedCallback.onFailed();
                                    return;
                                }
                                String[] headStrs = BaseHeadManager.GetHeadStrs(anim);
                                doPackage(context, resID, baseHeadManager, baseDataManager, isHomePageEcommerce, isAnim, headStrs, resourceLst.ContentExtend.Header, onGetHeadListDegelate, onAnimFileSavedCallback);
                                // The head strings were already extracted, and doPackage has
                                // returned before the animation is released, whether it saved or
                                // failed.
                                anim.destroy();
                            }
                        });
                    }

                    @Override
                    public void OnFaild() {
                        onAnimFileSavedCallback.onFailed();
                    }
                    // The slow-download notice does nothing, so it triggers neither onFailed nor
                    // onSaved.
                    @Override
                    public void onDownloadSlow() {

                    }
                });
            }

            // The server error type is dropped; callers only learn that the request failed.
            @Override
            public void OnFaild(ServerErrorTypes err) {
                onAnimFileSavedCallback.onFailed();
            }
        });
    }

    /**
     * Index i of headStrs, of headRIDs and, in animated mode, of newHeaders all describe the same
     * head slot. Each slot produces one beginHead/endHead block keyed by its name plus the pass
     * suffix. Any exception inside a block, or a missing face source, aborts the whole package
     * with onFailed and writes no file. Otherwise the request is written to the head manager's
     * output file and onSaved receives that file.
     */
    public static void doPackage(final Context context, String resID, final BaseHeadManager baseHeadManager, final BaseDataManager baseDataManager, final boolean isHomePageEcommerce,
                                 final boolean isAnim, String[] headStrs, List<Header> newHeaders, OnGetHeadListDegelate onGetHeadListDegelate, OnAnimFileSavedCallback onAnimFileSavedCallback) {

        int total = 0;
        // The delegate maps the head strings and headers to head resource IDs by slot. A null
        // entry produces a placeholder head, and a list shorter than headStrs makes the extra
        // slots be skipped.
        List<String> headRIDs = onGetHeadListDegelate.getHeadList(headStrs, newHeaders);
        RequestEncoder request = new RequestEncoder();
        boolean isColor = DataUtil.isColor(resID);
        // Every package uses the animation tint; only the background colour depends on the colour
        // flag and the ecommerce flag.
        float[] tintColor = RenderColorManager.tint_color_anim;
        /** 彩色资源或首页Ecommerce图片里，背景是黑白的 */
        float[] bgColor = isColor || isHomePageEcommerce ? RenderColorManager.BACKGROUND_COLOR_BLACK_WHITE
                : RenderColorManager.bg_color_anim;

        // The background path is "bg/" plus the ID plus "02"; for example, ID "X1" gives
        // "bg/X102".
        String bgPath = "bg/" + resID + "02";
        // The background is added before any head, so it always leads the request, even when no
        // heads follow.
        request.setAnimation(bgPath, 0, bgColor, tintColor);
        Print.e("RequestEncoder","RequestEncoder",bgPath);

        // With null headStrs the request holds only the background, and it is still written and
        // reported as saved, with total 0.
        if (headStrs != null) {
            String[] tags = {""};
            // Animated mode runs two passes and forces the first one to colour, whatever
            // DataUtil.isColor returned. Non-animated mode runs a single pass with the key suffix
            // "" and the resource's own colour flag.
            if (isAnim) {
                tags = new String[]{"", "_"};
                isColor = true;
            }
            // Example: animated with two heads whose role IDs are 7 and 9 closes heads keyed "7",
            // "9", "7_" and "9_", so total reaches 4.
            for (int animTagIndex = 0; animTagIndex < tags.length; animTagIndex++) {
                String animTag = tags[animTagIndex];
                // The second pass switches to black-and-white for every remaining head; the flag
                // is never set back.
                if (animTagIndex == 1) {
                    /** 第二轮是黑白的 */
                    isColor = false;
                }
                for (int i = 0; i < headStrs.length; i++) {
                    String mcs = headStrs[i];
                    // In animated mode the key is the role ID from newHeaders, not the head
                    // string. newHeaders therefore needs an entry for each index of headStrs, and
                    // this lookup sits outside the try below.
                    if (isAnim) {
                        mcs = String.valueOf(newHeaders.get(i).RoleID);
                    }
                    String key = mcs + animTag;

                    // Slots without a head resource ID get no begin/end pair and are not counted.
                    if (i >= headRIDs.size())
                        continue;

                    String headRID = headRIDs.get(i);
                    try {

                        Print.e("RequestEncoder","RequestEncoder","beginHead");
                        // Every path that continues to the next slot calls endHead(key) first, so
                        // each beginHead is matched before the next head starts.
                        request.beginHead();
                        // With no head ID there are no tints and no bean lookup: a fixed
                        // placeholder attachment is added, the head is closed under the same key
                        // and counted.
                        if (headRID == null) {
                            request.addHeadAttachment("Xrs_Cheek_1000003_00");
                            request.endHead(key);
                            total++;
                            Print.e("RequestEncoder","RequestEncoder","endHead:"+key);
                            continue;
                        }
                        /** 取出头套信息 */
                        HeadInfoBean bean = baseHeadManager.getHeadInfoByID(headRID);
                        //body颜色
                        if (isColor) {
                            // Body tints come from the bean's skin colour ID. Version-4 heads
                            // always use the female set; other heads use the male set for gender 0
                            // and the female set otherwise.
                            if (bean != null) {
                                GenderColors genderColors = SkinManager.ins(baseDataManager, context)
                                        .getGenderColor(bean.skinColorID);
                                if (bean.coreVersion == 4) {
                                    SkinColorItem colors = genderColors.femaleColor;
                                    for (String name : colors.bodyMap.keySet()) {
                                        String target = "";
                                        // Slot 0 uses the bare layer name and later slots append
                                        // "_" plus the slot index, so layer "arm" at slot 2
                                        // becomes "arm_2". The pass suffix is not part of this
                                        // name.
                                        if (i == 0) {
                                            target = name;
                                        } else {
                                            target = name + "_" + i;
                                        }
                                        int[] vals = colors.bodyMap.get(name);
                                        float[] result = RenderManager
                                                .ColorArrToFloatArr(vals);
                                        request.addTint(target, result);
                                    }
                                } else {
                                    SkinColorItem colors = bean.getGender() == 0 ? genderColors.maleColor
                                            : genderColors.femaleColor;
                                    for (String name : colors.bodyMap.keySet()) {
                                        String target = "";
                                        if (i == 0) {
                                            target = name;
                                        } else {
                                            target = name + "_" + i;
                                        }
                                        int[] vals = colors.bodyMap.get(name);
                                        float[] result = RenderManager
                                                .ColorArrToFloatArr(vals);
                                        request.addTint(target, result);
                                    }
                                }
                            }
                            // Without a bean, the body is tinted from the skin manager's default
                            // colour ID using the female set, with the same slot-based naming.
                            if (bean == null) {
                                SkinManager skinManager = SkinManager.ins(baseDataManager, context);
                                GenderColors genderColors = skinManager
                                        .getGenderColor(skinManager.getSkinBean().defaultColorID);
                                SkinColorItem colors = genderColors.femaleColor; // 默认颜色，根据解析返回来的bean并没有任何的体形信息，选定为female
                                for (String name : colors.bodyMap.keySet()) {
                                    String target = "";
                                    if (i == 0) {
                                        target = name;
                                    } else {
                                        target = name + "_" + i;
                                    }
                                    int[] vals = colors.bodyMap.get(name);
                                    float[] result = RenderManager
                                            .ColorArrToFloatArr(vals);
                                    request.addTint(target, result);
                                }
                            }

                        }

                        // A missing bean still gets the body tints above in colour mode, then
                        // closes as the same placeholder head used for a null ID.
                        if (bean == null) {
                            request.addHeadAttachment("Xrs_Cheek_1000003_00");
                            request.endHead(key);
                            total++;
                            Print.e("RequestEncoder","RequestEncoder","endHead:"+key);
                            continue;
                        }

                        // 读取头部文件并将相对位移改成绝对位移
                        Map<String, Matrix> matrixMap = MatrixObject
                                .CreateMap(bean.transMap);
                        // The bean's original points go to RenderManager unchanged, next to a copy
                        // whose second value is overwritten with -210 when ageType is below 3.
                        int[] adaptPoints = bean.faceAdaptPoints;
                        int[] newAdaptPoints = null;
                        // The copy is made only when face points exist; otherwise both arrays
                        // passed on are null.
                        if (bean.faceAdaptPoints != null) {
                            newAdaptPoints = Arrays.copyOf(
                                    bean.faceAdaptPoints,
                                    bean.faceAdaptPoints.length);
                            if (bean.ageType < 3) {
                                newAdaptPoints[1] = -210;
                            }
                        }
                        // Missing or empty stored transforms are rebuilt into a fresh
                        // LinkedHashMap by initAllTrans; otherwise checkAllTrans works on the map
                        // read from the bean. Either result is written back to bean.transMap.
                        if (matrixMap == null || matrixMap.isEmpty()) {
                            matrixMap = new LinkedHashMap<>();
                            RenderManager.initAllTrans(matrixMap,
                                    adaptPoints,
                                    newAdaptPoints);

                        } else {
                            RenderManager.checkAllTrans(matrixMap,
                                    adaptPoints, newAdaptPoints);
                        }
                        // 保存新的的位移
                        bean.transMap = MatrixObject
                                .CreateObjectMap(matrixMap);

                        // 头发
                        String hair = bean.attachmentMap.get("hair");
                        // In colour mode the hair keeps its ID under tag "hair_p". In
                        // black-and-white mode it keeps tag "hair", but its ID is remapped by
                        // GetMapedHairRID. IDs starting "05" or "06" get "02" appended and others
                        // are used as they are: colour "0512" gives "hair_p/051202", while "0712"
                        // gives "hair_p/0712".
                        if (hair != null) {
                            String tag = "hair";
                            if (isColor) {
                                tag += "_p";
                            } else {
                                hair = ComicEncodeUtil.GetMapedHairRID(hair);
                            }
                            // If the mapping yields null, no hair attachment is added, but a
                            // stored "hair" transform is still applied.
                            if (hair != null
                                    && (hair.startsWith("05") || hair
                                    .startsWith("06"))) {
                                request.addHeadAttachment(tag + "/" + hair + "02");
                            } else if (hair != null) {
                                request.addHeadAttachment(tag + "/" + hair);
                            }

                            // The transform is always looked up and applied under the key "hair",
                            // whichever tag the attachment used.
                            Matrix result = matrixMap.get("hair");

                            if (result != null) {
                                request.addHeadTransform("hair", result);
                                Print.e("RequestEncoder","RequestEncoder",tag + "/" + result.toString());
                            }
                            Print.e("RequestEncoder","RequestEncoder",tag + "/" + hair + "02");

                        }
                        // 腮红
                        String cheek = bean.attachmentMap.get("cheek");
                        // Each remaining attachment follows the same pattern as this one. Colour
                        // mode remaps the ID through GetMapedColorRID, black-and-white mode keeps
                        // it, and "02" is always appended. For example, black-and-white cheek "C1"
                        // becomes "cheek/C102". The transform is looked up under the attachment's
                        // key.
                        if (cheek != null) {
                            if (isColor)
                                cheek = ComicEncodeUtil.GetMapedColorRID(cheek);
                            request.addHeadAttachment("cheek/" + cheek + "02");

                            Matrix result = matrixMap.get("cheek");

                            if (result != null) {
                                request.addHeadTransform("cheek", result);
                                Print.e("RequestEncoder","RequestEncoder","cheek/"+result.toString());
                            }

                            Print.e("RequestEncoder","RequestEncoder","cheek/"+ cheek + "02");

                        }
                        // 眼镜
                        String glasses = bean.attachmentMap.get("glasses");
                        if (glasses != null) {
                            if (isColor)
                                glasses = ComicEncodeUtil.GetMapedColorRID(glasses);
                            request.addHeadAttachment("glasses/" + glasses + "02");

                            Matrix result = matrixMap.get("glasses");

                            if (result != null) {
                                request.addHeadTransform("glasses", result);
                                Print.e("RequestEncoder","RequestEncoder","glasses/"+result.toString());
                            }
                            Print.e("RequestEncoder","RequestEncoder","glasses/"+glasses + "02");
                        }
                        // 眼睛
                        String eyes = bean.attachmentMap.get("eyes");
                        if (eyes != null) {
                            if (isColor)
                                eyes = ComicEncodeUtil.GetMapedColorRID(eyes);
                            request.addHeadAttachment("eyes/" + eyes + "02");

                            Matrix result = matrixMap.get("eyes");

                            if (result != null) {
                                request.addHeadTransform("eyes", result);
                                Print.e("RequestEncoder","RequestEncoder","eyes/"+result.toString());
                            }
                            Print.e("RequestEncoder","RequestEncoder","eyes/"+ eyes + "02");

                        }
                        // 眉毛
                        String eyebrows = bean.attachmentMap.get("eyebows");
                        // Both the attachment and its transform are read under the key "eyebows",
                        // while the attachment path uses "eyebrows/". The key has to match the one
                        // used when attachmentMap and transMap were filled.
                        if (eyebrows != null) {
                            if (isColor)
                                eyebrows = ComicEncodeUtil.GetMapedColorRID(eyebrows);
                            request.addHeadAttachment("eyebrows/" + eyebrows + "02");


                            Matrix result = matrixMap.get("eyebows");

                            if (result != null) {
                                request.addHeadTransform("eyebows", result);
                                Print.e("RequestEncoder","RequestEncoder","eyebrows/"+result.toString());
                            }

                            Print.e("RequestEncoder","RequestEncoder","eyebrows/"+ eyebrows + "02");
                        }
                        // 胡子
                        String beard = bean.attachmentMap.get("beard");
                        if (beard != null) {
                            if (isColor)
                                beard = ComicEncodeUtil.GetMapedColorRID(beard);
                            request.addHeadAttachment("beard/" + beard + "02");

                            Matrix result = matrixMap.get("beard");

                            if (result != null) {
                                request.addHeadTransform("beard", result);
                                Print.e("RequestEncoder","RequestEncoder","beard/"+result.toString());
                            }
                            Print.e("RequestEncoder","RequestEncoder","beard/"+ beard + "02");
                        }
                        // 配饰
                        String accessories = bean.attachmentMap
                                .get("accessories");
                        // Accessories, earrings and expressions go through the same mapping and
                        // "02" suffix, each with a transform only when one is stored.
                        if (accessories != null) {
                            if (isColor)
                                accessories = ComicEncodeUtil
                                        .GetMapedColorRID(accessories);
                            request.addHeadAttachment("accessories/" + accessories
                                    + "02");

                            Matrix result = matrixMap.get("accessories");

                            if (result != null) {
                                request.addHeadTransform("accessories", result);
                                Print.e("RequestEncoder","RequestEncoder","accessories/"+result.toString());
                            }

                            Print.e("RequestEncoder","RequestEncoder","accessories/"+ accessories + "02");
                        }
                        // 耳环
                        String earring = bean.attachmentMap.get("earring");
                        if (earring != null) {
                            if (isColor)
                                earring = ComicEncodeUtil.GetMapedColorRID(earring);
                            request.addHeadAttachment("earring/" + earring + "02");


                            Matrix result = matrixMap.get("earring");

                            if (result != null) {
                                request.addHeadTransform("earring", result);
                                Print.e("RequestEncoder","RequestEncoder","earring/"+result.toString());
                            }
                            Print.e("RequestEncoder","RequestEncoder","earring/"+ earring + "02");
                        }
                        // 表情
                        String expression = bean.attachmentMap
                                .get("expression");
                        if (expression != null) {
                            if (isColor)
                                expression = ComicEncodeUtil
                                        .GetMapedColorRID(expression);
                            request.addHeadAttachment("expression/" + expression
                                    + "02");

                            Matrix result = matrixMap.get("expression");

                            if (result != null) {
                                request.addHeadTransform("expression", result);
                                Print.e("RequestEncoder","RequestEncoder","expression/"+result.toString());
                            }

                            Print.e("RequestEncoder","RequestEncoder","expression/"+ expression+ "02");
                        }

                        //添加脸部数据的流
                        if (isColor) {
                            //取脸
                            FaceStoreItem faceItems = baseHeadManager.getFaceItem(headRID);
                            // A colour head needs the stored colour face bytes. Without them the
                            // whole package fails and returns at once, so no file is written and
                            // heads encoded so far are discarded.
                            if (faceItems.colorFaceSource == null) {
                                onAnimFileSavedCallback.onFailed();
                                return;
                            }
                            ByteArrayInputStream colorFaceSource = new ByteArrayInputStream(faceItems.colorFaceSource);
                            request.addHeadAttachment(colorFaceSource);
                            colorFaceSource.close();
                            /** 颜色数据 */
                        } else {
                            // Black-and-white heads take the mono face bytes instead. A null
                            // FaceStoreItem throws here and lands in the catch below, which also
                            // reports onFailed.
                            FaceStoreItem faceItems = baseHeadManager.getFaceItem(headRID);
                            if (faceItems.monoFaceSource == null) {
                                onAnimFileSavedCallback.onFailed();
                                return;
                            }
                            ByteArrayInputStream colorFaceSource = new ByteArrayInputStream(faceItems.monoFaceSource);
                            request.addHeadAttachment(colorFaceSource);
                            colorFaceSource.close();
                            /** 黑白数据 */
                        }

                        //肤色
                        if (isColor && bean!=null && bean.coreVersion != 4) {
                            // Version-4 heads get no skin tints. For other colour heads, each skin
                            // layer is tinted and made visible. Failures here are caught locally,
                            // so missing skin colours leave the head encoded without them instead
                            // of aborting the package.
                            try {
                                GenderColors genderColors = SkinManager.ins(baseDataManager, context)
                                        .getGenderColor(bean.skinColorID);
                                SkinColorItem colors = bean.getGender() == 0 ? genderColors.maleColor
                                        : genderColors.femaleColor;
                                Iterator names = colors.skinMap.keySet()
                                        .iterator();
                                while (names.hasNext()) {
                                    String name = (String) names.next();
                                    int[] vals = colors.skinMap.get(name);
                                    float[] fs = RenderManager
                                            .ColorArrToFloatArr(vals);
                                    request.addHeadTint(name, fs);
                                    request.addLayerVisibility(name, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // The face and head transforms are added after all attachments, and only
                        // when the transform map holds them.
                        Matrix m = matrixMap.get("face");
                        if (m != null) {
                            request.addHeadTransform("face", m);
                        }

                        Matrix h_m = matrixMap.get("head");
                        if (h_m != null) {
                            request.addHeadTransform("head", h_m);
                            Print.e("RequestEncoder","RequestEncoder","head/"+h_m.toString());

                        }

                        // The key combines the slot's head string or role ID with the pass suffix,
                        // and total counts each closed head.
                        request.endHead(key);
                        Print.e("RequestEncoder","RequestEncoder","endHead:"+key);
                        total++;
                    } catch (Exception e) {
                        e.printStackTrace();
                        onAnimFileSavedCallback.onFailed();
                        return;
                    }
                }
            }

        }

        /** HeadManager返回可写入的输出文件 */
        File file = baseHeadManager.GetOutputAnimFileStream();
        // Without an output file from the head manager nothing is written and the result is
        // onFailed.
        if (file != null) {
            FileOutputStream fstream = null;
            try {
                fstream = new FileOutputStream(file);
                request.write(fstream);
                fstream.close();
                // Clearing the stream reference after a successful close stops the catch block
                // from closing it a second time.
                fstream = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                // After a failed write the stream is closed quietly, and the partly written file
                // is reported as onFailed rather than saved.
                if (fstream != null) {
                    try {
                        fstream.close();
                    } catch (Exception ignored) {
                    }
                }
                onAnimFileSavedCallback.onFailed();
                return;
            }
            // total is only logged here; it is not checked against the number of slots.
            Print.e("RequestEncoder","RequestEncoder","Total:"+total);
            // onSaved is called only after the request was fully written and the stream closed
            // without error.
            onAnimFileSavedCallback.onSaved(file);
        } else {
            onAnimFileSavedCallback.onFailed();
        }
    }
}

/*
 * Copies preset avatar files bundled in the app's assets to local file paths so they can be read
 * from disk. copyFileFromAsset streams one asset to one destination and returns that path or null.
 * copyHeadFromAsset calls it for every file of a head. It takes the destinations from HeadInfoBean
 * and switches the bean's headType so its getters answer for each face variant.
 */
package com.raltanor.renders;

import android.content.Context;
import android.text.TextUtils;

import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 用于3D模型文件拷贝的类，把 asset目录下预设的模型文件，依照配置关系拷贝到本地，主要用于做预设形象
 */
public class ModelAvatorCopyUtil {



    /**
     * 把 asset 配置目录中 对应的配置信息文件放置到本地对应的路径，保证在使用相应的预设形象时，3D引擎能够正常读取
     *
     * @param context         Context 对象，用于获取 asset
     * @param attachment_path 配置文件的路径
     * @param saveabsolute_path 文件最终保存的路径
     * @return 成功时返回保存路径，失败时返回 null.
     */
    public static String copyFileFromAsset(Context context, String attachment_path, String saveabsolute_path) {


        // An empty or null asset path returns null before any asset or file is touched.
        if (TextUtils.isEmpty(attachment_path) ){
            return null;
        }

        try (InputStream inputStream = context.getAssets().open(attachment_path)) {
            File file=new File(saveabsolute_path);

            // Missing parent folders are created first; an existing file is left for the stream
            // below to truncate and overwrite.
            if (!file.exists()){
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            try (FileOutputStream fosfrom = new FileOutputStream(saveabsolute_path)) {

            byte bt[] = new byte[1024];
            int c;
            // Copies in 1024-byte chunks until read returns -1, writing only the c bytes actually
            // read so a short last chunk adds no stale data.
            while ((c = inputStream.read(bt)) != -1) {
                fosfrom.write(bt, 0, c);
            }
            inputStream.close();
            fosfrom.close();
            }

            return saveabsolute_path;
        } catch (Exception e) {
            // A missing asset or any I/O error ends here with null; callers in this class ignore
            // the result, so one failed copy does not stop the rest.
            e.printStackTrace();
            return null;
        }


    }


    /**
     * 把当前头部类型对应的脸部资源文件拷贝到本地指定的目录下
     *
     */
    private static  void copyHeadFaceFromAsset(Context context,String saveRootPath,HeadInfoBean headInfoBean){

        //分别拷贝 _c 和 _m 两份脸部资源
        if (headInfoBean.mcgetAttachementPathC4CurrectHeadType()!=null){
            // The asset path is the given root plus _c, and the destination is whatever the bean
            // reports for its current headType.
            copyFileFromAsset(context,saveRootPath+"_c",headInfoBean.mcgetAttachementPathC4CurrectHeadType());
        }
        if (headInfoBean.mcgetAttachementPathM4CurrectHeadType()!=null) {
            copyFileFromAsset(context, saveRootPath + "_m", headInfoBean.mcgetAttachementPathM4CurrectHeadType());
        }
    }


/**
 * 把 asset 配置目录中 对应的头部文件放置到本地对应的路径，保证在使用相应的预设形象时，3D引擎能够正常读取
 *
 * @param context         Context 对象，用于获取 asset
 * @param rootPathCode         asset 中的根目录
 * @param headInfoBean 头部所有信息
 *
 */
    public static void copyHeadFromAsset(Context context, HeadInfoBean headInfoBean, String rootPathCode) {


        //拷贝头部的配置用于3D引擎解析使用
        int oldHeadType= headInfoBean.headType;
        // The face getters depend on headType, so it is set to 0, 1 and 2 in turn and restored
        // afterwards to leave the caller's bean as it was.
        headInfoBean.headType= 0;
        //拷贝普通的
        copyHeadFaceFromAsset(context,rootPathCode+"/face_normal",headInfoBean);
        //拷贝非形变的参数
        headInfoBean.headType=1;
        copyHeadFaceFromAsset(context,rootPathCode+"/face_new",headInfoBean);
        //拷贝形变的参数
        headInfoBean.headType=2;
        copyHeadFaceFromAsset(context,rootPathCode+"/face_new_deform",headInfoBean);
        headInfoBean.headType= oldHeadType;


        //拷贝头像
        copyFileFromAsset(context,rootPathCode+"/headicon",headInfoBean.headIconPath);

        //拷贝形象照
        copyFileFromAsset(context,rootPathCode+"/head512",headInfoBean.saveheadPhotoPath);

        //拷贝大头照片
        copyFileFromAsset(context,rootPathCode+"/deformcheek",headInfoBean.getDeformCheekPath());
        copyFileFromAsset(context,rootPathCode+"/deformcheekgray",headInfoBean.getDeformCheekPath_Gray());
    }



}

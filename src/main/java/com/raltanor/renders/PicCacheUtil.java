/*
 * Keeps rendered avatar pictures as JPEG files in a subfolder of the app cache directory, written
 * by saveCachePic and read back by name with getCachePic.
 */
package com.raltanor.renders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PicCacheUtil {
    private static final String pic_cache_dir="head_pic_cache";

    /**
     * 如果有缓存数据那么就直接返回缓存图片，否则返回 null
     *
     * @param context
     * @return
     */
    public static  Bitmap getCachePic(Context context,String fileName){
        File file=new File(context.getCacheDir()+File.separator+pic_cache_dir,fileName);
        Bitmap bitmap=null;
        // Returns null when the file is absent, and also when BitmapFactory cannot decode it.
        if (file.exists()){
             bitmap= BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return bitmap;

    }

    /**
     * 存在形象在本地的缓存
     * @param context
     * @param bitmap
     * @return
     */
    public static boolean saveCachePic(Context context,Bitmap bitmap,String fileName){
        boolean isSave = false;
        try {

            File dir=new File(context.getCacheDir()+File.separator+pic_cache_dir);

            if ( !dir.exists() ) {
                // mkdir makes only this one level, relying on the app cache directory already
                // existing.
                dir.mkdir();
            }
            File imgFile = new File(dir, fileName); //已存在的旧文件先删除
            if (imgFile.exists()) {
                imgFile.delete();
            }
            OutputStream outPut = new BufferedOutputStream(new FileOutputStream(imgFile));
            try {
                // Quality 95 of 100; JPEG keeps no alpha, so transparency is lost. An exception
                // here leaves isSave false, and the finally still closes the stream.
                isSave = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outPut);
            } finally {
                outPut.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSave;
    }
}

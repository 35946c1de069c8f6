/*
 * Supplies the render classes with their Android context, data manager, storage paths, head and
 * skin managers, order-data persistence, gender codes and HTTP client; BaseHeadIconOperator
 * reaches head data only through headManager().
 */
package com.raltanor.renders;

import android.content.Context;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.List;

import okhttp3.OkHttpClient;

public interface BaseClientProvider {

    /**
     * head分辨率对应关系
     * <p>
     * index-的head宽度
     * index-对应opengl内容计算的head宽度
     */
    int[] GetHairAdaptPoints(HeadInfoBean headInfoBean);

    BaseDataManager getDataManager();

    Context getContext();//获取上下文

    String templatePath();

    String animResPath();

    String headResPath();

    String rootDir();

    String multiDir();

    String headComicPath();

    String headEmoticonPath();

    String headInfoLocalPath();

    String headsInfoName();

    /**
     * BaseHeadIconOperator calls this again for each lookup rather than keeping the result.
     */
    BaseHeadManager headManager();

    /**
     * Takes a head, so the skin manager returned can differ from one head to another.
     */
    BaseSkinManager skinManager(HeadInfoBean headInfoBean);


    List<String> getHeadListForE(String fromType, String[] headInfoIDs, List<Header> headInfoHeaders,int maxCount);

    String fromType();


    //检查是否是批量容易的支持
    boolean isBatTool();

    //保存修改后的吊牌排序
    void saveComicOrderData(String jsonData);

    /**
     * Same as the one-argument form, except that the caller gives the target file path.
     */
    void saveComicOrderData(String jsonData,String orderPath);

    //保存修改后的吊牌排序
    void saveEmoticonOrderData(String jsonData);
    //，获取吊牌排序信息
    String getOrderList(HeadTag headTag);

    boolean checkGenderInSingle();

    int genderMan();

    int genderWoman();
    OkHttpClient getOkHttpClient();

}

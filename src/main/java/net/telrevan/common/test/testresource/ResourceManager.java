/*
 * Fetches test materials of one type from a server and turns each returned item into the bean a
 * feature uses: comic beans for backgrounds, emoticon grid rows for emoticons, dressing materials
 * for face parts and sticker materials for the 2D kinds. Results go into public collections on a
 * singleton created on first access, so readers must go through getInstance. Each load replaces
 * the earlier contents for its type. The callback's finish runs when the request ends, whether on
 * a result or a server error. Types with no case, such as skin and face_ani, store nothing but
 * still reach finish.
 */
package net.telrevan.common.test.testresource;

import android.content.Context;

import com.raltanor.datas.entities.StickerMaterialBean;
import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.telrevan.aimee.changebody.multiperson.DressingMaterialBean;
import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.networks.RequestJsonBaseBean;

/**
 * 资源管理器
 */
public class ResourceManager {
    /**
     * 资源类型<br>
     * background 背景<br>
     * emoticon 表情包<br>
     * eyebows	眉毛<br>
     * face	脸型<br>
     * skin	皮肤<br>
     * expression	表情<br>
     * accessories	饰品<br>
     * earring	耳环<br>
     * glasses	眼镜<br>
     * beard	胡子<br>
     * eyes	眼睛<br>
     * hair	头发<br>
     * sticker 2D资源-贴纸 <br>
     * border 2D资源-文字贴纸 <br>
     * face_ani 2D资源-脸特效 <br>
     * dm 2D资源-全屏动画 <br>
     * de 2D资源-动画小人 <br>
     * det 2D资源-动画小人组 <br>
     */
    public enum TEST_RESOURCE_TYPES {
        /**
         * Each constant's name() is sent as the TypeUID request field, so renaming a constant
         * changes what the server is asked for.
         */
        background, emoticon,eyebows, face, skin, expression, accessories, earring, glasses, beard, eyes, hair,sticker,border,face_ani,dm,de,det
    }
    private static ResourceManager instance;
    /**
     * Per-type dressing lists; once a list is stored for a type, later loads clear and refill that
     * same list object, so a caller holding it sees the new contents.
     */
    public HashMap<TEST_RESOURCE_TYPES, List<DressingMaterialBean>> dressingMaterials;
    /**
     * Per-type sticker lists, kept with the same in-place refill rule as dressingMaterials.
     */
    public HashMap<TEST_RESOURCE_TYPES, List<StickerMaterialBean>> stickerMaterials;
    /**
     * Background results, emptied and refilled on every non-empty background load.
     */
    public List<ComicBean> comicBeans;
    /**
     * Emoticon grid rows, title row first; getInstance replaces this initial list with a new one.
     */
    public List<EmoticonItemBean> emoticonItems = new ArrayList<>();

    public static ResourceManager getInstance() {
        // The maps and lists are only set up inside this first-call branch, so every reader must
        // obtain the object through getInstance.
        if (instance == null) {
            instance = new ResourceManager();
            instance.dressingMaterials = new HashMap<>();
            instance.stickerMaterials = new HashMap<>();
            instance.comicBeans = new ArrayList<>();
            instance.emoticonItems = new ArrayList<>();
        }

        return instance;
    }


    private static final String[] resourceCodes = {
            "00200001100720","00200001100730","00200001100740","00200001100770",
            "00200001100900","00200001100960","06210004004710","06210004004720",
            "06210004004730","06210004004740","06201005100250","06201005100260",
            "06210004004780","06210004004770","06210004004760","06210004004750",
            "06211005100300","06201005100290","06201005100280","06201005100270",
            "00210004004080","00210004004070","00210004004060","00210004004050",
    };


    /**
     * 获取测试资源
     */
    public void loadTestResources(final Context context,final TEST_RESOURCE_TYPES type, final OnTestResourceCallback callback) {
        TestMaterialUtilBean bean = new TestMaterialUtilBean();

        // The enum constant's name is the type key the server filters on.
        bean.TypeUID = type.name();
        // Concatenation with an empty string turns the integer user id into its decimal text.
        bean.UserID = "" + UserInfoManager.instance().getUserIntId();
        bean.FromType = "phone";

        // The response is parsed into RequestTestBean and handed to onResult; server failures go
        // to onServerError instead.
        new RequestJsonBaseBean<RequestTestBean, TestMaterialUtilBean>
                (context, RequestTestBean.class, bean, "http://172.16.254.50:8093/DataPicker/GetTempInfoData.ashx") {

            @Override
            protected void onServerError(ServerErrorTypes errorType) {

                // A server error leaves every stored collection as it was; the callback is still
                // told the load has ended.
                callback.finish();
            }

            @Override
            protected void onResult(RequestTestBean response) {
                // A null or empty list skips all type handling, so the previous data for that type
                // remains, and finish still runs below.
                if (response != null && response.list.size() > 0) {
                    switch (type) {
                        case background:
                            // Old background beans are dropped before the new set is appended, so
                            // the list holds only this response's items.
                            comicBeans.clear();
                            for (Item item : response.list) {
                                ComicBean comicBean = new ComicBean(MCClientProvider.instance);
                                comicBean.resID = item.Name;
                                comicBean.version = 0;
                                comicBean.materialBlackPath = item.FileDownLoadPath;
                                comicBean.iconPath = item.IconDownLoadPath;
                                comicBeans.add(comicBean);
                            }
                            break;
                        case emoticon:
                            emoticonItems.clear();
                            // The grid's first row is a title of type 0; every data and padding
                            // row that follows uses type 2.
                            EmoticonItemBean titleItem = new EmoticonItemBean();
                            titleItem.titleName = "表情测数据包";

                            titleItem.type = 0;
                            emoticonItems.add(titleItem);

                            for (Item item : response.list) {
                                // Each item's name and download paths are wrapped in a
                                // ResourceLst, which the data row carries in place of a dataList.
                                ResourceLst lst = new ResourceLst();

                                lst.Name = item.Name;
                                lst.BlackSourcePath = item.FileDownLoadPath;
                                lst.ICOPath = item.IconDownLoadPath;

                                EmoticonItemBean dataItem = new EmoticonItemBean();
                                DataList dataBean = new DataList();
                                dataBean.Price = null;
                                dataItem.dataList = null;
                                dataItem.resourceLst = lst;
                                dataItem.type = 2;
                                emoticonItems.add(dataItem);
                            }
                            // 补齐空位，使条目数为3的倍数
                            int add = 0;
                            // Pads the data rows up to a multiple of 3, not counting the title: 7
                            // items give 7 % 3 = 1, so add = 3 - 1 = 2 blanks and 9 cells; 6 items
                            // give add = 0.
                            if(response.list.size() % 3 != 0){

                                add = 3 - (response.list.size() % 3);

                            }
                            if(add != 0)
                            for(int i = 0;i < add;i++){
                                EmoticonItemBean dataAddItem = new EmoticonItemBean();
                                dataAddItem.type = 2;
                                // Padding rows carry no resource and are marked only by emptyView.
                                dataAddItem.emptyView = true;
                                emoticonItems.add(dataAddItem);
                            }
                            break;

                        // All face-part types share one mapping; resID joins the item's TypeUID
                        // and Name with a colon, so TypeUID "hair" and Name "12" give "hair:12".
                        case hair:
                        case eyes:
                        case expression:
                        case face:
                        case accessories:
                        case earring:
                        case glasses:
                        case beard:
                        case eyebows:
                            List<DressingMaterialBean> list = new ArrayList<DressingMaterialBean>();
                            for (Item item : response.list) {
                                DressingMaterialBean dressingBean = new DressingMaterialBean();
                                dressingBean.resID = item.TypeUID + ":" + item.Name;
                                if (type == TEST_RESOURCE_TYPES.hair) {
                                    dressingBean.iconPath = item.IconDownLoadPath;
                                    dressingBean.materialBlackPath = item.FileDownLoadPath;
                                    // The one downloaded file path serves as both the black and
                                    // the color material path.
                                    dressingBean.materialColorPath = item.FileDownLoadPath;
                                }else {
                                    dressingBean.iconPath = item.IconDownLoadPath;
                                    dressingBean.materialBlackPath = item.FileDownLoadPath;
                                    dressingBean.materialColorPath = item.FileDownLoadPath;
                                }
                                list.add(dressingBean);
                            }

                            // The first load stores the new list; later loads keep the existing
                            // list object and swap its contents.
                            if (dressingMaterials.get(type) == null) {
                                dressingMaterials.put(type, list);
                            } else {
                                dressingMaterials.get(type).clear();
                                dressingMaterials.get(type).addAll(list);
                            }

                            break;
                        case sticker:
                        case border:
                        case dm:
                        case de:
                        case det:
                            // 2D resources keep the item name as resID with no TypeUID prefix,
                            // unlike the face-part mapping above.
                            List<StickerMaterialBean> stickerList = new ArrayList<>();
                            for (Item item : response.list) {
                                StickerMaterialBean stickerBean = new StickerMaterialBean(MCClientProvider.instance);
                                stickerBean.resID = item.Name;
                                // Only these five types reach this branch, and each gets its own
                                // sticker kind: sticker, word sticker, full GIF, GIF or GIF group.
                                if (type == TEST_RESOURCE_TYPES.sticker){
                                    stickerBean.stickerType = StickerMaterialBean.StickerTypes.STICKER;
                                }
                                else if(type == TEST_RESOURCE_TYPES.border){
                                    stickerBean.stickerType = StickerMaterialBean.StickerTypes.WORD_STICKER;
                                }
                                else if(type == TEST_RESOURCE_TYPES.dm){
                                    stickerBean.stickerType = StickerMaterialBean.StickerTypes.FULL_GIF;
                                }
                                else if(type == TEST_RESOURCE_TYPES.de){
                                    stickerBean.stickerType = StickerMaterialBean.StickerTypes.GIF;
                                }
                                else if(type == TEST_RESOURCE_TYPES.det){
                                    stickerBean.stickerType = StickerMaterialBean.StickerTypes.GIF_GROUP;
                                }

                                stickerBean.iconPath = item.IconDownLoadPath;
                                stickerBean.materialBlackPath = item.FileDownLoadPath;
                                // As with face parts, the single file path is used for both
                                // material paths.
                                stickerBean.materialColorPath = item.FileDownLoadPath;

                                stickerList.add(stickerBean);
                            }

                            if (stickerMaterials.get(type) == null) {
                                stickerMaterials.put(type, stickerList);
                            } else {
                                stickerMaterials.get(type).clear();
                                stickerMaterials.get(type).addAll(stickerList);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Runs after any handling, including for an empty or null response, so the caller
                // is always released once a result arrives.
                callback.finish();
            }

            @Override
            public void prepare() {

            }
        }.load(false, 30 * 1000);
    }


}

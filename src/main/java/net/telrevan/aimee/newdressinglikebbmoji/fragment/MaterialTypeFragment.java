/*
 * Builds the material panel for one dressing type and handles taps on material items. onCreateView
 * reads the arguments and resolves the head the same way as DressingTypeFragment, then initData
 * filters categories by the head's gender and builds their views. The abstract
 * DressingOnItemClickListener decides what a tap does. An empty code clears the attachment, the
 * already-chosen item is ignored, and a cheek tap at position 0 switches the head type. Any other
 * item is applied at once if both its normal and selected files exist locally, or after
 * downloadMaterial fetches both. Subclasses choose where attachments are stored, and the loading
 * and cancelled flags allow only one download at a time.
 */
package net.telrevan.aimee.newdressinglikebbmoji.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aadbs.DBManage;
import net.telrevan.aimee.aadbs.entity.dressings.DMDressingCate;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingResource;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerContacts;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.newdressinglikebbmoji.activity.NewDressingActivity;
import net.telrevan.aimee.newdressinglikebbmoji.adapter.MaterialListAdapter;
import net.telrevan.aimee.newdressinglikebbmoji.bean.TypeIDRelation;
import net.telrevan.aimee.newdressinglikebbmoji.bean.UIDressingCate;
import net.telrevan.aimee.newdressinglikebbmoji.holder.GridViewHolder;
import net.telrevan.common.loading.UIUtil;

/**
 * Comic素材类属底层fragment 类属底层
 */
public class MaterialTypeFragment extends Fragment {

    View rootView;
    /**
     * Overwritten in buildCategoryViews with the category loop index.
     */
    int page;
    public int beanType;//底层返回的类型
    protected NewDressingActivity activity;
    LinearLayout container;
    /**
     * Must resolve to a head, since initData reads its gender.
     */
    HeadInfoBean headInfo;
    /**
     * The column count of the material grid's GridLayoutManager.
     */
    int columnCount = 5;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (NewDressingActivity) getActivity();
        page = getArguments().getInt("page");
        beanType = getArguments().getInt("beantype");
        String headuid = getArguments().getString("headuid");
        headInfo = HeadManager.getInstance().getHeadInfoByID(headuid);
        if (headInfo == null) {
            headInfo = HeadManagerContacts.getInstance().getHeadInfoByID(headuid);
        }
        rootView = inflater.inflate(R.layout.material_type_fragment, null);
        // The field has the same name as the container parameter of onCreateView, so
        // this.container is needed to assign the field.
        this.container = (LinearLayout) rootView.findViewById(R.id.ll_dressing_type_fragment);
        // Runs after headInfo and container are set, because category building uses both.
        initData();
        return rootView;
    }


    /**
     * 为了点击素材的回调
     */
    public abstract class DressingOnItemClickListener implements MaterialListAdapter.OnItemClickListener {
        /**
         * onItemClick returns at once while this is null. downloadMaterial checks it again before
         * notifying.
         */
        MaterialListAdapter adapter; //the adapter for the recycler view
        HeadInfoBean headInfo;
        String typeName;
        /**
         * Set only by the dialog's cancel, and reset at the start of each download.
         */
        boolean cancelled = false;
        /**
         * Set when a download starts and cleared on every way that download can end: success, null
         * path, failure or cancel.
         */
        boolean loading = false;

        public DressingOnItemClickListener(String _typeName, MaterialListAdapter _adapter, HeadInfoBean _headInfo) {
            typeName = _typeName;
            adapter = _adapter;
            headInfo = _headInfo;
        }

        /**
         * Keys are type names such as "hair" or "cheek", and values are resource codes. A null
         * value is passed to clear the key.
         */
        abstract public void setAttachment(String key, String value);

        abstract public String getAttachment(String key);

        /**
         * 下载素材
         *
         * @param bean 素材数据文件
         */
        private void downloadMaterial(final GridViewHolder holder, final MaterialBean bean, final boolean needUpdateTimeline) {
            if (loading) {
                //if it's in loading process, return without doing anything
                return;
            }
            cancelled = false;
            // A one-element array, so the anonymous callbacks can write to it. Because each call
            // makes a new array, late callbacks from a cancelled request stay ignored even after a
            // newer call has reset the cancelled field.
            final boolean[] requestCancelled = {false};
            loading = true;

            // Cancelling the dialog also clears loading, so the user can start another download
            // straight away.
            UIUtil.getInstance().showLoadingWithText(activity, activity.getResources().getString(R.string.dressing_loading), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    requestCancelled[0] = true;
                    cancelled = true;
                    loading = false;
                }
            });
            //获取素材normal路径
            DataManager.Inst(activity).getDataPathById(activity, bean, false, false,false, new OnGetDataPathListener() {
                @Override
                public void onDownloadSlow() {
                }

                @Override
                public void OnSuccess(String dataPath) {
                    // After a cancel, callbacks return without touching the dialog or the flags,
                    // which onCancel has already reset.
                    if (requestCancelled[0]) {
                        return;
                    }
                    if (dataPath != null && !cancelled) {
                        //获取素材selected路径
                        DataManager.Inst(activity).getDataPathById(activity, bean, false, true, false,new OnGetDataPathListener() {
                            @Override
                            public void onDownloadSlow() {
                            }

                            @Override
                            public void OnSuccess(String dataPath) {
                                if (requestCancelled[0]) {
                                    return;
                                }
                                // The dialog is dismissed before the path check, so it closes on
                                // both the success branch and the null-path branch.
                                UIUtil.getInstance().dismissDialog();
                                if (dataPath != null && !cancelled) {
                                    loading = false;
                                    // With a null holder the download ends quietly: loading is
                                    // cleared, but nothing is attached or queued.
                                    if (holder != null) {
                                        // The holder may have been bound to another item during
                                        // the download, so it is marked as downloaded only if its
                                        // itemCode still equals the bean's resID.
                                        if (bean.resID.equals(holder.itemCode)) {
                                            holder.loadingView.setResHasDownload();
                                        }
                                        setAttachment(typeName, bean.resID);
                                        boolean needsunloadcheek = false;
                                        if (null != adapter) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        // Picking a real cheek while headType is 2 puts the head
                                        // back to type 1 and tells the activity to unload the
                                        // cheek through the last argument.
                                        if (headInfo.headType == 2 && "cheek".equals(typeName)) {
                                            headInfo.headType = 1;
                                            needsunloadcheek = true;
                                        }
                                        // The fifth argument is false here, where the local-file
                                        // path in onItemClick passes fileInfo_normal.isBuildin.
                                        activity.queueAttachmentChange(activity.isEnabled, needUpdateTimeline, typeName, bean.resID, false, needsunloadcheek);
                                    }
                                } else {
                                    loading = false;
                                }
                            }

                            @Override
                            public void OnFaild() {
                                if (requestCancelled[0]) {
                                    return;
                                }
                                UIUtil.getInstance().dismissDialog();
                                UIUtil.showDataErrorToast();
                                loading = false;
                            }
                        });
                    } else {
                        // Reached when the normal path is null or the request was cancelled: the
                        // dialog closes and loading is cleared with no error toast.
                        UIUtil.getInstance().dismissDialog();
                        loading = false;

                    }
                }

                @Override
                public void OnFaild() {
                    if (requestCancelled[0]) {
                        return;
                    }
                    UIUtil.getInstance().dismissDialog();
                    UIUtil.showDataErrorToast();
                    loading = false;
                }
            });
        }

        @Override
        public void onItemClick(GridViewHolder holder, int position) {
            if (headInfo == null || adapter == null) {
                return;
            }
            // The resource is picked by adapter position from the adapter's own resource list.
            DressingResource resource = adapter.getResources().get(position);
            // An empty code marks the "none" item. Hair and cheek cannot be cleared this way, so
            // for them the tap is ignored.
            if (resource != null && TextUtils.isEmpty(resource.getCode())) {
                if (!"hair".equals(typeName) && !"cheek".equals(typeName)) {
                    //是否点击无
                    setAttachment(typeName, null);
                    adapter.notifyDataSetChanged();
                    activity.queueAttachmentChange(activity.isEnabled, false, typeName, null, false, false);
                }

            } else if (resource != null) {
                // The current choice is compared with its first three characters dropped: a stored
                // "abc123" becomes "123", so a resource code "xyz123" counts as already chosen and
                // the tap returns.
                String userConent = getAttachment(typeName);
                if (!TextUtils.isEmpty(userConent) && resource.getCode().contains(userConent.substring(3))) {
                    return;
                }

                // This cheek case needs no download. It switches headType to 2, stores the code
                // and asks the activity for a body refresh instead of an attachment change.
                if ("cheek".equals(typeName) && position == 0 && headInfo.headType == 1) {//是否点击无
                    headInfo.headType = 2;
                    holder.loadingView.setResHasDownload();
                    setAttachment(typeName, resource.getCode());
                    adapter.notifyDataSetChanged();
                    activity.queueBodyRefresh();
                    return;
                }

                // Hair resources are converted with the current hair colour code, and every other
                // type with null.
                MaterialBean materialBean = resource.toMaterialBean(null);
                if ("hair".equals(typeName)) {
                    materialBean = resource.toMaterialBean(activity.findCurrentHairColor().getColorCode());
                }

                //判断本地有素材
                FileInfo fileInfo_normal = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), materialBean.resID, false,false);
                FileInfo fileInfo_selected = DataManager.Inst(activity).getFileInfoById(activity, HeadManager.getInstance().DRESSING_RES_PATH(), materialBean.resID, false,true);
                String dataPath = null;
                if (fileInfo_normal != null) {
                    dataPath = fileInfo_normal.filePath;
                }

                String dataPath_selected = null;
                if (fileInfo_selected != null) {
                    dataPath_selected = fileInfo_selected.filePath;
                }

                // Both files must be present. For example, if only the normal file exists,
                // dataPath_selected stays null and the item is downloaded.
                if (dataPath != null && dataPath_selected != null) {
                    //download finished before
                    holder.loadingView.setResHasDownload();
                    setAttachment(typeName, materialBean.resID);
                    boolean needsunloadcheek = false;
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                        // Same cheek type reset as the download path, applied before the change is
                        // queued.
                        if (headInfo.headType == 2 && "cheek".equals(typeName)) {
                            headInfo.headType = 1;
                            needsunloadcheek = true;
                        }
                    }
                    activity.queueAttachmentChange(activity.isEnabled, false, typeName, materialBean.resID, fileInfo_normal.isBuildin, needsunloadcheek);
                } else {
                    //download first
                    downloadMaterial(holder, materialBean, false);
                }
            }
        }
    }


    /**
     * Filters categories by gender as DressingTypeFragment does. For the first category it builds
     * a vertical layout with a text header, resolves the head again by its headUID, and creates an
     * item listener whose attachments live in that head's attachmentMap.
     */
    private void buildCategoryViews(int beanType,int gender) {
        List<UIDressingCate> categories = new ArrayList<>();
        List<DMDressingCate> cates = DBManage.INSTANCE.getDressingCates(beanType);
        for (int i = 0; i < cates.size(); i++) {
            //按性别过滤类属
            if (cates.get(i).getGender()==0 ||cates.get(i).getGender()==gender){
                UIDressingCate category = new UIDressingCate();
                category.populate(cates.get(i));
                categories.add(category);
            }

        }

        // With no matching category, nothing is built.
        if (categories.size() > 0) {
            for (int i = 0; i < 1; i++) {
                final UIDressingCate category = categories.get(i);
                //类属
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout categoryLayout = new LinearLayout(activity);
                categoryLayout.setLayoutParams(layoutParams);
                categoryLayout.setOrientation(LinearLayout.VERTICAL);
                //文字
                ViewGroup.LayoutParams tvLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewGroup.LayoutParams rvLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView tv = new TextView(activity);
                tv.setText("" + category.getDescription());
                // setPadding takes pixels: 50 on the left and 10 above and below.
                tv.setPadding(50, 10, 0, 10);
                tv.setLayoutParams(tvLp);
                categoryLayout.addView(tv);

                page = i;
                String headuid = headInfo.headUID;
                // This local head shadows the field and is looked up again with the same fallback.
                // The listener below is bound to this object.
                HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headuid);
                if (headInfo == null) {
                    headInfo = HeadManagerContacts.getInstance().getHeadInfoByID(headuid);
                }

                List<DressingResource> resourceArrayList = new ArrayList<>();

                // 创建列表
                RecyclerView recyclerView = new RecyclerView(activity);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
                // beanType must be one of TypeIDRelation's resId values, since fromResId returns
                // null otherwise.
                TypeIDRelation typeTemp = TypeIDRelation.fromResId(beanType);
                String typeName_temp = typeTemp.getName();
                MaterialListAdapter.OnItemClickListener onItemClickListener = new DressingOnItemClickListener(typeName_temp, null, headInfo) {
                    @Override
                    public String getAttachment(String typeName) {
                        return headInfo.attachmentMap.get(typeName);
                    }

                    @Override
                    public void setAttachment(String typeName, String content) {
                        // A null value removes the key, which is how the "none" item clears an
                        // attachment.
                        if (content == null) {
                            headInfo.attachmentMap.remove(typeName);
                        } else {
                            headInfo.attachmentMap.put(typeName, content);

                        }
                    }
                };
                // always throws NullPointerException
                throw null;
            }
        }
    }


    /**
     * 加载类属
     */
    private void loadCategoryViews(int beanType,int gender) {
        // A thin wrapper with no logic of its own.
        buildCategoryViews(beanType,gender);
    }

    /**
     * headInfo must be non-null here, because its gender drives the category filter.
     */
    void initData() {

        //加载类属
        loadCategoryViews(beanType,headInfo.gender2NDGender());

    }


}

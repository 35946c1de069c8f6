/*
 * Builds one section of the dressing screen, a labelled five-column material grid, and supplies
 * the click logic that turns a tapped material into a head or attachment change. A tap reaches
 * onItemClick, which clears the slot, ignores a repeat of the worn code, toggles the cheek head
 * type, deforms a beard image, or resolves the material's files. Cached files are read
 * synchronously through getFileInfoById. Missing ones are fetched by chained asynchronous
 * getDataPathById calls that end in NewHeadUtil.requestNewHead or queueAttachmentChange. Blusher
 * and eyes are rebuilt together, so choosing either also gathers the worn partner and the "065"
 * eye-shadow material, and several branches mutate the shared HeadInfoBean.
 */
package net.telrevan.aimee.newdressinglikebbmoji.holder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.mcc.AttachmentDeform;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import net.telrevan.aimee.R;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingResource;
import net.telrevan.aimee.camera.util.NewHeadUtil;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.newdressinglikebbmoji.LocalDressingUtil;
import net.telrevan.aimee.newdressinglikebbmoji.activity.NewDressingActivity;
import net.telrevan.aimee.newdressinglikebbmoji.adapter.MaterialListAdapter;
import net.telrevan.common.loading.UIUtil;

import org.jcodec.common.StringUtils;

/**
 * Holds the views of one section row. adapter and listener start null and are public for the owner
 * to assign; the constructor only wires the views and the grid layout.
 */
public class NewDressingViewHolder extends RecyclerView.ViewHolder {

    /**
     * The same GridLayoutManager instance that the constructor installs on materialList, five
     * spans wide.
     */
    public GridLayoutManager layoutManager;

    public RecyclerView materialList;

    public TextView typeText;
    public Button retryButton;


    public MaterialListAdapter adapter;
    public ArrayList<DressingResource> resources = new ArrayList<>();

    public DressingOnItemClickListener listener;

    /**
     * The item view passed to the constructor, the same object that RecyclerView.ViewHolder keeps
     * as itemView; all view lookups go through it.
     */
    public final View rootView;

    NewDressingActivity activity;

    /**
     * The inflated row must contain tv_type, btn_retry and recycler_view_material. findViewById
     * returns null for a missing id, and a missing recycler_view_material makes setLayoutManager
     * throw a NullPointerException.
     */
    public NewDressingViewHolder(NewDressingActivity activity, View v) {
        super(v);
        rootView = v;
        this.activity = activity;
        typeText = rootView.findViewById(R.id.tv_type);
        retryButton = rootView.findViewById(R.id.btn_retry);
        materialList = rootView.findViewById(R.id.recycler_view_material);
        // Five columns; SpacesItemDecoration reads this span count back to decide which cells form
        // the first row.
        layoutManager = new GridLayoutManager(this.activity, 5);
        materialList.setLayoutManager(layoutManager);
        // 20 px on the left, right and bottom of every cell, plus the top of the first row, so
        // neighbouring columns sit 40 px apart while the outer edges get 20 px.
        materialList.addItemDecoration(new SpacesItemDecoration(20));
    }




    /**
     * Click handling for one material category, identified by type; the code compares it with
     * hair, cheek, beard, blusher and eyes. Subclasses supply getCurrentCode, which lets a tap on
     * the worn material be ignored, and onMaterialChosen, which receives the new code or null
     * before each change is queued. Slow-download callbacks are ignored throughout. Every download
     * failure closes the loading dialog and shows the data-error toast.
     */
    public static abstract class DressingOnItemClickListener implements MaterialListAdapter.OnItemClickListener{
        /**
         * Category key compared against string literals to pick a branch; the blusher and eyes
         * branches also consult each other's worn material.
         */
        String type;
        /**
         * The head being dressed. This class reads attachmentMap, skinColorID and faceLandmarksA,
         * and writes headType and, through HeadManager, the beard attachment.
         */
        HeadInfoBean headInfo;
        NewDressingActivity activity;
        /**
         * Source of the tapped DressingResource; onItemClick returns at once while this is null.
         */
        MaterialListAdapter adapter;
        private static Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
            }
        };
        /**
         * Stores the references without checking them; onItemClick is the place that returns early
         * when headInfo or adapter is null.
         */
        public DressingOnItemClickListener(String type, HeadInfoBean headInfo, MaterialListAdapter adapter, NewDressingActivity activity){
            this.type = type;
            this.headInfo = headInfo;
            this.adapter = adapter;
            this.activity = activity;
        }

        /**
         * Download path for a material whose files are not cached. It asks DataManager for the
         * main path and, only if that is non-null, for the back path, then repeats the category
         * branching of onItemClick's cached case with isOffical passed through. The main path only
         * gates the second request; just the back path is handed on. A null path at either stage
         * closes the dialog without a toast, while OnFaild at either stage also shows the toast.
         */
        private void loadMaterial(GridViewHolder holder, MaterialBean material, boolean isOffical) {
            // Final copies give the nested anonymous listeners fixed values to capture.
            final GridViewHolder holder_ = holder;
            final MaterialBean material_ = material;
            final boolean isOffical_ = isOffical;

            //获得main的webSite
            DataManager.Inst(activity).getDataPathById(activity, material_, false, false, false,
                    new OnGetDataPathListener() {
                        @Override
                        public void OnSuccess(String mainWebSite) {
                            if (mainWebSite != null) {
                                // The request with the second flag set returns the path used as
                                // backWebSite. It is issued inside the first callback, so the two
                                // lookups never run at the same time.
                                DataManager.Inst(activity).getDataPathById(activity, material_, false, true, false,
                                        new OnGetDataPathListener() {
                                            @Override
                                            public void OnSuccess(String backWebSite) {
                                                if (backWebSite == null) {
                                                    UIUtil.getInstance().dismissDialog();
                                                    return;
                                                }
                                                // Choosing a blusher rebuilds the head together with
                                                // the worn eyes; the blusher back path becomes the
                                                // first path that applyEyes passes to
                                                // requestNewHead.
                                                if ("blusher".equals(type)) {
                                                    applyEyes(holder_, material_, isOffical_, backWebSite);
                                                } else if ("eyes".equals(type)) {
                                                    // Eye-shadow id: the first three characters of the
                                                    // chosen eyes id are replaced with "065", so
                                                    // "ABC1234" becomes "0651234". The id must be at
                                                    // least three characters long, or substring throws.
                                                    MaterialBean eyeShadowMat = LocalDressingUtil.createMaterialBean("065" + material_.resID.substring(3), null);
                                                    FileInfo eyeShadowMainWebSiteFileInfo = DataManager.Inst(activity).getFileInfoById(activity,
                                                            HeadManager.getInstance().DRESSING_RES_PATH(), eyeShadowMat.resID, false, false);
                                                    FileInfo eyeShadowBackWebSiteFileInfo = DataManager.Inst(activity).getFileInfoById(activity,
                                                            HeadManager.getInstance().DRESSING_RES_PATH(), eyeShadowMat.resID, false, true);
                                                    String eyeShadowMainWebSite = eyeShadowMainWebSiteFileInfo == null ? null : eyeShadowMainWebSiteFileInfo.filePath;
                                                    String eyeShadowBackWebSite = eyeShadowBackWebSiteFileInfo == null ? null : eyeShadowBackWebSiteFileInfo.filePath;
                                                    // With both eye-shadow files cached, applyBlusher
                                                    // receives the eyes back path and the eye-shadow
                                                    // back path directly. Otherwise the eye-shadow is
                                                    // downloaded first, and the "" blusher-side path
                                                    // makes loadSecondaryMaterial route back into
                                                    // applyBlusher.
                                                    if (eyeShadowMainWebSite != null && eyeShadowBackWebSite != null) {
                                                        applyBlusher(holder_, material_, eyeShadowMat, isOffical_, backWebSite, eyeShadowBackWebSite);
                                                    } else {
                                                        loadSecondaryMaterial(holder_, material_, eyeShadowMat, isOffical_, "", backWebSite);
                                                    }
                                                } else {
                                                    if (holder_ != null) {
                                                        // The callback arrives after asynchronous work, when
                                                        // a recycled cell may already show another item, so
                                                        // the cell is marked only while its itemCode still
                                                        // equals the chosen resID.
                                                        if (material_.resID.equals(holder_.itemCode)) {
                                                            holder_.loadingView.setResHasDownload();
                                                        }
                                                        onMaterialChosen(type, material_.resID);
                                                        // Applying a cheek to a head of type 2 turns it back
                                                        // to type 1. cheekChanged makes queueAttachmentChange
                                                        // reload the body.
                                                        boolean cheekChanged = headInfo.headType == 2 && "cheek".equals(type);
                                                        if (cheekChanged) {
                                                            headInfo.headType = 1;
                                                        }
                                                        // The fifth argument is false for downloaded files;
                                                        // the cached path in onItemClick passes the
                                                        // FileInfo's isBuildin instead.
                                                        activity.queueAttachmentChange(activity.isEnabled, isOffical_, type, material_.resID, false, cheekChanged);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void OnFaild() {
                                                UIUtil.getInstance().dismissDialog();
                                                UIUtil.showDataErrorToast();
                                            }

                                            @Override
                                            public void onDownloadSlow() {

                                            }
                                        });
                            } else {
                                // A null main path without a failure callback closes the dialog
                                // but shows no toast.
                                UIUtil.getInstance().dismissDialog();
                            }
                        }

                        @Override
                        public void OnFaild() {
                            UIUtil.getInstance().dismissDialog();
                            UIUtil.showDataErrorToast();
                        }

                        @Override
                        public void onDownloadSlow() {

                        }
                    });
        }

        /**
         * Called by applyBlusher when the worn blusher's files are not both cached: nationMat is
         * that blusher, and cheekMat is the chosen material or null. It downloads nationMat's main
         * path and then its back path, and requests a new head with the blusher back path first
         * and the caller's two paths after it. With cheekMat null, the other two slots are sent as
         * "" and the category is cleared.
         */
        private void loadPairedMaterial(GridViewHolder holder, MaterialBean cheekMat, MaterialBean nationMat, boolean isOffical, String mainWebSite, String backWebSite) {
            final GridViewHolder holder_ = holder;
            final MaterialBean cheekMat_ = cheekMat;
            final MaterialBean nationMat_ = nationMat;
            final boolean isOffical_ = isOffical;
            final String mainWebSite_ = mainWebSite;
            final String backWebSite_ = backWebSite;

            DataManager.Inst(activity).getDataPathById(activity, nationMat_, false, false, false,
                    new OnGetDataPathListener() {
                        @Override
                        public void OnSuccess(String mainWebSite) {
                            if (mainWebSite != null) {
                                DataManager.Inst(activity).getDataPathById(activity, nationMat_, false, true, false,
                                        new OnGetDataPathListener() {
                                            @Override
                                            public void OnSuccess(String backWebSite) {
                                                // The inner backWebSite parameter hides the method
                                                // argument; the caller's paths reach the request
                                                // through the captured mainWebSite_ and
                                                // backWebSite_.
                                                if (cheekMat_ != null) {

                                                    // In every requestNewHead call in this class, the
                                                    // three path arguments are filled in the same order:
                                                    // the blusher-side path, the eyes path, then the
                                                    // "065" eye-shadow path, with "" for any part that
                                                    // is absent.
                                                    NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, backWebSite, mainWebSite_, backWebSite_, false, new NewHeadUtil.NewHeadRequestListerner() {
                                                        @Override
                                                        public void onSuccess() {
                                                            if (holder_ != null) {
                                                                if (cheekMat_.resID.equals(holder_.itemCode)) {
                                                                    holder_.loadingView.setResHasDownload();
                                                                }
                                                                onMaterialChosen(type, cheekMat_.resID);
                                                                activity.queueAttachmentChange(activity.isEnabled, isOffical_, type, cheekMat_.resID, false, false);
                                                            }
                                                        }

                                                        @Override
                                                        public boolean isCancelled() {
                                                            return false;
                                                        }
                                                    });
                                                } else {

                                                    // No chosen material: only the blusher slot is
                                                    // filled, so the head is rebuilt with the worn
                                                    // blusher alone.
                                                    NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, backWebSite, "", "", false, new NewHeadUtil.NewHeadRequestListerner() {
                                                        @Override
                                                        public void onSuccess() {

                                                            // A clear marks the cell without the itemCode
                                                            // comparison and reports null as both the chosen
                                                            // code and the queued material id.
                                                            holder.loadingView.setResHasDownload();
                                                            onMaterialChosen(type, null);
                                                            activity.queueAttachmentChange(activity.isEnabled, false, type, null, false, false);

                                                        }

                                                        @Override
                                                        public boolean isCancelled() {
                                                            return false;
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void OnFaild() {
                                                UIUtil.getInstance().dismissDialog();
                                                UIUtil.showDataErrorToast();
                                            }

                                            @Override
                                            public void onDownloadSlow() {

                                            }
                                        });
                            } else {
                                UIUtil.getInstance().dismissDialog();
                            }
                        }

                        @Override
                        public void OnFaild() {
                            UIUtil.getInstance().dismissDialog();
                            UIUtil.showDataErrorToast();
                        }

                        @Override
                        public void onDownloadSlow() {

                        }
                    });
        }

        /**
         * Used by applyEyes when the worn eyes files are not both cached. Here blusherMat is that
         * eyes material and mainWebSite is the blusher-side path. After the eyes main and back
         * paths are downloaded, the "065" eye-shadow id is derived from the eyes id. If both
         * eye-shadow files are cached, the head is requested at once; otherwise
         * loadSecondaryMaterial fetches the eye-shadow and finishes the request.
         */
        private void loadFallbackMaterial(final GridViewHolder holder, MaterialBean material, MaterialBean blusherMat, boolean isOffical, String mainWebSite) {
            final GridViewHolder holder_ = holder;
            final MaterialBean material_ = material;
            final MaterialBean blusherMat_ = blusherMat;
            final boolean isOffical_ = isOffical;
            final String mainWebSite_ = mainWebSite;
            DataManager.Inst(activity).getDataPathById(activity, blusherMat_, false, false, false,
                    new OnGetDataPathListener() {
                        @Override
                        public void OnSuccess(String mainWebSite1) {
                            // mainWebSite1 is used only for this null check; the blusher-side path
                            // passed in by the caller stays in mainWebSite_.
                            if (mainWebSite1 != null) {
                                DataManager.Inst(activity).getDataPathById(activity, blusherMat_, false, true, false,
                                        new OnGetDataPathListener() {
                                            @Override
                                            public void OnSuccess(String backWebSite) {

                                                // the matching material uses the "065" prefix
                                                MaterialBean eyeShadowMat = LocalDressingUtil.createMaterialBean("065" + blusherMat_.resID.substring(3), null);
                                                FileInfo eyeShadowMainWebSiteFileInfo = DataManager.Inst(activity).getFileInfoById(activity,
                                                        HeadManager.getInstance().DRESSING_RES_PATH(), eyeShadowMat.resID, false, false);
                                                FileInfo eyeShadowBackWebSiteFileInfo = DataManager.Inst(activity).getFileInfoById(activity,
                                                        HeadManager.getInstance().DRESSING_RES_PATH(), eyeShadowMat.resID, false, true);
                                                String eyeShadowMainWebSite = eyeShadowMainWebSiteFileInfo == null ? null : eyeShadowMainWebSiteFileInfo.filePath;
                                                String eyeShadowBackWebSite = eyeShadowBackWebSiteFileInfo == null ? null : eyeShadowBackWebSiteFileInfo.filePath;

                                                if (eyeShadowMainWebSite != null && eyeShadowBackWebSite != null) {
                                                    // Request order: the caller's blusher-side path, the
                                                    // eyes back path just downloaded, then the cached
                                                    // eye-shadow back path.
                                                    NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, mainWebSite_, backWebSite, eyeShadowBackWebSite, false, new NewHeadUtil.NewHeadRequestListerner() {
                                                        @Override
                                                        public void onSuccess() {
                                                            if (holder_ != null) {
                                                                // material is null when the blusher is being
                                                                // cleared. The cell is then marked unconditionally,
                                                                // and null is both reported and queued.
                                                                String resID = material_ == null ? null : material_.resID;
                                                                if (resID == null || resID.equals(holder_.itemCode)) {
                                                                    holder_.loadingView.setResHasDownload();
                                                                }
                                                                onMaterialChosen(type, resID);
                                                                activity.queueAttachmentChange(activity.isEnabled, isOffical_, type, resID, false, false);
                                                            }
                                                        }

                                                        @Override
                                                        public boolean isCancelled() {
                                                            return false;
                                                        }
                                                    });
                                                } else {
                                                    // Eye-shadow not cached: loadSecondaryMaterial
                                                    // downloads it and completes the request with the
                                                    // blusher-side path and the eyes back path.
                                                    loadSecondaryMaterial(holder, material_, eyeShadowMat, isOffical_, mainWebSite_, backWebSite);
                                                }
                                            }

                                            @Override
                                            public void OnFaild() {
                                                UIUtil.getInstance().dismissDialog();
                                                UIUtil.showDataErrorToast();
                                            }

                                            @Override
                                            public void onDownloadSlow() {

                                            }
                                        });
                            } else {
                                UIUtil.getInstance().dismissDialog();
                            }
                        }

                        @Override
                        public void OnFaild() {
                            UIUtil.getInstance().dismissDialog();
                            UIUtil.showDataErrorToast();
                        }

                        @Override
                        public void onDownloadSlow() {

                        }
                    });
        }

        /**
         * Downloads blusherMat, which at every call site in this class is the "065" eye-shadow
         * material, and uses its back path as the third path. A non-empty mainWebSite means a
         * blusher-side path is already known, so the head is requested directly. An empty one
         * hands the eyes back path and the eye-shadow path to applyBlusher, which adds the worn
         * blusher. With no material, the head is requested with an empty blusher slot.
         */
        final void loadSecondaryMaterial(final GridViewHolder holder, MaterialBean material, MaterialBean blusherMat, boolean isOffical, String mainWebSite, String backWebSite) {
            final GridViewHolder holder_ = holder;
            final MaterialBean material_ = material;
            final MaterialBean blusherMat_ = blusherMat;
            final boolean isOffical_ = isOffical;
            final String backWebSite_ = backWebSite;
            final String mainWebSite_ = mainWebSite;
            DataManager.Inst(activity).getDataPathById(activity, blusherMat_, false, false, false,
                    new OnGetDataPathListener() {
                        @Override
                        public void OnSuccess(String backWebSite1) {
                            if (backWebSite1 != null) {
                                DataManager.Inst(activity).getDataPathById(activity, blusherMat_, false, true, false,
                                        new OnGetDataPathListener() {
                                            @Override
                                            public void OnSuccess(String backWebSite) {

                                                // The eyes-category callers pass "" here, which
                                                // sends a chosen eyes material through applyBlusher
                                                // below.
                                                if (!StringUtils.isEmpty(mainWebSite_)) {
                                                    NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, mainWebSite_, backWebSite_, backWebSite, false, new NewHeadUtil.NewHeadRequestListerner() {
                                                        @Override
                                                        public void onSuccess() {

                                                            if (holder_ != null) {
                                                                // This branch dereferences material_, so a non-empty
                                                                // mainWebSite must come with a non-null material.
                                                                if (material_.resID.equals(holder_.itemCode)) {
                                                                    holder_.loadingView.setResHasDownload();
                                                                }
                                                                onMaterialChosen(type, material_.resID);
                                                                activity.queueAttachmentChange(activity.isEnabled, isOffical_, type, material_.resID, false, false);
                                                            }
                                                        }

                                                        @Override
                                                        public boolean isCancelled() {
                                                            return false;
                                                        }
                                                    });
                                                } else {
                                                    if (material_ != null) {
                                                        // backWebSite_ is the eyes back path and backWebSite
                                                        // is the eye-shadow back path just downloaded;
                                                        // applyBlusher places both after the worn blusher's
                                                        // path.
                                                        applyBlusher(holder_, material_, blusherMat_, isOffical_, backWebSite_, backWebSite);
                                                    } else {
                                                        // No material and no blusher-side path: the eyes and
                                                        // eye-shadow paths go in with an empty first slot,
                                                        // and the category is cleared.
                                                        NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, "", backWebSite_, backWebSite, false, new NewHeadUtil.NewHeadRequestListerner() {
                                                            @Override
                                                            public void onSuccess() {

                                                                holder.loadingView.setResHasDownload();
                                                                onMaterialChosen(type, null);
                                                                activity.queueAttachmentChange(activity.isEnabled, false, type, null, false, false);

                                                            }

                                                            @Override
                                                            public boolean isCancelled() {
                                                                return false;
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            @Override
                                            public void OnFaild() {
                                                UIUtil.getInstance().dismissDialog();
                                                UIUtil.showDataErrorToast();
                                            }

                                            @Override
                                            public void onDownloadSlow() {

                                            }
                                        });
                            } else {
                                UIUtil.getInstance().dismissDialog();
                            }
                        }

                        @Override
                        public void OnFaild() {
                            UIUtil.getInstance().dismissDialog();
                            UIUtil.showDataErrorToast();
                        }

                        @Override
                        public void onDownloadSlow() {

                        }
                    });
        }

        /**
         * Completes a head request for a chosen eyes material, or for an eyes clear when material
         * is null, by adding the worn blusher. mainWebSite and backWebSite carry the eyes and
         * eye-shadow paths. A cached blusher is used directly, and an uncached one is downloaded
         * first by loadPairedMaterial. With no blusher worn, the first path slot is "".
         */
        final void applyBlusher(final GridViewHolder holder, final MaterialBean material, MaterialBean eyeshadowMat, boolean isOffical, String mainWebSite, String backWebSite) {
            final GridViewHolder holder_ = holder;
            final MaterialBean material_ = material;
            final boolean isOffical_ = isOffical;
            final String mainWebSite_ = mainWebSite;
            final String backWebSite_ = backWebSite;

            // An empty "blusher" entry skips to the branches without a blusher slot.
            String blusherMatId = headInfo.attachmentMap.get("blusher");
            if (!StringUtils.isEmpty(blusherMatId)) {
                MaterialBean blusherMat = LocalDressingUtil.createMaterialBean(blusherMatId, null);
                FileInfo blusherMainWebSiteFileInfo = DataManager.Inst(activity).getFileInfoById(activity,
                        HeadManager.getInstance().DRESSING_RES_PATH(), blusherMat.resID, false, false);
                FileInfo blusherBackWebSiteFileInfo = DataManager.Inst(activity).getFileInfoById(activity,
                        HeadManager.getInstance().DRESSING_RES_PATH(), blusherMat.resID, false, true);
                String blusherMainWebSite = blusherMainWebSiteFileInfo == null ? null : blusherMainWebSiteFileInfo.filePath;
                String blusherBackWebSite = blusherBackWebSiteFileInfo == null ? null : blusherBackWebSiteFileInfo.filePath;

                // Both blusher files must be cached; if either is missing, the blusher goes
                // through loadPairedMaterial, which downloads both.
                if (blusherMainWebSite != null && blusherBackWebSite != null) {
                    if (material_ != null) {

                        // The worn blusher's back path goes first, followed by the caller's eyes
                        // and eye-shadow paths.
                        NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, blusherBackWebSite, mainWebSite_, backWebSite_, false, new NewHeadUtil.NewHeadRequestListerner() {
                            @Override
                            public void onSuccess() {

                                if (holder_ != null) {
                                    if (material.resID.equals(holder_.itemCode)) {
                                        holder_.loadingView.setResHasDownload();
                                    }
                                    onMaterialChosen(type, material_.resID);
                                    activity.queueAttachmentChange(activity.isEnabled, isOffical_, type, material_.resID, false, false);
                                }
                            }

                            @Override
                            public boolean isCancelled() {
                                return false;
                            }
                        });
                    } else {

                        // Eyes cleared: only the worn blusher is kept, and null is reported and
                        // queued.
                        NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, blusherBackWebSite, "", "", false, new NewHeadUtil.NewHeadRequestListerner() {
                            @Override
                            public void onSuccess() {

                                holder.loadingView.setResHasDownload();
                                onMaterialChosen(type, null);
                                activity.queueAttachmentChange(activity.isEnabled, false, type, null, false, false);

                            }

                            @Override
                            public boolean isCancelled() {
                                return false;
                            }
                        });
                    }
                } else {
                    loadPairedMaterial(holder_, material_, blusherMat, isOffical_, mainWebSite_, backWebSite_);
                }
            } else if (material_ != null) {

                // No blusher worn: the chosen eyes go in with an empty first slot. This branch
                // marks the cell without the itemCode comparison and queues with the official flag
                // false.
                NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, "", mainWebSite_, backWebSite_, false, new NewHeadUtil.NewHeadRequestListerner() {
                    @Override
                    public void onSuccess() {

                        holder.loadingView.setResHasDownload();
                        onMaterialChosen(type, material_.resID);
                        activity.queueAttachmentChange(activity.isEnabled, false, type, material_.resID, false, false);
                    }

                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                });
            } else {

                // Nothing worn in the other category and nothing chosen: all three slots are
                // empty.
                NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, "", "", "", false, new NewHeadUtil.NewHeadRequestListerner() {
                    @Override
                    public void onSuccess() {

                        holder.loadingView.setResHasDownload();
                        onMaterialChosen(type, null);
                        activity.queueAttachmentChange(activity.isEnabled, false, type, null, false, false);

                    }

                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                });
            }
        }

        /**
         * Completes a head request for a chosen blusher, or for a blusher clear when material is
         * null, by adding the worn eyes and their "065" eye-shadow; mainWebSite is the
         * blusher-side path. Cached eyes and eye-shadow are used directly. An uncached eye-shadow
         * goes through loadSecondaryMaterial, and uncached eyes go through loadFallbackMaterial,
         * which also handles the eye-shadow. With no eyes worn, only the first slot can be filled.
         */
        final void applyEyes(final GridViewHolder holder, final MaterialBean material, boolean isOffical, String mainWebSite) {
            final GridViewHolder holder_ = holder;
            final MaterialBean material_ = material;
            final boolean isOffical_ = isOffical;
            final String mainWebSite_ = mainWebSite;

            String eyesMatId = headInfo.attachmentMap.get("eyes");
            if (!StringUtils.isEmpty(eyesMatId)) {
                MaterialBean eyesMat = LocalDressingUtil.createMaterialBean(eyesMatId, null);
                FileInfo eyesMainWebSiteFileInfo = DataManager.Inst(activity).getFileInfoById(activity,
                        HeadManager.getInstance().DRESSING_RES_PATH(), eyesMat.resID, false, false);
                FileInfo eyesBackWebSiteFileInfo = DataManager.Inst(activity).getFileInfoById(activity,
                        HeadManager.getInstance().DRESSING_RES_PATH(), eyesMat.resID, false, true);
                String eyesMainWebSite = eyesMainWebSiteFileInfo == null ? null : eyesMainWebSiteFileInfo.filePath;
                String eyesBackWebSite = eyesBackWebSiteFileInfo == null ? null : eyesBackWebSiteFileInfo.filePath;

                if (eyesMainWebSite != null && eyesBackWebSite != null) {
                    // Eye-shadow id derived from the worn eyes id, for example "XYZ0042" gives
                    // "0650042".
                    MaterialBean eyeShadowMat = LocalDressingUtil.createMaterialBean("065" + eyesMatId.substring(3), null);
                    FileInfo eyeShadowMainWebSiteFileInfo = DataManager.Inst(activity).getFileInfoById(activity,
                            HeadManager.getInstance().DRESSING_RES_PATH(), eyeShadowMat.resID, false, false);
                    FileInfo eyeShadowBackWebSiteFileInfo = DataManager.Inst(activity).getFileInfoById(activity,
                            HeadManager.getInstance().DRESSING_RES_PATH(), eyeShadowMat.resID, false, true);
                    String eyeShadowMainWebSite = eyeShadowMainWebSiteFileInfo == null ? null : eyeShadowMainWebSiteFileInfo.filePath;
                    String eyeShadowBackWebSite = eyeShadowBackWebSiteFileInfo == null ? null : eyeShadowBackWebSiteFileInfo.filePath;

                    if (eyeShadowMainWebSite != null && eyeShadowBackWebSite != null) {
                        if (material_ != null) {

                            // The caller's blusher-side path first, then the worn eyes back path
                            // and the eye-shadow back path.
                            NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, mainWebSite_, eyesBackWebSite, eyeShadowBackWebSite, false, new NewHeadUtil.NewHeadRequestListerner() {
                                @Override
                                public void onSuccess() {

                                    if (holder_ != null) {
                                        if (material_.resID.equals(holder_.itemCode)) {
                                            holder_.loadingView.setResHasDownload();
                                        }
                                        onMaterialChosen(type, material_.resID);
                                        activity.queueAttachmentChange(activity.isEnabled, isOffical_, type, material_.resID, false, false);
                                    }
                                }

                                @Override
                                public boolean isCancelled() {
                                    return false;
                                }
                            });
                        } else {

                            // Blusher cleared: the worn eyes and eye-shadow are kept behind an
                            // empty blusher slot.
                            NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, "", eyesBackWebSite, eyeShadowBackWebSite, false,
                                    new NewHeadUtil.NewHeadRequestListerner() {
                                        @Override
                                        public void onSuccess() {

                                            holder_.loadingView.setResHasDownload();
                                            onMaterialChosen(type, null);
                                            activity.queueAttachmentChange(activity.isEnabled, false, type, null, false, false);
                                        }

                                        @Override
                                        public boolean isCancelled() {
                                            return false;
                                        }
                                    });
                        }
                    } else {
                        // Eyes cached but eye-shadow not: loadSecondaryMaterial fetches the
                        // eye-shadow and then requests the head.
                        loadSecondaryMaterial(holder_, material_, eyeShadowMat, isOffical_, mainWebSite_, eyesBackWebSite);
                    }
                } else {
                    // The worn eyes files are not both cached, so the eyes are downloaded before
                    // the eye-shadow is considered.
                    loadFallbackMaterial(holder, material_, eyesMat, isOffical_, mainWebSite_);
                }
            } else {

                if (material_ != null) {

                    // No eyes worn: only the blusher slot is filled.
                    NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, mainWebSite_, "", "", false, new NewHeadUtil.NewHeadRequestListerner() {
                        @Override
                        public void onSuccess() {

                            if (holder_ != null) {
                                if (material_.resID.equals(holder_.itemCode)) {
                                    holder_.loadingView.setResHasDownload();
                                }
                                onMaterialChosen(type, material_.resID);
                                activity.queueAttachmentChange(activity.isEnabled, isOffical_, type, material_.resID, false, false);
                            }
                        }

                        @Override
                        public boolean isCancelled() {
                            return false;
                        }
                    });
                } else {

                    NewHeadUtil.requestNewHead(activity, headInfo, headInfo.skinColorID, "", "", "", false, new NewHeadUtil.NewHeadRequestListerner() {
                        @Override
                        public void onSuccess() {

                            holder.loadingView.setResHasDownload();
                            onMaterialChosen(type, null);
                            activity.queueAttachmentChange(activity.isEnabled, false, type, null, false, false);

                        }

                        @Override
                        public boolean isCancelled() {
                            return false;
                        }
                    });
                }
            }
        }

        /**
         * Entry point for a tap at position. A null holder clears the slot for every type except
         * hair and cheek. Cached files are applied synchronously on the calling thread, uncached
         * ones through loadMaterial's callbacks, and an uncached beard image on a worker thread.
         * An IOException from reading a built-in beard asset propagates to the caller.
         */
        @Override
        public void onItemClick(GridViewHolder holder, int position) throws IOException {
            if (headInfo == null) {
                return;
            }

            if (this.adapter == null) {
                return;
            }

            // position must be a valid index into the adapter's resources, or get throws. A null
            // entry with a non-null holder falls through every branch below without effect.
            DressingResource resource = adapter.getResources().get(position);

            // Clears the slot without showing the loading dialog and refreshes the whole adapter.
            if (holder == null && !"hair".equals(type) && !"cheek".equals(type)) {
                onMaterialChosen(type, null);
                adapter.notifyDataSetChanged();
                activity.queueAttachmentChange(activity.isEnabled, false, type, null, false, false);
                return;
            }

            // An empty code is handled as a clear of the category.
            if (resource != null && TextUtils.isEmpty(resource.getCode())) {
                UIUtil.getInstance().showLoadingWithText(activity, activity.getResources().getString(R.string.dressing_loading), null);

                if ("hair".equals(type) || "cheek".equals(type)) {
                    // nothing is applied; the dialog is closed
                    UIUtil.getInstance().dismissDialog();
                } else if ("blusher".equals(this.type)) {
                    // Clearing the blusher still rebuilds the head from the worn eyes, through
                    // applyEyes with an empty blusher-side path.
                    applyEyes(holder, null, false, "");
                } else if ("eyes".equals(this.type)) {
                    // Clearing the eyes keeps the worn blusher, through applyBlusher with empty
                    // eyes and eye-shadow paths.
                    applyBlusher(holder, null, null, false, "", "");
                } else {
                    onMaterialChosen(type, null);
                    adapter.notifyDataSetChanged();
                    activity.queueAttachmentChange(activity.isEnabled, false, type, null, false, false);
                }
            } else if (resource != null) {
                // Repeat-tap check: the first three characters of the worn code are ignored, so a
                // worn "ABC1234" matches any code containing "1234", including "0651234". A
                // non-empty worn code shorter than three characters makes substring throw.
                String code = getCurrentCode(type);
                if (!TextUtils.isEmpty(code)) {
                    if (resource.getCode().contains(code.substring(3))) {
                        return;
                    }
                }

                // The dialog is shown only after the repeat-tap check, so an ignored tap leaves no
                // dialog open.
                UIUtil.getInstance().showLoadingWithText(activity, activity.getResources().getString(R.string.dressing_loading), null);

                // Position 0 of the cheek list on a head of type 1 switches it to type 2 without
                // loading any file. It calls queueBodyRefresh instead of queuing an attachment
                // change and closes the dialog itself, since no download follows.
                if ("cheek".equals(this.type) && position == 0 && headInfo.headType == 1) {
                    headInfo.headType = 2;
                    holder.loadingView.setResHasDownload();
                    onMaterialChosen(type, resource.getCode());
                    activity.queueBodyRefresh();
                    UIUtil.getInstance().dismissDialog();
                    return;
                }

                // toMaterialBean takes a colour code: null for most categories, and the current
                // hair colour for hair.
                MaterialBean material = resource.toMaterialBean(null);
                if ("hair".equals(this.type)) {
                    material = resource.toMaterialBean(activity.findCurrentHairColor().getColorCode());
                }
                // For a beard, the current mustache colour is used when a beard is worn. Otherwise
                // the colour comes from the hair id.
                if ("beard".equals(this.type)) {
                    if (StringUtils.isEmpty(headInfo.attachmentMap.get("beard"))) {
                        String hairid = headInfo.attachmentMap.get("hair");
                        // Last two characters of the hair id, so "H0712" gives "12". A "hair"
                        // entry at least two characters long must exist when no beard is worn.
                        hairid = hairid.substring(hairid.length() - 2);
                        material = resource.toMaterialBean(hairid);
                    } else {
                        material = resource.toMaterialBean(activity.findCurrentMustacheColor().getColorCode());
                    }
                }
                // The beard-deform branch requires that the worn cheek equals this fixed id, that
                // the type is beard, and that headType is not 0. Because equals is called on the
                // "cheek" entry, attachmentMap must hold one for every tap that reaches here,
                // whatever the type.
                if (headInfo.attachmentMap.get("cheek").equals("08811003900010") && "beard".equals(this.type) && headInfo.headType != 0) {
                    // the beard image is deformed to the face landmarks, loaded from the assets or else from the web
                    FileInfo f = DataManager.Inst(activity).getFileInfoByIdBeard(activity,
                            HeadManager.getInstance().DRESSING_RES_PATH(), material.resID + "04.png");
                    // No file info for the "04.png" beard image, so it is fetched from the network
                    // on a worker thread.
                    String path = f == null ? null : f.filePath;
                    if (path == null) {
                        final MaterialBean finalMaterial = material;
                        // Network I/O must stay off the Android main thread, so the download,
                        // decode and deform run here, and only the view and activity updates are
                        // posted back.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (TextUtils.isEmpty(finalMaterial.materialColorPath.substring(0, finalMaterial.materialColorPath.length() - 2) + "04.png"))
                                        return;
                                    // URL built from materialColorPath minus its last two
                                    // characters plus "04.png", so "abc01" becomes "abc04.png". A
                                    // path shorter than two characters throws and ends in
                                    // onBeardLoadFailed.
                                    final InputStream is = FirebasePerfUrlConnection.openStream(new URL(finalMaterial.materialColorPath.substring(0, finalMaterial.materialColorPath.length() - 2) + "04.png"));
                                    try {
                                        final Bitmap b = BitmapFactory.decodeStream(is);
                                        // Without a decodable bitmap or face landmarks, nothing is
                                        // stored, but the choice is still reported and queued
                                        // below.
                                        if (b != null && headInfo.faceLandmarksA != null) {
                                            AttachmentDeform ad = new AttachmentDeform();
                                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                            // beardAttachDeform receives the bitmap and
                                            // faceLandmarksA and writes into bos, whose bytes are
                                            // stored on the head through setBeardAttachment.
                                            ad.beardAttachDeform(b, headInfo.faceLandmarksA, bos, true);
                                            HeadManager.getInstance().setBeardAttachment(headInfo, bos.toByteArray());
                                        }
                                    } finally {
                                        // Closed in finally, so the stream is released even when
                                        // decoding or deforming throws.
                                        is.close();
                                    }
                                    // Views and activity state are touched only on the UI thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            holder.loadingView.setResHasDownload();
                                            onMaterialChosen(type, finalMaterial.resID);
                                            boolean cheekChanged = headInfo.headType == 2 && "cheek".equals(type);
                                            if (cheekChanged) {
                                                headInfo.headType = 1;
                                            }
                                            activity.queueAttachmentChange(activity.isEnabled, false, type, finalMaterial.resID, false, cheekChanged);
                                        }
                                    });
                                } catch (IOException e) {
                                    // Both catch blocks end the same way: onBeardLoadFailed posts
                                    // the dialog dismissal and the error toast to the UI thread.
                                    e.printStackTrace();
                                    onBeardLoadFailed();
                                } catch (Exception e1) {

                                    e1.printStackTrace();
                                    onBeardLoadFailed();
                                }
                            }
                        }).start();
                    } else {
                        // A known path is opened from the app assets synchronously on the calling
                        // thread. An IOException from open or close leaves onItemClick, which
                        // declares it.
                        final InputStream is = activity.getAssets().open(path);
                        try {
                            Bitmap b = BitmapFactory.decodeStream(is);
                            if (b != null && headInfo.faceLandmarksA != null) {
                                AttachmentDeform ad = new AttachmentDeform();
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                ad.beardAttachDeform(b, headInfo.faceLandmarksA, bos, true);
                                HeadManager.getInstance().setBeardAttachment(headInfo, bos.toByteArray());
                            }
                        } finally {
                            is.close();
                        }
                        holder.loadingView.setResHasDownload();
                        onMaterialChosen(type, material.resID);
                        boolean cheekChanged = headInfo.headType == 2 && "cheek".equals(type);
                        if (cheekChanged) {
                            headInfo.headType = 1;
                        }
                        // f.isBuildin is forwarded here, while the network branch above queues
                        // false.
                        activity.queueAttachmentChange(activity.isEnabled, false, type, material.resID, f.isBuildin, cheekChanged);
                    }
                } else {
                    // Cached lookups for the main and back files. A null FileInfo or path on
                    // either side sends the material through loadMaterial.
                    FileInfo mainWebSiteFileInfo = DataManager.Inst(activity).getFileInfoById(activity,
                            HeadManager.getInstance().DRESSING_RES_PATH(), material.resID, false, false);
                    FileInfo backWebSiteFileInfo = DataManager.Inst(activity).getFileInfoById(activity,
                            HeadManager.getInstance().DRESSING_RES_PATH(), material.resID, false, true);
                    String mainWebSite = mainWebSiteFileInfo == null ? null : mainWebSiteFileInfo.filePath;
                    String backWebSite = backWebSiteFileInfo == null ? null : backWebSiteFileInfo.filePath;

                    if (mainWebSite != null && backWebSite != null) {
                        // Same category branching as in loadMaterial, with isOffical fixed to
                        // false.
                        if ("blusher".equals(this.type)) {
                            applyEyes(holder, material, false, backWebSite);
                        } else if ("eyes".equals(this.type)) {
                            MaterialBean eyeShadowMat = LocalDressingUtil.createMaterialBean("065" + material.resID.substring(3), null);
                            FileInfo eyeShadowMainWebSiteFileInfo = DataManager.Inst(activity).getFileInfoById(activity,
                                    HeadManager.getInstance().DRESSING_RES_PATH(), eyeShadowMat.resID, false, false);
                            FileInfo eyeShadowBackWebSiteFileInfo = DataManager.Inst(activity).getFileInfoById(activity,
                                    HeadManager.getInstance().DRESSING_RES_PATH(), eyeShadowMat.resID, false, true);
                            String eyeShadowMainWebSite = eyeShadowMainWebSiteFileInfo == null ? null : eyeShadowMainWebSiteFileInfo.filePath;
                            String eyeShadowBackWebSite = eyeShadowBackWebSiteFileInfo == null ? null : eyeShadowBackWebSiteFileInfo.filePath;
                            if (eyeShadowMainWebSite != null && eyeShadowBackWebSite != null) {
                                applyBlusher(holder, material, eyeShadowMat, false, backWebSite, eyeShadowBackWebSite);
                            } else {
                                loadSecondaryMaterial(holder, material, eyeShadowMat, false, "", backWebSite);
                            }
                        } else {
                            holder.loadingView.setResHasDownload();
                            onMaterialChosen(type, material.resID);

                            boolean cheekChanged = headInfo.headType == 2 && "cheek".equals(type);
                            if (cheekChanged) {
                                headInfo.headType = 1;
                            }

                            // The main file's isBuildin flag is passed as the fifth argument.
                            activity.queueAttachmentChange(activity.isEnabled, false, type, material.resID, mainWebSiteFileInfo.isBuildin, cheekChanged);
                        }
                    } else {
                        // Either path missing: loadMaterial downloads both and then repeats this
                        // branching.
                        loadMaterial(holder, material, false);
                    }
                }
            }
        }

        /**
         * Returns the worn code for the category; an empty result turns off the repeat-tap check
         * in onItemClick.
         */
        public abstract String getCurrentCode(String type);

        /**
         * Callable from the worker thread, because the dialog and toast calls are posted to the UI
         * thread.
         */
        private void onBeardLoadFailed() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIUtil.getInstance().dismissDialog();
                    UIUtil.showDataErrorToast();
                }
            });
        }

        /**
         * Receives the new code, or null for a clear, before queueAttachmentChange or
         * queueBodyRefresh on each success path; the failure paths never call it.
         */
        public abstract void onMaterialChosen(String type, String code);
    }

    /**
     * Spacing for the material grid: each cell gets the same left, right and bottom inset, and
     * only the first row also gets a top inset, so rows are separated once and the top edge
     * matches the bottom.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view without an
            // adapter position, such as one being removed, and the range check then leaves its top
            // offset at zero.
            int position = parent.getChildAdapterPosition(view);
            // With span count 5, positions 0 to 4 get top = space (20 px from the constructor).
            // Position 5 onward keeps the zero top that RecyclerView sets before this call. A
            // layout that is not a grid counts as one column.
            int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                    ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
            if (position >= 0 && position < spanCount) {
                outRect.top = space;
            }
        }
    }
}

/*
 * Loads the child classes of one category, turns them into title entries, filters them by gender
 * and shows them in the inherited title list. loadClassByType maps a model type to a class id and
 * calls loadClassList. That method either handles class -4 locally or requests the class tree
 * asynchronously. On success it builds entries through buildClassTitles, sets visibility, passes
 * the filtered list to setData and then notifies the caller's OnDataLoadListener. refresh queues
 * the inherited titleListener's onLoadFinished on the view.
 */
package net.telrevan.aimee.dressing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.listeners.OnGetClassInfoListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.SkinManager;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.dressing.bean.ClassTitleBean;
import net.telrevan.aimee.dressing.view.ClassTitleView;

public class DressingClassTitleView extends ClassTitleView {

    public DressingClassTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates one entry per child in child order. genderType 1 sets isMale, 2 sets isFemale, and
     * any other value sets neither. hasNewTip is true only when the cached tips list contains the
     * child's classID. A null tree or null children gives an empty list, never null.
     */
    private static List<ClassTitleBean> buildClassTitles(DataClassTreeBean classTree, TipsListBean tipsListBean) {
        List<ClassTitleBean> beans = new ArrayList<>();
        if (classTree != null && classTree.children != null) {
            for (DataClassTreeBean child : classTree.children) {
                ClassTitleBean bean = new ClassTitleBean();
                bean.classId = child.classID;
                bean.title = child.nameStr;
                switch (child.genderType) {
                    case 1:
                        bean.isMale = true;
                        break;
                    case 2:
                        bean.isFemale = true;
                        break;
                }
                if (tipsListBean != null && tipsListBean.tipClasses != null && tipsListBean.tipClasses.contains(child.classID)) {
                    bean.hasNewTip = true;
                } else {
                    bean.hasNewTip = false;
                }
                bean.selected = false;
                beans.add(bean);
            }
        }
        return beans;
    }


    @Override
    public void setData(List<ClassTitleBean> datas) {
        // A null list is ignored, so the adapter keeps its previous data, while an empty list does
        // clear it.
        if (datas != null) {
            adapter.setData(datas);
        }
    }

    @Override
    public void refresh() {
        // Posting runs the listener's onLoadFinished on the view's own thread after messages
        // already queued, not inside the caller's frame.
        post(new Runnable() {
            @Override
            public void run() {
                titleListener.onLoadFinished();
            }
        });
    }


    private void loadClassList(final int classId, final boolean hideFemale, final OnDataLoadListener onClassLoadListener) {
        // Class -4, reached from model type -3, makes no request: the bar is hidden and cleared.
        // The listener gets null only when the current skin has comic colors.
        if (classId == -4) {
            SkinBean skinBean = SkinManager.ins(DataManager.Inst(getContext()), getContext()).getSkinBean();
            setVisibility(View.GONE);
            setData(new ArrayList<ClassTitleBean>());
            if (skinBean != null && skinBean.comicSkinColors != null) {
                onClassLoadListener.onDataLoaded(null);
            }
            return;
        }
        // The failure callback is empty, so on error the titles and visibility stay as they were
        // and the listener is never called.
        DataManager.Inst(getContext()).getClassInfo(getContext(), classId, "aimee_and", false, false, new OnGetClassInfoListener() {
            @Override
            public void OnSuccess(DataClassTreeBean dataClassTreeBean, boolean isFromCache) {

                TipsListBean tipsListBean = DataManager.Inst(getContext()).getCacheTipsInfo(getContext(), classId);
                List<ClassTitleBean> classTitleBeans = buildClassTitles(dataClassTreeBean, tipsListBean);

                // Visibility counts entries before gender filtering and without the extra entry
                // for class 51. A tree with a single child hides the bar even though that entry is
                // still passed to setData.
                if (classTitleBeans != null && classTitleBeans.size() > 1)
                    setVisibility(View.VISIBLE);
                else setVisibility(View.GONE);

                List<ClassTitleBean> ret = new ArrayList<>();
                for (ClassTitleBean classTitleBean : classTitleBeans) {
                    // With hideFemale true, entries with genderType 2 are dropped; with false,
                    // entries with genderType 1 are dropped. Entries of any other gender are kept
                    // in both cases.
                    if ((hideFemale && classTitleBean.isFemale) || (!hideFemale && classTitleBean.isMale))
                        continue;
                    ret.add(classTitleBean);
                }
                // Class 51, from model type 1, gets an extra first entry with id -1001. It is
                // added after filtering, so it is never removed.
                if (classId == 51) {
                    ClassTitleBean classTitleBean = new ClassTitleBean();
                    classTitleBean.classId = -1001;
                    classTitleBean.title = getResources().getString(R.string.hair_style_recommend);
                    ret.add(0, classTitleBean);
                }
                setData(ret);
                // The listener hears only of a tree with at least one child. An empty tree still
                // updates the list but sends no callback.
                if (dataClassTreeBean != null && dataClassTreeBean.children != null && !dataClassTreeBean.children.isEmpty()) {
                    onClassLoadListener.onDataLoaded(dataClassTreeBean);
                }
            }

            @Override
            public void OnFaild(ServerErrorTypes serverErrorTypes) {
            }

        });
    }

    // Maps the model type to the class id to load
    public void loadClassByType(int modelType, boolean isWoman, OnDataLoadListener onClassLoadListener) {
        // A model type with no case starts nothing and sends no callback. For example, type 10
        // loads class 44 and type 18 loads class 63.
        switch (modelType) {
            case 1:
                loadClassList(51, isWoman, onClassLoadListener);
                break;
            case 2:
                loadClassList(50, isWoman, onClassLoadListener);
                break;
            case 10:
                loadClassList(44, isWoman, onClassLoadListener);
                break;
            case 11:
                loadClassList(47, isWoman, onClassLoadListener);
                break;
            case 12:
                loadClassList(45, isWoman, onClassLoadListener);
                break;
            case 15:
                loadClassList(48, isWoman, onClassLoadListener);
                break;
            case 16:
                loadClassList(46, isWoman, onClassLoadListener);
                break;
            case 17:
                loadClassList(49, isWoman, onClassLoadListener);
                break;
            case 18:
                loadClassList(63, isWoman, onClassLoadListener);
                break;
            case -3:
                loadClassList(-4, isWoman, onClassLoadListener);
                break;
        }

    }

    /**
     * Gets the loaded tree on success, or null in the class -4 case.
     */
    public interface OnDataLoadListener {
        void onDataLoaded(DataClassTreeBean data);
    }
}

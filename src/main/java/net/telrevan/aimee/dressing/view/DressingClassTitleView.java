/*
 * Fills a title bar of sub-categories for a dressing category, using titleAdapter and titleUpdater
 * from ClassTitleView. loadByType maps a type to a class id and calls loadClasses, which either
 * clears and hides the bar for -4 or fetches the class tree through DataManager. On success it
 * turns the tree's children into ClassTitleBeans with tip flags and drops those meant for the
 * other gender. It then sets visibility, adds an extra first entry for class 51, shows the list
 * and tells the listener. A failed fetch is ignored.
 */
package net.telrevan.aimee.dressing.view;

import android.content.Context;
import android.util.AttributeSet;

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

public class DressingClassTitleView extends ClassTitleView {

    public DressingClassTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 遍历dataClassTreeBean，取其下子分类，扫描出子分类名字、classID
     */
    private static List<ClassTitleBean> buildTitles(DataClassTreeBean dataClassTreeBean, TipsListBean tipsListBean) {
        // A null tree or null children give an empty list. genderType 1 sets maleOnly, 2 sets
        // femaleOnly, and any other value sets neither; every entry starts unselected.
        List<ClassTitleBean> classTitleBeens = new ArrayList<ClassTitleBean>();
        if (dataClassTreeBean != null && dataClassTreeBean.children != null) {
            for (DataClassTreeBean item : dataClassTreeBean.children) {
                ClassTitleBean classTitleBean = new ClassTitleBean();
                classTitleBean.classId = (item.classID);
                classTitleBean.name = (item.nameStr);
                switch (item.genderType) {
                    case 1:
                        classTitleBean.maleOnly = (true);
                        break;
                    case 2:
                        classTitleBean.femaleOnly = (true);
                        break;
                    default:
                        break;
                }
                // Without tip data no entry shows a tip.
                if (tipsListBean != null && tipsListBean.tipClasses != null) {
                    classTitleBean.showTip = (tipsListBean.tipClasses.contains(item.classID));
                } else {
                    classTitleBean.showTip = (false);
                }

                classTitleBean.selected = (false);
                classTitleBeens.add(classTitleBean);
            }
        }
        return classTitleBeens;
    }

    @Override
    public void setData(List<ClassTitleBean> list) {
        // A null list is ignored and the current titles stay.
        if (list != null) {
            titleAdapter.setTitles(list);
        }
    }

    @Override
    public void refresh() {
        // Posted so the update runs later on the view's UI thread rather than inside the caller.
        post(new Runnable() {
            @Override
            public void run() {
                titleUpdater.update();
            }
        });
    }

    private void loadClasses(final int classId, final boolean isMale, final OnDataLoadListener loadListener) {
        if (classId == -4) {
            SkinBean bean = SkinManager.ins(DataManager.Inst(getContext()), getContext()).getSkinBean();
            setVisibility(GONE);
            setData(new ArrayList<ClassTitleBean>());
            // The listener gets null only when the skin has comic colours; otherwise it is not
            // called at all. loadListener must be non-null on both paths.
            if (bean != null && bean.comicSkinColors != null) {
                loadListener.onLoaded(null);
            }
        } else {
            DataManager.Inst(getContext()).getClassInfo(
                    getContext(), classId, "aimee_and", false, false, new OnGetClassInfoListener() {
                        @Override
                        public void OnSuccess(DataClassTreeBean parent, boolean fromCache) {
                            List<ClassTitleBean> list = buildTitles(parent, DataManager
                                    .Inst(getContext()).getCacheTipsInfo(getContext(), classId));
                            // 隐藏不可用分类
                            List<ClassTitleBean> newList = new ArrayList<>();
                            for (ClassTitleBean item : list) {
                                // Entries flagged for neither gender are kept either way; for
                                // example, with isMale true, a femaleOnly entry is dropped.
                                if ((isMale && item.femaleOnly) || (!isMale && item.maleOnly)) {
                                    continue;
                                }
                                newList.add(item);
                            }

                            // Visibility is decided from the gender-filtered list.
                            if (newList.size() > 1) {
                                setVisibility(VISIBLE);
                            } else {
                                setVisibility(GONE);
                            }

                            // 头像精选
                            if (classId == 51) {
                                ClassTitleBean recommandClass = new ClassTitleBean();
                                recommandClass.classId = -1001;
                                recommandClass.name = getResources().getString(R.string.hair_style_recommend);
                                // Inserted at index 0 with id -1001 and a name from resources.
                                newList.add(0, recommandClass);
                            }

                            setData(newList);
                            // The listener gets the unfiltered tree, and only when it has at least
                            // one child.
                            if (parent != null && parent.children != null && !parent.children.isEmpty()) {
                                loadListener.onLoaded(parent);
                            }
                        }

                        @Override
                        public void OnFaild(ServerErrorTypes errorTypes) {
                        }
                    });
        }
    }

    /**
     * 根据type切换类别
     */
    public void loadByType(int type, boolean isMale, OnDataLoadListener loadListener) {
        // Types without a case do nothing and never call the listener. For example, type 1 loads
        // class 51 and type -3 takes the -4 path.
        switch (type) {
            case -3:
                loadClasses(-4, isMale, loadListener);
                break;
            case 1:
                loadClasses(51, isMale, loadListener);
                break;
            case 2:
                loadClasses(50, isMale, loadListener);
                break;
            case 15:
                loadClasses(48, isMale, loadListener);
                break;
            case 16:
                loadClasses(46, isMale, loadListener);
                break;
            case 10:
                loadClasses(44, isMale, loadListener);
                break;
            case 12:
                loadClasses(45, isMale, loadListener);
                break;
            case 11:
                loadClasses(47, isMale, loadListener);
                break;
            case 18:
                loadClasses(63, isMale, loadListener);
                break;
            case 17:
                loadClasses(49, isMale, loadListener);
                break;
        }
    }

    public interface OnDataLoadListener {
        void onLoaded(DataClassTreeBean dataClassTreeBean);
    }
}

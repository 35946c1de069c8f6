package net.telrevan.aimee.dressing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;
import net.telrevan.aimee.dressing.adapter.ClassTitleAdapter;
import net.telrevan.aimee.dressing.bean.ClassTitleBean;

/**
 * Horizontal strip of class titles. A tap selects a title and tells the listener; subclasses load
 * the titles.
 */
public abstract class ClassTitleView extends HListView {

    /**
     * The title drawn as selected.
     */
    public int selectedPosition;

    /**
     * The title the screen has chosen; refreshSelection draws it as selected.
     */
    public int currentIndex;

    protected ClassTitleAdapter adapter;

    protected ClassTitleViewListener titleListener;

    public ClassTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ClassTitleAdapter(this);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentIndex = position;
                refreshSelection();
                if (titleListener != null) {
                    titleListener.onItemSelected(position, adapter.items.get(position));
                }
            }
        });
    }

    public void setClassTitleViewListener(ClassTitleViewListener listener) {
        this.titleListener = listener;
    }

    public abstract void setData(List<ClassTitleBean> datas);

    public abstract void refresh();

    public void refreshSelection() {
        selectedPosition = currentIndex;
        adapter.notifyDataSetChanged();
    }

    /**
     * The selected title has been opened, so it loses its "new" badge.
     */
    public void refreshTips() {
        if (selectedPosition >= 0 && selectedPosition < adapter.items.size()) {
            adapter.items.get(selectedPosition).hasNewTip = false;
        }
        adapter.notifyDataSetChanged();
    }

    public interface ClassTitleViewListener {
        void onItemSelected(int position, ClassTitleBean bean);

        void onLoadFinished();
    }
}

// Stand-in for HListView (it.sephiroth.android.library.widget), which is not served: a horizontal row
// that makes one child per adapter item (no recycling), reports taps and scrolls to a selection.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Every child is rebuilt from the adapter on each change or invalidation notice.
 */
public class HListView extends AdapterView<ListAdapter> {
    private final LinearLayout row;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() { fill(); }
        @Override public void onInvalidated() { fill(); }
    };

    public HListView(Context context) { this(context, null); }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override public ListAdapter getAdapter() { return adapter; }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        fill();
    }

    private void fill() {
        row.removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View child = adapter.getView(i, null, row);
            child.setOnClickListener(v -> {
                OnItemClickListener l = getOnItemClickListener();
                if (l != null) l.onItemClick(this, child, position, adapter.getItemId(position));
            });
            row.addView(child);
        }
    }

    @Override
    public void setSelection(int position) {
        // Out-of-range positions are ignored; the library's setSelection moves there at once,
        // while this one scrolls smoothly after layout.
        if (position < 0 || position >= row.getChildCount()) return;
        final View child = row.getChildAt(position);
        post(() -> smoothScrollTo(child.getLeft(), 0));
    }
}

/*
 * Shows a list of label strings in a RecyclerView and highlights the one clicked last. Each bound
 * row gets a click handler that reports its label to the listener, stores the position in
 * selectedPosition and rebinds every row, so the highlight moves. selectedPosition starts at -1,
 * which matches no row, so nothing is highlighted until the first click.
 */
package net.telrevan.aimee.acreategifs.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;

public class KeyLabelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "KeyLabelsAdapter";
    List<String> labels = new ArrayList();
    OnLabelClickListerner listener;
    public int selectedPosition = -1;
    private Context context;

    public interface OnLabelClickListerner {
        void onLabelClick(String str);
    }

    public class MViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;

        public MViewHolder(View view) {
            super(view);
            this.labelView = view.findViewById(R.id.tv);
        }
    }

    public KeyLabelsAdapter(Context context, List<String> list, OnLabelClickListerner onLabelClickListerner) {
        this.context = context;
        this.labels = list;
        this.listener = onLabelClickListerner;
    }

    @Override
    public int getItemCount() {
        return this.labels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        Print.i(TAG, TAG, "onBindViewHolder position = " + i);
        MViewHolder mViewHolder = (MViewHolder) viewHolder;
        mViewHolder.labelView.setText(this.labels.get(i));
        // The normal look is applied first because holders are recycled; a holder last used for
        // the selected row would otherwise keep its highlight.
        mViewHolder.labelView.setBackgroundResource(R.drawable.keylable_bg_nor);
        // -16777216 is 0xFF000000, opaque black; the selected case below uses -1, which is opaque
        // white.
        mViewHolder.labelView.setTextColor(-16777216);
        if (i == this.selectedPosition) {
            mViewHolder.labelView.setBackgroundResource(R.drawable.keylable_bg_select);
            mViewHolder.labelView.setTextColor(-1);
        }
        mViewHolder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection changes only when a listener is set; with no listener the click
                // does nothing at all.
                if (KeyLabelsAdapter.this.listener != null) {
                    // The label is read at click time using the position captured at bind time, so
                    // it reflects the list as it stands when the row is tapped.
                    KeyLabelsAdapter.this.listener.onLabelClick(KeyLabelsAdapter.this.labels.get(i));
                    KeyLabelsAdapter keyLabelsAdapter = KeyLabelsAdapter.this;
                    keyLabelsAdapter.selectedPosition = i;
                    keyLabelsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_keylabel, viewGroup, false));
    }
}

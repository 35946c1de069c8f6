/*
 * Shows up to four recent search-history names in a RecyclerView, one inflated row each. The
 * constructor loads the list from the EmoticonRequestManager singleton through freshDatas, which
 * callers can invoke again to reload. Each bound row's click reports that row's name to the
 * listener set by setOnItemClickListener, if one is set. The beans list is the only data store and
 * is exposed directly by getBeans.
 */
package net.telrevan.aimee.emoticon.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.telrevan.aimee.R;
import net.telrevan.aimee.emoticon.entitys.clientbean.SearchHistoryBean;
import net.telrevan.aimee.emoticon.operate.EmoticonRequestManager;

public class HomeHistoryAdapter extends RecyclerView.Adapter<HomeHistoryAdapter.HistoryViewHolder> {
    private ArrayList<SearchHistoryBean> beans = new ArrayList<>();
    private LayoutInflater inflater;
    private EmoticonRequestManager controller;
    /**
     * Cap on the entries displayed; freshDatas copies at most this many from the front of the
     * stored history.
     */
    public static final int MaxHistoryCount=4;
    private OnItemClickListener onItemClickListener;


    public HomeHistoryAdapter(Context content) {
        inflater = LayoutInflater.from(content);
        controller = EmoticonRequestManager.instance();
        // Data is loaded right away, so the adapter already has rows when it is first attached.
        freshDatas();
    }

    public void freshDatas() {
        ArrayList<SearchHistoryBean> list = controller.getSearchHistoryEmoticon();
        beans.clear();
        // The loop stops at whichever runs out first: with 6 stored entries it copies indexes 0 to
        // 3, with 2 it copies both, and with none the list stays empty and no rows show.
        for (int i=0;i<list.size()&&i<MaxHistoryCount;i++) {
          beans.add(list.get(i));
        }
        // A full refresh is used because the contents may change entirely; rebinding also resets
        // each row's divider and its captured click position.
        notifyDataSetChanged();
    }

    public ArrayList<SearchHistoryBean> getBeans() {
        return beans;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot rather than the history entry across
        // reloads.
        return position;
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, final int position) {
        holder.tv.setText(beans.get(position).getName());
        // The divider is hidden only under the last row: with 4 items, rows 0 to 2 show it and row
        // 3 does not.
        holder.line.setVisibility(position == beans.size() - 1 ? View.GONE : View.VISIBLE);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after binding; with no
                // listener set, a click does nothing.
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(beans.get(position).getName());
                }
            }
        });
    }

    @Override
    public HomeHistoryAdapter.HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_historyitem, parent,false);
        return new HistoryViewHolder(view);
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder{
        View mView;
        TextView tv;
        View line;
        public HistoryViewHolder(View itemView) {
            super(itemView);
            mView=itemView;
            tv = itemView.findViewById(R.id.tv);
            line = itemView.findViewById(R.id.line);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(String name);
    }
}

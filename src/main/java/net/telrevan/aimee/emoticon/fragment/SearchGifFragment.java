/*
 * Hands the GIF search grid to the hosting activity: initViews binds the RecyclerView there and
 * has the activity start a new search for the current keyword, while refresh does nothing.
 */
package net.telrevan.aimee.emoticon.fragment;

import androidx.recyclerview.widget.RecyclerView;

import net.telrevan.aimee.R;

/**
 * 表情搜索 - gif
 */
public class SearchGifFragment extends BaseSearchFragment {
    private RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.emoticon_search_fragment;
    }

    @Override
   public void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        activity.bindRecyclerView(recyclerView);

        activity.loadEmoticons(keyword,"getnew");
    }

    @Override
    public void refresh() {

    }
}

/*
 * Base for search result fragments, which passes the keyword through the fragment arguments under
 * "search" and reads it back into currentShowSearchWord in onCreate, while subclasses implement
 * search().
 */
package net.telrevan.aimee.emoticon.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import net.telrevan.aimee.emoticon.activity.EmoticonSearchActivity;
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment;

public abstract class BaseSearchFragment extends BaseMainFragment {
    public String currentShowSearchWord;
    protected EmoticonSearchActivity mActivity;

    public void setSearchKeyword(String word) {
        Bundle bundle = new Bundle();
        bundle.putString("search", word);
        // Replaces any arguments set earlier, so calling it again keeps only the newest word.
        setArguments(bundle);
    }

    public abstract void search(String keyword);
    @Override
    public void initActivity() {
        // Throws ClassCastException if the host activity is not an EmoticonSearchActivity.
        mActivity = (EmoticonSearchActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setSearchKeyword must run before onCreate, because without arguments getArguments()
        // returns null and this read throws.
        currentShowSearchWord = getArguments().getString("search");
    }
}

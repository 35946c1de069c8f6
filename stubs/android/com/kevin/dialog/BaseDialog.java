// Stand-in for com.kevin.dialog.BaseDialog (a small dialog-fragment library, not served): a DialogFragment
// whose content view comes from the subclass's e(...) (the name the subclass uses).
package com.kevin.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialog extends DialogFragment {
    public abstract View e(Context context, LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return e(getActivity(), inflater, container);
    }
}

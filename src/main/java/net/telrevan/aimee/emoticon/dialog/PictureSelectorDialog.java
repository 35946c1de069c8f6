/*
 * Presents a photo source chooser that reports taps to an OnSelectedListener as a numeric type: 0
 * for take photo, 1 for pick picture, and 2 for cancel or a tap on the background. The view comes
 * from e, which inflates layout_picture_selector, and onViewCreated then routes every option to
 * the shared onClick. On API 21 and up, onViewCreated lays the host activity's window out full
 * screen with a fixed status bar colour. Every click then makes that status bar transparent again
 * before dispatching.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kevin.dialog.BaseDialog;

import net.telrevan.aimee.R;
import net.telrevan.aimee.utils.ScreenConstants;

public class PictureSelectorDialog extends BaseDialog implements View.OnClickListener {

    private TextView takePhotoBtn;
    private TextView pickPictureBtn;
    private TextView cancelBtn;
    private RelativeLayout bgLayout;
    private TextView updateText;

    public interface OnSelectedListener {
        void onOptionSelected(View v, int selectedType);
    }

    private OnSelectedListener listener;

    /**
     * Returns the inflated layout without attaching it to container.
     */
    @Override
    public View e(Context context, LayoutInflater inflater,
                  ViewGroup container) {
        return inflater.inflate(R.layout.layout_picture_selector, container,
                false);
    }

    @Override
    public void onClick(View v) {
        // Runs for every tap, including the update text, which has no case below and so only gets
        // this window change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // With no listener set, taps change nothing beyond the window, and this method never
        // closes the dialog itself.
        switch (v.getId()) {
            // The background and the cancel button share type 2, so a listener cannot tell them
            // apart except through v.
            case R.id.rl_bg:
                if (listener != null) {
                    listener.onOptionSelected(v, 2);
                }
                break;
            case R.id.picture_selector_cancel_btn:
                if (listener != null) {
                    listener.onOptionSelected(v, 2);
                }
                break;
            case R.id.picture_selector_pick_picture_btn:
                if (listener != null) {
                    listener.onOptionSelected(v, 1);
                }
                break;
            case R.id.picture_selector_take_photo_btn:
                if (listener != null) {
                    listener.onOptionSelected(v, 0);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Gives the status bar a fixed opaque colour while the chooser is shown; onClick later
            // makes it transparent.
            window.setStatusBarColor(0xffcccccc);
        }
        takePhotoBtn = (TextView) view.findViewById(R.id.picture_selector_take_photo_btn);
        pickPictureBtn = (TextView) view.findViewById(R.id.picture_selector_pick_picture_btn);
        cancelBtn = (TextView) view.findViewById(R.id.picture_selector_cancel_btn);
        bgLayout = (RelativeLayout) view.findViewById(R.id.rl_bg);
        // The window is laid out full screen behind the status bar, so the background is padded
        // down by the stored status bar height to keep content below it.
        bgLayout.setPadding(0, ScreenConstants.getSavedStatusBarHeight(), 0, 0);

        updateText = (TextView) view.findViewById(R.id.tv_update);

        takePhotoBtn.setOnClickListener(this);
        pickPictureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        bgLayout.setOnClickListener(this);

        updateText.setOnClickListener(this);

    }
}

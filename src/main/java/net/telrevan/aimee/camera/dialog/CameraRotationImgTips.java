package net.telrevan.aimee.camera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.telrevan.aimee.R;

/**
 * Shows a check photo turned by the camera's display rotation. "Rotate" turns it a further 90
 * degrees; "OK" reports the rotation that makes it upright (onConfirm), "Cancel" closes without a
 * choice (onClose). Leaving otherwise (back) reports onDismiss; the two buttons' handlers end in it
 * themselves. Callers may be on any thread (the camera's pool): the dialog is made and shown on the
 * main thread, in the order asked.
 */
public class CameraRotationImgTips {

    public interface CameraRotationTipsClickListener {
        void onDismiss();

        void onConfirm(int degree);

        void onClose();
    }

    private final Activity activity;
    private final Bitmap bitmap;
    private int degree;
    private boolean answered;
    private Dialog dialog;
    private CameraRotationTipsClickListener listener;

    public CameraRotationImgTips(Activity activity, Bitmap bitmap, int displayRotation) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.degree = Math.max(displayRotation, 0) % 360;
    }

    public CameraRotationImgTips create() {
        activity.runOnUiThread(this::build);
        return this;
    }

    private void build() {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        final ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(bitmap);
        imageView.setRotation(degree);
        imageView.setAdjustViewBounds(true);
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(activity);
        root.addView(buttons);
        Button close = addButton(buttons, R.string.cancel);
        Button rotate = addButton(buttons, R.string.camera_adjustment_rotate);
        Button confirm = addButton(buttons, R.string.ok);
        rotate.setOnClickListener(v -> {
            degree = (degree + 90) % 360;
            imageView.setRotation(degree);
        });
        confirm.setOnClickListener(v -> {
            answered = true;
            dialog.dismiss();
            if (listener != null) listener.onConfirm(degree);
        });
        close.setOnClickListener(v -> {
            answered = true;
            dialog.dismiss();
            if (listener != null) listener.onClose();
        });
        dialog.setOnDismissListener(d -> {
            if (listener != null && !answered) listener.onDismiss();
        });
        dialog.setContentView(root);
    }

    private Button addButton(LinearLayout parent, int textId) {
        Button button = new Button(activity);
        button.setText(textId);
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public CameraRotationImgTips setClickListener(CameraRotationTipsClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        activity.runOnUiThread(() -> dialog.show());
    }
}

/*
 * A dialog that shows a message with two text buttons, passes each tap to an optional
 * CustomButtonUpdateClickListener and then dismisses itself. Views are bound in onCreate, so the
 * message has to come from the four-argument constructor before the dialog is shown.
 */
package net.telrevan.aimee.set.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.telrevan.aimee.R;
import net.telrevan.aimee.camera.activity.CameraActivity;

public class AskForUpdateDialog extends AlertDialog {
    private Context context;
    private TextView canceltext;
    private String message;
    private TextView login,later;

    /**
     * One handler serves both buttons, telling them apart by view id; any other id skips both the
     * callback and the dismissal.
     */
    View.OnClickListener myOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login:
                    if (customButtonClickListener != null) {
                        customButtonClickListener.onClickLogin();
                    }
                    dismiss();
                    break;
                case R.id.later:
                    if (customButtonClickListener != null) {
                        customButtonClickListener.onClickLater();
                    }
                    dismiss();
                    break;
            }
            Intent intent = new Intent(context, CameraActivity.class);
            intent.putExtra("ischeckCamera", true);
        }
    };

    private CustomButtonUpdateClickListener customButtonClickListener = null;
    /**
     * This constructor leaves context, message and listener null, so onCreate puts a null message
     * into the text view; a listener can still be added with setOnClickItemListener.
     */
    public AskForUpdateDialog(Context context) {
        super(context);
    }

    public AskForUpdateDialog(Context context, int theme,
                              String message, CustomButtonUpdateClickListener customButtonClickListener) {
        super(context, theme);
        this.context = context;
        this.message = message;
        this.customButtonClickListener = customButtonClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.askfor_update_dialog);
        canceltext = (TextView) findViewById(R.id.canceltext);
        login = (TextView) findViewById(R.id.login);
        later = (TextView) findViewById(R.id.later);
        login.setOnClickListener(myOnClickListener);
        later.setOnClickListener(myOnClickListener);
        canceltext.setText(message);
    }

    /**
     * The listener is read at click time, so it can be set or replaced either before or after
     * show().
     */
    public void setOnClickItemListener(CustomButtonUpdateClickListener customButtonClickListener) {
        this.customButtonClickListener = customButtonClickListener;
    }

    public static interface CustomButtonUpdateClickListener {
        void onClickLogin();
        void onClickLater();
    }

}

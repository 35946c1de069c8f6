/*
 * Bottom-sheet choice between asking for the code again and giving up, reported through one
 * GetAuthCodeListener set before showing. Each button first dismisses the sheet, then calls its
 * listener method, skipping the call when no listener is set.
 */
package net.telrevan.aimee.set.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import net.telrevan.aimee.R;

/**
 * Bottom sheet shown when the verification code did not arrive: send it again, or cancel. Either
 * button tells the listener and closes the sheet.
 */
public class RetryGetAuthCodeDialog extends Dialog {

    public interface GetAuthCodeListener {
        void retryGetAuthCode();

        void cancel();
    }

    private GetAuthCodeListener listener;

    public RetryGetAuthCodeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returns this so the call can be chained on the constructor.
     */
    public RetryGetAuthCodeDialog setUpdateListener(GetAuthCodeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retry_get_auth_code_dialog);
        findViewById(R.id.retry_get_auth_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.retryGetAuthCode();
            }
        });
        findViewById(R.id.retry_get_auth_code_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes even with no listener; listener.cancel is reached only from
                // this button, not when the dialog is closed any other way.
                dismiss();
                if (listener != null) listener.cancel();
            }
        });
    }
}

/*
 * Shows a bottom dialog where the user types a label name of at most 20 characters. Confirm passes
 * non-empty text to the listener and closes the dialog. Cancel, an outside touch or the back key
 * also close it. Every close releases the dialog reference, so an instance can be shown only once.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.telrevan.aimee.R;
import net.telrevan.common.dialog.BaseDialog;

public class AddLabelDialog {

    private Activity activity = null;
    private BaseDialog dialog = null;
    EditText editText;
    AddLabelDialogListerner listener;

    /**
     * Builds the dialog at once. The activity must be non-null because the dialog is created from
     * it and showDialog calls isFinishing on it.
     */
    public AddLabelDialog(Activity activity,  AddLabelDialogListerner listener ){
        this.activity = activity;
        this.listener = listener;
        init();
    }

    public interface AddLabelDialogListerner{
        void onLabelAdded(String labelName);
    }

    private AddLabelDialog init(){
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTipsSlideBottomAutoShowKeyboard);
        dialog.setContentView(R.layout.addlabel);
        dialog.setCanceledOnTouchOutside(true);
        // Runs on every dismissal, including those started by dismissDialog. The release nulls the
        // field, so a later showDialog does nothing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissDialog();
                releaseDialog();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog();
                releaseDialog();
            }
        });

        editText = (EditText) dialog.findViewById(R.id.add_label_name);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView confirm = (TextView) dialog.findViewById(R.id.ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                releaseDialog();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                String txt = e.toString();
                // Setting the text fires this watcher again, so trimming repeats one character per
                // call. Pasting up to 25 characters goes 25 to 24 to 23 and so on, stopping at 20,
                // which fails the check.
                if(null != txt && txt.length() > 20){
                    String cutString = txt.substring(0,txt.length()-1);//把当前的输入的尾数去掉
                    editText.setText(cutString);
                    editText.setSelection(editText.getText().length());//输入的光标移到最后面
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String key = editText.getText().toString();
                // Empty input leaves the dialog open and notifies nobody. Whitespace-only text
                // passes, because isEmpty only checks the length.
                if(!TextUtils.isEmpty(key)){
                    // The listener must be non-null here, since it is called without a check.
                    listener.onLabelAdded(key);
                    dismissDialog();
                    releaseDialog();
                }
            }
        });
        return this;
    }

    /**
     * Once this has run, showDialog and dismissDialog both do nothing.
     */
    public void releaseDialog() {
        dialog = null;
    }

    /**
     * Any exception from dismiss is printed and swallowed, so callers never see it.
     */
    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showDialog(){
        // Shows only a dialog that has not been released, is not already on screen and belongs to
        // an activity that is not finishing.
        if( dialog!=null && !dialog.isShowing() && !activity.isFinishing()){
            dialog.show();
            // Focus is requested after show, so the text field is ready to take input once the
            // dialog is up.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }
    }
}

/*
 * Dialog subclass that only forwards its two constructors, with or without a theme resource.
 */
package net.telrevan.common.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义内容的对话框基类
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}

/*
 * Facebook LoginButton subclass that drops any listener passed to setInternalOnClickListener
 * instead of handing it to the base class.
 */
package net.telrevan.mshare.facebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.login.widget.LoginButton;

public class FBLoginButton extends LoginButton {

    /**
     * Constructor for layout inflation; passes the attributes to LoginButton.
     */
    public FBLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Intentionally ignores the internal click listener.
    @Override
    protected void setInternalOnClickListener(View.OnClickListener l) {
    }
}

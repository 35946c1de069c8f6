// Stand-in for Facebook Account Kit (com.facebook.accountkit 4.39.0), which is not available here (and has been shut
// down): there is no account; a login ends at once with the error "Account Kit is not available on this host".
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType {
        CODE, TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(AccountKitLoginResult.RESULT_KEY,
                new AccountKitLoginResult(new AccountKitError(AccountKitError.Type.INTERNAL_ERROR), false));
        setResult(RESULT_OK, data);
        finish();
    }
}

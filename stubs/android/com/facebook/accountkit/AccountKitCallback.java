// Stand-in for Facebook Account Kit (com.facebook.accountkit 4.39.0), which is not available here (and has been shut
// down): there is no account; a login ends at once with the error "Account Kit is not available on this host".
package com.facebook.accountkit;

public interface AccountKitCallback<RESULT> {
    void onSuccess(RESULT result);

    void onError(AccountKitError error);
}

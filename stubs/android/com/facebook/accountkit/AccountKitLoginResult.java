// Stand-in for Facebook Account Kit (com.facebook.accountkit 4.39.0), which is not available here (and has been shut
// down): there is no account; a login ends at once with the error "Account Kit is not available on this host".
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountKitLoginResult implements Parcelable {
    /** The result extra that AccountKitActivity answers with. */
    public static final String RESULT_KEY = "account_kit_log_in_result";

    private final AccountKitError error;
    private final boolean cancelled;

    public AccountKitLoginResult(AccountKitError error, boolean cancelled) {
        this.error = error;
        this.cancelled = cancelled;
    }

    public AccountKitError getError() { return error; }

    public boolean wasCancelled() { return cancelled; }

    public AccessToken getAccessToken() { return null; }

    public String getAuthorizationCode() { return null; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(error != null ? 1 : 0);
        dest.writeInt(cancelled ? 1 : 0);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            AccountKitError error = in.readInt() == 1 ? new AccountKitError(AccountKitError.Type.INTERNAL_ERROR) : null;
            return new AccountKitLoginResult(error, in.readInt() == 1);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) { return new AccountKitLoginResult[size]; }
    };
}

// Stand-in for Facebook Account Kit (com.facebook.accountkit 4.39.0), which is not available here (and has been shut
// down): there is no account; a login ends at once with the error "Account Kit is not available on this host".
package com.facebook.accountkit;

public final class AccessToken {
    private final String token;
    private final String accountId;

    public AccessToken(String token, String accountId) {
        this.token = token;
        this.accountId = accountId;
    }

    public String getToken() { return token; }

    public String getAccountId() { return accountId; }
}

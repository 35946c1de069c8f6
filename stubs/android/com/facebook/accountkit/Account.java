// Stand-in for Facebook Account Kit (com.facebook.accountkit 4.39.0), which is not available here (and has been shut
// down): there is no account; a login ends at once with the error "Account Kit is not available on this host".
package com.facebook.accountkit;

public final class Account {
    private final String id;
    private final PhoneNumber phoneNumber;
    private final String email;

    public Account(String id, PhoneNumber phoneNumber, String email) {
        this.id = id;
        this.phoneNumber = phoneNumber;
        this.email = email;
    }

    public String getId() { return id; }

    public PhoneNumber getPhoneNumber() { return phoneNumber; }

    public String getEmail() { return email; }
}

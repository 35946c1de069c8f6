// Stand-in for Facebook Account Kit (com.facebook.accountkit 4.39.0), which is not available here (and has been shut
// down): there is no account; a login ends at once with the error "Account Kit is not available on this host".
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public final class PhoneNumber implements Parcelable {
    private final String countryCode;
    private final String phoneNumber;
    private final String countryCodeIso;

    public PhoneNumber(String countryCode, String phoneNumber, String countryCodeIso) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.countryCodeIso = countryCodeIso;
    }

    public String getCountryCode() { return countryCode; }

    public String getPhoneNumber() { return phoneNumber; }

    public String getCountryCodeIso() { return countryCodeIso; }

    @Override
    public String toString() { return "+" + countryCode + phoneNumber; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(phoneNumber);
        dest.writeString(countryCodeIso);
    }

    public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel in) {
            return new PhoneNumber(in.readString(), in.readString(), in.readString());
        }

        @Override
        public PhoneNumber[] newArray(int size) { return new PhoneNumber[size]; }
    };
}

package net.telrevan.mshare.enties;

/**
 * A user as a login platform returns it; FBUserInfo adds the Facebook business ids.
 */
public class MUserInfo {
    public String userId;
    public String nickName;
    /** "M" or "F" when the platform tells it. */
    public String gender;
    public String birthdayYear;
    public String birthdayMonth;
    public String birthdayDay;
    public String iconUrl;
    public String tokenForBusiness;
}

/*
 * Holds the server's full user record: ids and name, token and third-party details, icons, amount
 * and level, password and email flags, signature, gender, contact, birth date and location, plus
 * an ExtendServer block and relation type.
 */
package net.telrevan.aimee.set.entity.remote;

public class UserInfoServer {
    public String UserName;
    public String UserType;
    public int ID;
    public String UID;
    public int UserID;
    public String UserUID;
    public String Description;
    /**
     * StatusCode is a string here, unlike the int in LoginAutoServer and LoginBean, so compare it
     * with equals rather than ==.
     */
    public String StatusCode;
    public String Token;
    public String ThirdPlatformName;
    public boolean Bind;
    public String AppVersion;
    public String FromType;
    public int IconVersion;

    public String UserIcon;
    public int Amount;
    public String NickName;

    public String UserLevel;
    public String UserIcon_Big;

    public boolean HasSetPWD;
    public String ThirdPlatform;
    public String UserSign;
    public String UserGender;
    public String Regional;
    public String TelphoneNumber;
    public String Email;
    public boolean EmailChecked;
    /**
     * Birth date parts are strings here, unlike the ints in Profile.
     */
    public String Birthday_Day;
    public String Birthday_Month;
    public String Birthday_Year;
    public String Country;
    public String CountryName;
    public String Province;
    public String ProvinceName;
    public String City;
    public String CityName;

    public ExtendServer Extend;
    public int RelationType;
    public String EmailState;
}

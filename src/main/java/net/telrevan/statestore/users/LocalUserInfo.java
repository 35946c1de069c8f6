/*
 * Plain data holder for one user's profile: identity, nickname, signature, age, gender, location,
 * icons, counters and level, all as public mutable fields with no methods.
 */
package net.telrevan.statestore.users;

import net.telrevan.aimee.utils.NotProguard;

@NotProguard
public class LocalUserInfo {
    public int userID;
    public String nickName;
    public String userSign;
    public int age;
    public String gender;
    public String userType;
    public int relationType;
    public String countryName;
    public String provinceName;
    public String cityName;
    public String userIcon;
    public String userIconBig;
    /**
     * Counters are plain ints with no bounds checks.
     */
    public int followCount;
    public int postCount;
    public int fansCount;
    public int momieBeanCount;
    public int currentLevel;
}

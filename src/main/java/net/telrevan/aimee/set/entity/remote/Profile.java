/*
 * Holds one user's profile as carried by GetProfile: identity and nickname, gender and age, email
 * and phone state, birth date, location ids with names, icons, account type, balance, signature
 * and login source.
 */
package net.telrevan.aimee.set.entity.remote;

public class Profile {
	public int UserId;
	public String UserName;
	public String UserUid;
	public String NickName;
	public String Gender;
	public int Age;
	public String Regional;
	public String Email;
	public int IsBindEmail;//邮箱是否经过验证
	public String TelePhone;
	/**
	 * Birth date parts are ints here, while ProfileBean.Profile keeps them as strings, so copying
	 * between the two needs conversion.
	 */
	public int BirthDay;
	public int BirthMonth;
	public int BirthYear;
	public int CityId;
	public int ProvinceId;
	public int CountryId;
	public String CityName;
	public String ProvinceName;
	public String CountryName;
	public String UserIcon;
	public String UserIconBig;
	public String UserType;
	public String UserTypeRemainSeconds;
	public int BeanAmount;
	public String BindPhone;
	public String BindEmail;
	public int HasSetPwd;
	public String UserSign;
	public String LoginFrom;
}

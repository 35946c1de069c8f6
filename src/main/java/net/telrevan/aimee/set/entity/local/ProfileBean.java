/*
 * Holds a status code and description plus a nested Profile of user fields such as location ids
 * and names, icons, bean amount and bind state. Profile is an inner, non-static class, so creating
 * one by hand needs an enclosing ProfileBean instance.
 */
package net.telrevan.aimee.set.entity.local;

public class ProfileBean {
	public int StatusCode;
	public String Description;

	public Profile Profile;

	public class Profile{
		public String UserUid;
		public String NickName;
		public String Gender;
		public String Regional;
		public String TelePhone;
		public String BirthDay;
		public String BirthMonth;
		public String BirthYear;
		public int CityId;
		public int ProvinceId;
		public int CountryId;
		public String CityName;
		public String ProvinceName;
		public String CountryName;
		public String UserIcon;
		public String UserIconBig;
		public String UserType;
		public int BeanAmount;
		public String BindPhone;
		public String BindEmail;
		public int HasSetPwd;
		public String UserSign;
	}
}

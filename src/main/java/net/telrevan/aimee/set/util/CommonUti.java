/*
 * Holds shared string constants, plus one int, that other code uses by name instead of repeating
 * the literals. The fields are public static but not final, so any code may reassign them, and
 * every reader then sees the new value.
 */
package net.telrevan.aimee.set.util;

public class CommonUti {
	
	public static String INIT_VALUES = "init_values";
	
	/**
	 * Holds the same string as INIT_VALUES, so the two constants are interchangeable wherever they
	 * are compared or used as keys.
	 */
	public static String USER_CREDITS = "init_values";
	
	public static String CLEAR_WATERMARK_PRICE_INFO = "clear_watermark_price_info";
	
	public static String CREDIT_LIST_INFO = "credit_list_info";

	public static String ENTRY_TYPE_VISITOR_FOREIGN = "ENTRY_TYPE_VISITOR_FOREIGN";

	public static String ENTRY_TYPE_VISITOR_CHINA = "ENTRY_TYPE_VISITOR_CHINA";
	
	// 修改手机号
	public static String CHANGEPHONE = "changePhone";

	public static String QUICKLOGIN = "quicklogin";

	//注册
	public static String REGISTER= "register";

	public static String LOGIN= "login";

	public static String FORGETPASS= "forgetPass";

	//证明是电话绑定
	public static String BINDING_PHONE= "binding_phone";

	//证明是邮箱绑定
	public static String BINDING_EMAIL= "binding_email";

	//获取三方绑定的类型
	public static String BINDING_TYPE= "binding_type";

	//facebook
	public static int BINDING_FACEBOOOK = 100;

	public static String LoginInfo = "LoginInfo";

	public static String UserName = "UserName";

	public static String Password = "Password";

	public static String EntryActivityType="EntryActivityType";

	/**
	 * The value differs from the field name in case and underscores, so search for
	 * "AddressCountryCode", not the constant name, when tracing where it is used as a literal.
	 */
	public static String ADDRESS_COUNTRY_CODE = "AddressCountryCode";

	public static String ADDRESS_TEL_CODE = "AddressTelCode";

	public static String Entry_Type_userDetatil_email = "Entry_Type_userDetatil_email";

	public static String Entry_Type_userDetatil_phone = "Entry_Type_userDetatil_phone";

	public static String Entry_Type_three_bind_phone = "Entry_Type_three_bind_phone";

	public static String THREE_BIND_PHONE_USER = "THREE_BIND_PHONE_USER";

	public static String THREE_BIND_PHONE_PASS = "THREE_BIND_PHONE_PASS";

	public static String THREE_BIND_PHONE_LOGIN_TYPE = "THREE_BIND_PHONE_LOGIN_TYPE";

	public static String THREE_BIND_PHONE_BEAN = "THREE_BIND_PHONE_BEAN";

	public static String CountryISO = "CountryISO";

	public static String CountryDialPrefix = "CountryDialPrefix";

}

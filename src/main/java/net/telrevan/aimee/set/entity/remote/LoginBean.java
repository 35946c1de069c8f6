/*
 * Holds a login result: status and description, user identity fields, token, bean amount, icon
 * URLs and a flag that defaults to false.
 */
package net.telrevan.aimee.set.entity.remote;

public class LoginBean {
	public int StatusCode;
	public String Description;
	public String UserType;
	public int UserId;
	public String UserName;
	public String NickName;
	public String UserUID;
	public String AccountUID;
	public String Token;
	public int BeanAmount;
	public String UserIcon;
	public String UserIconBig;
	//标记第三方登陆
	public boolean ThirdPlatform = false;
}

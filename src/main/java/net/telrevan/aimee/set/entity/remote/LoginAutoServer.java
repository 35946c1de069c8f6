/*
 * Holds the reply to the get-user-by-token request; AutoLoginRequest accepts it only when
 * StatusCode is 0 and UserUID is non-empty.
 */
package net.telrevan.aimee.set.entity.remote;

public class LoginAutoServer {
    public String UserName;
    public String UserType;
    public int UserId;
    public String UserUID;
    public String AccountUID;
    public int StatusCode;
    public String Description;
    public String DeviceId;
    public String LoginTime;
    public String LoginType;
    public int IsThirdPlatform;

}

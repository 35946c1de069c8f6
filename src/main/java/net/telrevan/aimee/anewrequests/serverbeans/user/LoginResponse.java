/*
 * Holds what a login returns: a token string and the signed-in user's UserProfile, carried as
 * LoginResult's response.
 */
package net.telrevan.aimee.anewrequests.serverbeans.user;

public class LoginResponse {
    public String token;
    public UserProfile profile;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public UserProfile getProfile() { return profile; }
    public void setProfile(UserProfile profile) { this.profile = profile; }
}

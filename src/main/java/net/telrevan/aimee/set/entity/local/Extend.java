package net.telrevan.aimee.set.entity.local;

import java.io.Serializable;

/**
 * The platform account of a third-party login: the user's id there and its access token.
 */
public class Extend implements Serializable {
    private String Id;
    public String Token;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setToken(String token) {
        Token = token;
    }
}

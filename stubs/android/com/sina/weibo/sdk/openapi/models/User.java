// Stand-in for the Weibo SDK user model (com.sina.weibo.sdk.openapi.models.User), which is not served.
package com.sina.weibo.sdk.openapi.models;

public class User {
    public String id;
    public String name;
    public String gender;
    public String avatar_large;
}

/*
 * Plain holder for one user's id, display name and icon URL.
 */
package net.telrevan.aimee.pay.enties.local;

public class BoughtUser {
    public String uid;
    public String userIconUrl;
    public String username;
}

package net.telrevan.mshare.facebook.bean;

/**
 * Holder for business ID groups; App declares no members.
 */
public class BusinessIDs {

    public static class App{

    }
}

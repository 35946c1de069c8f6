package net.telrevan.mshare.facebook.bean;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.mshare.enties.MUserInfo;

/**
 * A Facebook user, with the ids the same person has in the maker's other apps.
 */
public class FBUserInfo extends MUserInfo {
    public List<BusinessIDs> businessIds = new ArrayList<>();
}

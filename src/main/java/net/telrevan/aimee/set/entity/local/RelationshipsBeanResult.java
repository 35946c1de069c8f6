/*
 * Server answer wrapper, extending SSBaseBeans, whose response is a list of relationship entries.
 */
package net.telrevan.aimee.set.entity.local;

import java.util.ArrayList;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class RelationshipsBeanResult extends SSBaseBeans {
    public ArrayList<RelationshipsBean> response;


}

/*
 * Server answer wrapper, extending SSBaseBeans, whose response is one relationship entry.
 */
package net.telrevan.aimee.set.entity.local;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class RelationshipsResult extends SSBaseBeans {
    public RelationshipsBean response;
}

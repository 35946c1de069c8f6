/*
 * Adds no fields; a reply of this kind carries only what SSBaseBeans holds.
 */
package net.telrevan.aimee.anewrequests.serverbeans.user;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class UnregisterResult extends SSBaseBeans {

}

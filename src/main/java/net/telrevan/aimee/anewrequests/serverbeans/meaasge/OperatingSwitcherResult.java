/*
 * Adds no fields, so only what SSBaseBeans declares is read.
 */
package net.telrevan.aimee.anewrequests.serverbeans.meaasge;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class OperatingSwitcherResult extends SSBaseBeans {

}

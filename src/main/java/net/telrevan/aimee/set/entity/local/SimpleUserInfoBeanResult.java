/*
 * Server answer wrapper, extending SSBaseBeans, that carries one SimpleUserInfoBean as its
 * response.
 */
package net.telrevan.aimee.set.entity.local;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class SimpleUserInfoBeanResult extends SSBaseBeans {
    public SimpleUserInfoBean response;
}

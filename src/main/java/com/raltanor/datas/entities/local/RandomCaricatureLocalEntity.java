/*
 * A local entity that wraps one RandomCaricatureResult from the server in its public serverBean
 * field.
 */
package com.raltanor.datas.entities.local;

import com.raltanor.datas.anewrequests.beans.homebeans.RandomCaricatureResult;

/**
 * 请勿混淆,切记注意!!!
 */
public class RandomCaricatureLocalEntity extends BaseLocalEntity {
    public RandomCaricatureResult serverBean;
}

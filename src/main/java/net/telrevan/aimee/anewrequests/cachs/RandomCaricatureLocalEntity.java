/*
 * Local cache entity that holds a RandomCaricatureResult server bean in serverBean.
 */
package net.telrevan.aimee.anewrequests.cachs;

import com.raltanor.datas.entities.local.BaseLocalEntity;

import net.telrevan.aimee.anewrequests.serverbeans.homebeans.RandomCaricatureResult;

/**
 * 模板首页的基本存入数据类
 */
public class RandomCaricatureLocalEntity extends BaseLocalEntity {
    public RandomCaricatureResult serverBean;
}

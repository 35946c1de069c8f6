package net.telrevan.aimee.anewrequests.cachs;

import com.raltanor.datas.entities.local.BaseLocalEntity;

import net.telrevan.aimee.anewrequests.serverbeans.emoticons.EmoticonBeanResult;

/**
 * 本地表情包的实体类
 */
public class EmoticonsByThemeLocalEntity extends BaseLocalEntity {
    /**
     * 本地表情包的bean类
     */
    public EmoticonBeanResult serverBean;
}

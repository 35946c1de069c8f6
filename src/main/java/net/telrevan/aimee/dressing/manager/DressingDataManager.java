/*
 * Holds an empty marker interface and an enum of the scenes in which dressing can be switched.
 */
package net.telrevan.aimee.dressing.manager;

public class DressingDataManager {


    public static interface DressingInterface {

    }

    //不同换装场景类型
    public static enum DressingType {

        COMIC,
        EMOTICON,//表情相关
        ROLE_MANAGER,//角色主页
        ECOMMERCE,
    }

}

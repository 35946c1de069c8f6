package net.telrevan.aimee.set.entity.remote;

/**
 * 修改用户头像成功后调用server返回的Body
 *
 */
public class UpLoadHeadServer extends BaseBean {


    /**
     * SmallIconUrl : string
     * BigIconUrl : string
     */

    public String SmallIconUrl;
    /**
     * Small and large avatar URLs arrive as separate fields.
     */
    public String BigIconUrl;

}

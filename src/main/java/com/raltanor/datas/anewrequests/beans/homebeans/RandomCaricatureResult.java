/*
 * A response bean that adds, to the BaseBeans status fields, a list of caricature resource
 * entries. Each entry carries file paths, vote and hit counters, a payment flag, and paths for
 * rendering and sharing the user's image.
 */
package com.raltanor.datas.anewrequests.beans.homebeans;

import com.raltanor.datas.anewrequests.beans.BaseBeans;

import java.util.List;

public class RandomCaricatureResult extends BaseBeans {
    public List<RandomCaricatureBean> response;

    public class RandomCaricatureBean {
        public String fileName;//文件名
        public String filePathSmall;//文件小路径
        public String filePathBig;//文件大路径
        public int resourceTypeId;//资源类型ID
        public int hits;//点击数
        public int id;//id
        public String resourceCode;//资源码
        public int upVote;//点赞数
        public int downVote;//踩数
        public boolean needPay;//是否需要付费
        public String myRenderPath;//我的形象用于渲染地址
        public String getMyRenderPathBig;//我的形象大图用于渲染地址
        public String mySavePath;//我的形象用于分享地址
        /**
         * Both start at -1 rather than Java's default 0, so a value left unset reads -1; as a
         * non-static inner class, each bean is tied to an enclosing result instance.
         */
        public int currectValue=-1;
        public int demoValueDefault = -1;
    }
}

/*
 * Keeps static shared state for jumps out of the keyboard: which page to open, starting at the
 * emoticon keyboard, plus data for the emoticon pay page.
 */
package net.telrevan.keyboard.operate;

import com.raltanor.datas.entities.remote.DataList;

public class KeyboardJumpAppHelper {
    public static KeyboardJumpActivityType activityType = KeyboardJumpActivityType.entryEmoticon;
    public static EmoticonPayContainsBean payContainsBean;

    public static enum KeyboardJumpActivityType {
        entryDress,//自己换装页面
        entryCamera,//自己拍照页面
        entryLogin,//去登录页面
        entryRateUs,//去给评论页面
        entryEmoticonPay,//去付费页面
        entryEmoticon;//回到表情键盘

    }


    /**
     * Data carried to the emoticon pay page: a count, an index and the related DataList.
     */
    public static class EmoticonPayContainsBean {
        public int count;
        public int index;
        public DataList dataList;
    }

}

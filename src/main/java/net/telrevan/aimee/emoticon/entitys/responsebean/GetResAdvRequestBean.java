/*
 * Request body for an ad resource, where callers set only resName and the other fields take
 * defaults when the bean is built.
 */
package net.telrevan.aimee.emoticon.entitys.responsebean;

import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.utils.Util;

public class GetResAdvRequestBean {
    /**
     * 廣告类型
     */
    public String resName;
    /**
     * Field initializers run at construction, so the language code and app version are read once
     * per bean and not at send time.
     */
    public String language = String.valueOf(LanguageManager.getLanguageCode());
    public String fromtype = "Android";
    public int appversion = Util.getCachedVersionCode();
}

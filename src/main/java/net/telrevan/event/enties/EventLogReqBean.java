/*
 * Batch of ExtendBean log entries under one system key, saved and loaded as compressed JSON by
 * EventManager.
 */
package net.telrevan.event.enties;

import java.util.ArrayList;
import java.util.List;

/**
 * Log 记录类.
 */
public class EventLogReqBean {

    public String systemKey = "11";//系统标识
    public List<ExtendBean> extend = new ArrayList();
}

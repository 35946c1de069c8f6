package com.raltanor.utils.gif;

/**
 * Called once parsing ends. parseStatus gives the result, and gifId says which object finished.
 */
public interface GifAction {
    /*
     * 解析完成回调
     * @params gifid 对象ID
     */
    public void parseOk(boolean parseStatus, int gifId);
}

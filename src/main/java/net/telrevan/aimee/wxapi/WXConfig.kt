/*
 * Keeps the WeChat app ID as a private constant in this object.
 */
package net.telrevan.aimee.wxapi

object WXConfig{
    private val appId = "YOUR_WECHAT_APP_ID"
}

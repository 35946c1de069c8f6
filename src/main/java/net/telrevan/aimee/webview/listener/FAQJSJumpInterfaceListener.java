/*
 * Receives the title text that FAQJSJumpInterface passes on from a FAQ page.
 */
package net.telrevan.aimee.webview.listener;

public interface FAQJSJumpInterfaceListener {
    void setTitleText(String titleText);
}

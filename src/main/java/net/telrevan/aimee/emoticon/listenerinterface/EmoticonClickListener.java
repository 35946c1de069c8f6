/*
 * Extends the button callback with a keyword-text click and a close event.
 */
package net.telrevan.aimee.emoticon.listenerinterface;

public  interface EmoticonClickListener extends EmoticonButtonListener{
    void onKeywordClick(String vitaminText);
    void onClose();
}

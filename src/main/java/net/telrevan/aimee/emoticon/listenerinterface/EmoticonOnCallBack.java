/*
 * Empty interface: it declares nothing for implementors to provide.
 */
package net.telrevan.aimee.emoticon.listenerinterface;

public interface EmoticonOnCallBack {
}

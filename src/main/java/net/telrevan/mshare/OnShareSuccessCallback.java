/*
 * Callback interface that adds no methods to OnBaseCallback, which is also empty.
 */
package net.telrevan.mshare;

public interface OnShareSuccessCallback extends OnBaseCallback {

}

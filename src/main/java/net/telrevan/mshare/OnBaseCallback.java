/*
 * Empty interface with no methods; OnShareSuccessCallback extends it.
 */
package net.telrevan.mshare;

public interface OnBaseCallback {
}

/*
 * Declares an empty public interface that has no methods.
 */
package net.telrevan.aimee.language.linstener;

public interface OnGetCountryListener {
}

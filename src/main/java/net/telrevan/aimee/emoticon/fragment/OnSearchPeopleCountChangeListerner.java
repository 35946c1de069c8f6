/*
 * Empty interface that declares no methods to implement.
 */
package net.telrevan.aimee.emoticon.fragment;

public interface OnSearchPeopleCountChangeListerner {
}

/*
 * The states a loading indicator can be in: hidden, loading, load error and load end.
 */
package net.telrevan.aimee.emoticon.util;

public  enum LoadingState {
    hidLoading, loading, loadError, loadEnd
}

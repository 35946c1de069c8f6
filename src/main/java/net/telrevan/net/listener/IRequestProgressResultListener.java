/*
 * Extends RequestResultListener with a callback that receives an int progress value.
 */
package net.telrevan.net.listener;

import net.telrevan.networks.RequestResultListener;

public interface IRequestProgressResultListener extends RequestResultListener {

    void progress(int progress);

}

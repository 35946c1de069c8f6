/*
 * Callback pair: an integer result on success, or a failure with no detail.
 */
package net.telrevan.aimee.set.util.datapicker.listener;

public interface GetAddressDataListener {
    // 成功
    void onSuccess(int result);

    // 失败
    void fail();
}

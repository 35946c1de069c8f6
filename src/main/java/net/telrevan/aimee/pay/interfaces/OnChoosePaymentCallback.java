/*
 * Abstract callback for a chosen payment: the generic success result is cast to ServerBaseBean and
 * passed to onPaymentSuccess, and onCancel does nothing unless overridden.
 */
package net.telrevan.aimee.pay.interfaces;

import com.raltanor.datas.entities.remote.ServerBaseBean;

import net.telrevan.common.listener.BaseCallback;

public abstract class OnChoosePaymentCallback extends BaseCallback {

    //支付成功
    public abstract void onPaymentSuccess(ServerBaseBean result);


    //页面取消支付方法
    public void onCancel(){

    }

    @Override
    public void success(Object result) {
        // A result that is not a ServerBaseBean throws ClassCastException here; a null result is
        // passed on as null.
        ServerBaseBean iResult = (ServerBaseBean) result;
        onPaymentSuccess(iResult);
    }
}

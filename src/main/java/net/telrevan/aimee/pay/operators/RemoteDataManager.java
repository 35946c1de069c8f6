/*
 * Singleton that sends region and payment requests through MCRequestClient and converts the
 * replies for callers. Each public method builds a parameter map, picks an NIConstants endpoint
 * and attaches a BaseReqListener. That listener's onSuccess maps the server bean and calls the
 * caller's callback, while onFail passes the ServerErrorTypes on unchanged. The two region methods
 * copy server region lists into local beans. startPayment first asks the server for prepay data
 * built by buildPayParams, then hands it to the WeChat or Alipay helper and turns that helper's
 * outcome into OnChoosePaymentCallback calls.
 */
package net.telrevan.aimee.pay.operators;

import android.app.Activity;
import android.content.Context;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.weixinutil.WeixinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.telrevan.aimee.R;
import net.telrevan.aimee.nio.MCRequestClient;
import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.pay.enties.local.PaymentPlat;
import net.telrevan.aimee.pay.enties.remote.PrePayAlipayServerBean;
import net.telrevan.aimee.pay.enties.remote.PrePayWXServerBean;
import net.telrevan.aimee.pay.enties.remote.SubmitVirtualOrderResponse;
import net.telrevan.aimee.pay.interfaces.OnChoosePaymentCallback;
import net.telrevan.aimee.pay.payments.AlipayPaymentServer;
import net.telrevan.aimee.pay.payments.OnPaymentCallback;
import net.telrevan.aimee.pay.payments.WeixinPaymentServer;
import net.telrevan.aimee.set.entity.local.CountryBean;
import net.telrevan.aimee.set.entity.local.LocationBase;
import net.telrevan.aimee.set.entity.remote.CountryTelCode;
import net.telrevan.aimee.set.entity.remote.CountryTelCodeBean;
import net.telrevan.aimee.set.entity.remote.GetAddrBaseResult;
import net.telrevan.aimee.set.entity.remote.GetCountryTelCodeResult;
import net.telrevan.aimee.set.entity.remote.LocationBaseBean;
import net.telrevan.aimee.set.entity.remote.Region;
import net.telrevan.aimee.set.listener.OnGetAddrBaseCallback;
import net.telrevan.aimee.set.listener.OnGetCountryTelCodeCallback;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;

public class RemoteDataManager {
    /**
     * Shared instance, created on the first getInstance call by an unsynchronized
     * check-then-assign.
     */
    private static RemoteDataManager instance;

    public static RemoteDataManager getInstance() {
        if (instance == null) {
            instance = new RemoteDataManager();
        }
        return instance;
    }

    /**
     * 接口返回GetAddrBaseResult
     */
    public void getRegionsByParentId(int parentId, Activity activity, OnGetAddrBaseCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The parent id is sent under the key PId as its decimal string, so 86 becomes "86".
        params.put("PId", parentId + "");
        MCRequestClient
                .builder()
                .withConstants(NIConstants.Region_GetRegionsByPId)
                .addParasMap(params)
                .listener(new BaseReqListener<LocationBaseBean>() {
                    @Override
                    public void onSuccess(LocationBaseBean result) {
                        handleResult(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes type) {
                        callback.failed(type);
                    }

                    // Turns each Region into a LocationBase with id, parent id, name and country
                    // code, in server order. When Regions is null, res.locations is never assigned
                    // and success is still reported, so callers must handle that case.
                    private void handleResult(LocationBaseBean result) {
                        GetAddrBaseResult res = new GetAddrBaseResult();
                        // ChildLocation 接口返回
                        if (result.Regions != null) {
                            res.locations = new ArrayList<LocationBase>();
                            for (Region child : result.Regions) {
                                LocationBase sub = new LocationBase();
                                sub.id = child.Id;
                                sub.parentID = child.ParentId;
                                sub.name = child.Name;
                                sub.CountryCode = child.CountryCode;
                                res.locations.add(sub);
                            }
                        }
                        callback.success(res);
                    }
                })
                .build()
                .startRequest();

    }


    /**
     * 客户端请求方法
     */
    public void getCountryTelCodes(Context activity, OnGetCountryTelCodeCallback callback) {
        // No parameters are added, so the request goes out with an empty map.
        HashMap<String, String> params = new HashMap<String, String>();

        MCRequestClient
                .builder()
                .withConstants(NIConstants.Region_GetAllRegionCode)
                .addParasMap(params)
                .listener(new BaseReqListener<CountryTelCodeBean>() {
                    @Override
                    public void onSuccess(CountryTelCodeBean result) {
                        handleResult(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes type) {
                        callback.failed(type);
                    }

                    // Turns each CountryTelCode into a CountryBean, with telCode taken from
                    // RegionCode. A null Regions list leaves telCodeInfos unassigned but still
                    // reports success.
                    private void handleResult(CountryTelCodeBean result) {
                        GetCountryTelCodeResult res = new GetCountryTelCodeResult();
                        // ChildLocation 接口返回
                        if (result.Regions != null) {
                            res.telCodeInfos = new ArrayList<CountryBean>();
                            for (CountryTelCode child : result.Regions) {
                                CountryBean bean = new CountryBean();
                                bean.countryId = child.Id;
                                bean.countryName = child.Name;
                                bean.telCode = child.RegionCode;
                                bean.countryCode = child.CountryCode;
                                res.telCodeInfos.add(bean);
                            }
                        }
                        callback.success(res);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Builds the form shared by both prepay endpoints: token, formatted payable amount, a fixed
     * PayType of "1", order info, client IP and currency unit.
     */
    private Map<String, String> buildPayParams(SubmitVirtualOrderResponse order) {
        Map<String, String> params = new HashMap<>();

        String userToken = UserInfoManager.instance().getUserToken();
        // Locale.US keeps a dot as the decimal separator, and %.2f rounds to two places, so 12.5
        // becomes "12.50" and 3.456 becomes "3.46".
        String payable = String.format(Locale.US, "%.2f", order.PayableAmount);
        // A missing or empty user token is replaced by the literal "anonymous_token", so the Token
        // key is always sent.
        if (userToken == null || userToken.isEmpty()) {
            params.put("Token", "anonymous_token");
        } else {
            params.put("Token", userToken);
        }
        params.put("Payable", payable);
        params.put("PayType", "1");
        String info = order.OrderInfo;
        // When the server gave no OrderInfo, it is rebuilt as the order ids, a zero and the
        // payable amount joined by commas. For example, OrderIds "A1" with payable "12.50" gives
        // "A1,0,12.50".
        if (info == null || info.isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(order.OrderIds).append(",").append("0").append(",").append(payable);
            info = buffer.toString();
        }
        params.put("OrderInfo", info);
        // This is null when no non-loopback IPv4 address is found, and HashMap stores that null as
        // the value.
        params.put("ClientIp", WeixinPaymentServer.getLocalIpAddress());
        params.put("CurrencyUnit", order.CurrencyUnit);
        return params;
    }

    /**
     * 支付
     */
    public void startPayment(final Activity activity, PaymentPlat planType, SubmitVirtualOrderResponse order, final OnChoosePaymentCallback callback) {

        // Only WeiXinPay and Alipay are handled. Any other PaymentPlat passes both branches and
        // the callback is never called.
        if (planType == PaymentPlat.WeiXinPay) {
            WeixinUtil helper = WeixinUtil.getInstance(activity, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
            // When WeChat is not installed, a toast is created and the caller gets ERROR_OTHER
            // without any server request being sent.
            if (!helper.isWeixinInstalled()) {
                new SystemBlackToast(activity, activity.getResources().getString(R.string.weixin_not_install));
                callback.failed(ServerErrorTypes.ERROR_OTHER);
                return;
            }
            // buildPayParams runs while the request is built, so the token and IP are read at the
            // moment startPayment is called.
            MCRequestClient
                    .builder()
                    .withConstants(NIConstants.CreateWxPayData)
                    .addParasMap(buildPayParams(order))
                    .listener(new BaseReqListener<PrePayWXServerBean>() {
                        @Override
                        public void onSuccess(PrePayWXServerBean result) {
                            handleResult(result);
                        }

                        @Override
                        public void onFail(ServerErrorTypes type) {
                            callback.failed(type);
                        }

                        private void handleResult(PrePayWXServerBean result) {
                            // Status code -100 logs the user out and reports a failure instead of
                            // starting payment.
                            if (result.StatusCode == -100) {
                                LogOutManager.getInstance().userLogOut(activity);
                                callback.failed(ServerErrorTypes.ERROR_OTHER);
                            } else if (result != null && result.AppId != null) {
                                // The loading dialog is dismissed before control passes to WeChat.
                                // Only a reply that carries an AppId reaches this point; any other
                                // reply ends as ERROR_OTHER in the last branch.
                                UIUtil.getInstance().dismissDialog();

                                WeixinPaymentServer.pay(activity, result, new OnPaymentCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // No server bean exists here, so success is reported with
                                        // a null result, and onPaymentSuccess implementations must
                                        // accept null.
                                        callback.onPaymentSuccess(null);
                                    }

                                    @Override
                                    public void onError(String message) {
                                        callback.failed(ServerErrorTypes.ERROR_OTHER);
                                    }

                                    @Override
                                    public void onCancel() {
                                        // A user cancellation inside WeChat is passed on as
                                        // onCancel, not as a failure.
                                        callback.onCancel();
                                    }
                                });
                            } else {
                                callback.failed(ServerErrorTypes.ERROR_OTHER);
                            }
                        }
                    })
                    .build()
                    .startRequest();
        } else if (planType == PaymentPlat.Alipay) {
            // The Alipay branch has no install check and sends the same parameters to the Alipay
            // prepay endpoint.
            MCRequestClient
                    .builder()
                    .withConstants(NIConstants.CreateAliPayData)
                    .addParasMap(buildPayParams(order))
                    .listener(new BaseReqListener<PrePayAlipayServerBean>() {
                        @Override
                        public void onSuccess(PrePayAlipayServerBean result) {
                            handleResult(result);
                        }

                        @Override
                        public void onFail(ServerErrorTypes type) {
                            callback.failed(type);
                        }

                        private void handleResult(PrePayAlipayServerBean result) {
                            // Same -100 handling as the WeChat branch: log out, then report
                            // failure.
                            if (result.StatusCode == -100) {
                                LogOutManager.getInstance().userLogOut(activity);
                                callback.failed(ServerErrorTypes.ERROR_OTHER);
                            } else if (result != null && result.PayString != null) {
                                if (planType == PaymentPlat.Alipay) {
                                    // The PayString from the server reply is the order string that
                                    // AlipayPaymentServer hands to the Alipay SDK.
                                    AlipayPaymentServer.pay(activity, result, new OnPaymentCallback() {
                                        @Override
                                        public void onSuccess() {
                                            callback.onPaymentSuccess(null);
                                        }

                                        @Override
                                        public void onError(String message) {
                                            callback.failed(ServerErrorTypes.ERROR_OTHER);
                                        }

                                        @Override
                                        public void onCancel() {
                                            // This branch turns onCancel into failed with
                                            // ERROR_OTHER, whereas the WeChat branch passes
                                            // onCancel through.
                                            callback.failed(ServerErrorTypes.ERROR_OTHER);
                                        }
                                    });
                                }
                            } else {
                                // A reply without a PayString ends here as ERROR_OTHER.
                                callback.failed(ServerErrorTypes.ERROR_OTHER);
                            }
                        }
                    })
                    .build()
                    .startRequest();
        }
    }
}

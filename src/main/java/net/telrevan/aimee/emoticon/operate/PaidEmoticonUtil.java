/*
 * Tracks which emoticon packages the user has paid for in a static in-memory list, filled from
 * DataManager and extended locally after a purchase. getAllPaidEmoticonPackage returns or fetches
 * that list, and addPackagePaid appends a package ID once. currentPackageIsPaid answers from the
 * list unless it is null or a refresh is forced, and only then asks the server.
 * checkSimpleResourceIsPaid asks the server about one resource on every call. Both pay checks
 * report through OnPayCallback and treat a server failure as not paid.
 */
package net.telrevan.aimee.emoticon.operate;

import android.content.Context;

import com.raltanor.datas.entities.remote.Item;
import com.raltanor.datas.entities.remote.Items;
import com.raltanor.datas.entities.remote.PackageItem;
import com.raltanor.datas.listeners.OnGetEmoPackagePaidListener;
import com.raltanor.datas.listeners.OnGetEmoticonResourcePaidListener;
import com.raltanor.datas.listeners.OnGetUserExpressionPackagesListener;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.emoticon.listenerinterface.OnPayCallback;
import net.telrevan.aimee.set.operators.UserInfoManager;

public class PaidEmoticonUtil {
    /**
     * Null means nothing is known yet, which sends currentPackageIsPaid to the server; an empty
     * list means known and holding no packages.
     */
    private static List<PackageItem> buyPackageitems;

    /**
     * 获取拥有的付费表情包
     *
     * @param forceRefresh    是否强制刷新
     */
    public static void getAllPaidEmoticonPackage(final Context context, boolean forceRefresh, final OnGetUserExpressionPackagesListener listener) {
        // When logged out the cache is emptied but left non-null, so a later unforced
        // currentPackageIsPaid answers not paid without a server call.
        if(!UserInfoManager.isLogin()){
            if(buyPackageitems != null){
                buyPackageitems.clear();
            }
            if(listener != null){
                listener.OnSuccess(new ArrayList<PackageItem>());
            }
            return;
        }
        // Callers receive the cached list instance itself, synchronously, not a copy.
        if (!forceRefresh && buyPackageitems != null) {
            if(listener != null){
                listener.OnSuccess(buyPackageitems);
            }
            return;
        }

        DataManager.Inst(context).getUserEmoticonPackage(context, new OnGetUserExpressionPackagesListener() {
            @Override
            public void OnSuccess(List<PackageItem> packageItems) {
                // A null server result keeps the existing list or creates an empty one, so the
                // cache is non-null after any successful fetch.
                if (packageItems != null){
                    buyPackageitems = packageItems;
                }else{
                    if(buyPackageitems == null){
                        buyPackageitems = new ArrayList<PackageItem>();
                    }
                }
                if(listener != null){
                    listener.OnSuccess(buyPackageitems);
                }
            }

            @Override
            public void onFail(ServerErrorTypes types) {
                if(listener != null){
                    listener.onFail(types);
                }
            }
        });
    }

    /**
     * 在本地记录已付费的表情包
     */
    public static void addPackagePaid(String packageID) {
        if(buyPackageitems == null){
            buyPackageitems = new ArrayList<PackageItem>();
        }
        // The duplicate check ignores case, so adding "abc" after "ABC" changes nothing; new items
        // carry only PackageID.
        for (int i = 0; i < buyPackageitems.size(); i++) {
            if(buyPackageitems.get(i).PackageID.equalsIgnoreCase(packageID)){
                return;
            }
        }
        PackageItem paidItem = new PackageItem();
        paidItem.PackageID = packageID;
        buyPackageitems.add(paidItem);
    }

    /**
     * 后台检测表情包是付费
     */
    public static void currentPackageIsPaid(final Context context,boolean forceRefresh, final String packageid, final OnPayCallback payCallback) {

        // The cache is used only when not forced and non-null; the answer then arrives
        // synchronously.
        if (!forceRefresh) {
            if (buyPackageitems != null) {
                for (int i = 0; i < buyPackageitems.size(); i++) {
                    PackageItem item = buyPackageitems.get(i);
                    if (item.PackageID.equalsIgnoreCase(packageid)) {
                        if (payCallback != null) {
                            payCallback.onPaid();
                        }
                        return;
                    }
                }
                if (payCallback != null) {
                    payCallback.onNotPaid();
                }
                return;
            }
        }

        // The server is asked about this one package, in a single-item list.
        final List<String> packageids = new ArrayList<>();
        packageids.add(packageid);

        DataManager.Inst(context).checkResourcePackagePaid(packageids, new OnGetEmoPackagePaidListener() {
            @Override
            public void OnSuccess(List<Items> items) {
                boolean isPaid = false;
                if (items != null && items.size() > 0) {
                    for (Items item : items) {
                        // Paid only when an entry matches the ID ignoring case and IsHaving is
                        // true; a null or empty result means not paid.
                        if (item.PackageID.equalsIgnoreCase(packageid) && item.IsHaving) {
                            isPaid = true;
                            break;
                        }
                    }
                }
                // The server answer is reported but not written into the cache.
                if (isPaid) {
                    if (payCallback != null) {
                        payCallback.onPaid();
                        return;
                    }
                } else {
                    if (payCallback != null) {
                        payCallback.onNotPaid();
                        return;
                    }
                }
            }

            @Override
            public void OnFaild() {
                if (payCallback != null) {
                    payCallback.onNotPaid();
                    return;
                }
            }
        }, context);
    }

    /**
     * 后台验证表情是否付费
     *
     * @param resid 表情id
     */
    public static void checkSimpleResourceIsPaid(Context context, final String resid, final OnPayCallback payCallback) {
        // No cache is consulted here, so each call makes a server request.
        final List<String> sendList = new ArrayList<>();
        sendList.add(resid);
        DataManager.Inst(context).checkResourcePaid(sendList, new OnGetEmoticonResourcePaidListener() {
            @Override
            public void OnSuccess(List<Item> items) {
                boolean isPaid = false;
                if (items != null) {
                    for (Item item : items) {
                        // A resource counts as paid only when ResNumber matches ignoring case and
                        // Status is true.
                        if (item.ResNumber.equalsIgnoreCase(resid) && item.Status) {
                            isPaid = true;
                            break;
                        }
                    }
                }
                if (isPaid) {
                    if (payCallback != null) {
                        payCallback.onPaid();
                    }
                } else {
                    if (payCallback != null) {
                        payCallback.onNotPaid();
                    }
                }
            }

            @Override
            public void OnFaild(ServerErrorTypes types) {
                if (payCallback != null) {
                    payCallback.onNotPaid();
                }
            }
        }, context);
    }
}

/*
 * Shows a checkout screen for one order passed in as JSON, lets the user pick one of two payment
 * platforms and hands the choice back through the static paymentListener. onCreate parses the
 * order, fills the total and success texts, and wires the list, confirm and refresh controls. The
 * list adapter reads paymentItems and selectedIndex to draw each row's selection mark. Network
 * availability decides whether the payment area or the no-network layout is visible. Results from
 * wallet and PayPal activities arrive in onActivityResult, which forwards wallet data to
 * BrainTreePaymentServer and switches the screen to its success or failure state.
 */
package net.telrevan.aimee.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.raltanor.utils.Print;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import net.telrevan.aimee.R;
import net.telrevan.aimee.pay.enties.local.PaymentPlat;
import net.telrevan.aimee.pay.enties.remote.SubmitVirtualOrderResponse;
import net.telrevan.aimee.pay.payments.BrainTreePaymentServer;
import net.telrevan.aimee.pay.util.SetEcommerceUtil;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.CustomToolbar;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;

import org.json.JSONException;

public class PaymentVirtualActivity extends BaseActivity {

    /**
     * Row position of the chosen payment platform, or -1 while none is chosen; the list click
     * handler sets it, and both the confirm button and the adapter read it.
     */
    protected int selectedIndex;

    public interface OnChoosePaymentListener {
        void onPaymentChosen(PaymentPlat plat);
    }

    /**
     * Order parsed from the PARAM_JSON intent extra; onCreate finishes the activity when it is
     * null, so the click handlers read it without checks.
     */
    protected SubmitVirtualOrderResponse orderResponse;

    /**
     * Cleared when the screen starts and again whenever the success or failure state is shown.
     */
    protected boolean isProcessing;

    private TextView noticeText;

    private TextView totalText;

    private PaymentItem[] paymentItems;
    private ListView paymentList;

    private View scrollView;

    private View noticeLayout;

    private View confirmButton;

    private View payOutLayout;
    private View noNetLayout;
    private View successLayout;

    private View checkOrderNoNetView;

    private View checkOrderSuccessView;

    private View reorderSuccessView;

    private View refreshButton;

    private View checkOrderButton;

    private View reorderButton;

    private TextView successAmountText;
    private TextView successIdText;

    private PaymentAdapter paymentAdapter;

    private CustomToolbar toolbar;

    /**
     * Static so the caller can register it before starting this activity; the confirm button calls
     * it without a null check, and onDestroy clears it so the static field does not keep the
     * registered object reachable.
     */
    public static OnChoosePaymentListener paymentListener;

    @Override
    protected boolean isNeedSpecEvent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_payment_activity);

        try {
            // Parse failures are only logged; they leave orderResponse null, which the check below
            // turns into finish() before any view is set up.
            orderResponse = com.raltanor.utils.Util.parseObject(getIntent().getStringExtra("PARAM_JSON"), SubmitVirtualOrderResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (orderResponse == null) {
            finish();
            return;
        }

        // Array order is list order: the adapter and both click handlers index it by row position,
        // so position 0 is Alipay and position 1 is WeiXinPay. Both descriptions are null, so
        // every row hides its description text.
        paymentItems = new PaymentItem[]{
                new PaymentItem(
                        R.drawable.pay_way1,
                        getResources().getString(R.string.e_payment_type1),
                        null,
                        PaymentPlat.Alipay
                ),
                new PaymentItem(
                        R.drawable.pay_way2,
                        getResources().getString(R.string.e_payment_type2),
                        null,
                        PaymentPlat.WeiXinPay
                )
        };

        payOutLayout = findViewById(R.id.e_pay_out_layout);
        noNetLayout = findViewById(R.id.e_pay_nonet_layout);
        successLayout = findViewById(R.id.e_pay_sucess_layout);
        scrollView = findViewById(R.id.e_payment_scroll);

        // Success layout starts hidden; setClickable(true) makes it take touches once shown, so
        // they do not reach the payment views beneath it.
        successLayout.setVisibility(View.INVISIBLE);
        successLayout.setClickable(true);

        toolbar = (CustomToolbar) findViewById(R.id.pay_title);

        noticeLayout = findViewById(R.id.e_pay_notice_layout);
        noticeText = (TextView) findViewById(R.id.e_pay_notice_str);
        totalText = (TextView) findViewById(R.id.e_pay_total_str);

        paymentList = (ListView) findViewById(R.id.e_payment_list);
        confirmButton = findViewById(R.id.e_pay_confirm);
        refreshButton = findViewById(R.id.e_pay_refresh);
        reorderButton = findViewById(R.id.e_pay_reorder);
        checkOrderButton = findViewById(R.id.e_pay_check_order);

        successIdText = (TextView) findViewById(R.id.e_sucess_id_str);
        successAmountText = (TextView) findViewById(R.id.e_sucess_amount_str);

        refreshButton = findViewById(R.id.e_pay_refresh);

        checkOrderSuccessView = findViewById(R.id.e_pay_check_order_success);

        checkOrderNoNetView = findViewById(R.id.e_pay_check_order_nonet);

        reorderSuccessView = findViewById(R.id.e_pay_reorder_success);

        paymentAdapter = new PaymentAdapter(context);

        selectedIndex = -1;

        paymentList.setAdapter(paymentAdapter);

        // Must follow setAdapter because it reads the adapter to measure rows; the list height is
        // fixed so that every row shows at once.
        fixListViewHeight(paymentList);

        noticeLayout.setVisibility(View.GONE);

        float amount = orderResponse.PayableAmount;

        String orderIdPattern = getResources().getString(R.string.e_payment_success_id);
        // The pattern is filled with OrderIds and then parsed as HTML, so the string resource may
        // carry markup.
        String idStr = String.format(orderIdPattern, orderResponse.OrderIds);

        successIdText.setText(Html.fromHtml(idStr));

        String amountPattern = getResources().getString(R.string.e_payment_success_amount);
        String amountStr = String.format(amountPattern, SetEcommerceUtil.formatPrice(amount));

        String unit = SetEcommerceUtil.getCurrencySymbol(orderResponse.CurrencyUnit);

        // The currency symbol from CurrencyUnit goes before the formatted amount text.
        successAmountText.setText(unit + Html.fromHtml(amountStr));

        // Runs before the list can be used, so an offline start shows the no-network layout
        // instead of the payment area.
        updateNetworkState();

        hideOrderLayouts();

        isProcessing = false;

        String totalStr = unit + SetEcommerceUtil.formatPrice(amount);

        totalText.setText(totalStr);

        paymentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Click position maps straight into paymentItems because the adapter creates one
                // row per element.
                selectedIndex = i;

                PaymentPlat plat = paymentItems[selectedIndex].platform;

                EventManager.instance.logEvent(EventTypes.Emoticon_Payment_Btn_Platform, orderResponse.OrderIds, plat.name());

                // Invalidating makes the list redraw every row, so the adapter moves the selection
                // mark to the new selectedIndex.
                paymentAdapter.notifyDataSetInvalidated();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No platform chosen yet: a multi-line text dialog asks the user to pick one and
                // the screen stays open.
                if (selectedIndex < 0) {
                    UIUtil.getInstance().showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_MUTI_LINE, context.getResources().getString(R.string.e_payment_choose), null);
                } else {
                    // finish() only schedules the close, so the event log and listener call below
                    // still run; the listener receives the platform of the chosen row.
                    finish();

                    EventManager.instance.logEvent(EventTypes.Emoticon_Payment_Btn_Confirm, orderResponse.OrderIds);

                    PaymentPlat plat = paymentItems[selectedIndex].platform;
                    paymentListener.onPaymentChosen(plat);
                }
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateNetworkState();
            }
        });
    }

    /**
     * Posted through runOnUiThread so it can be called from any thread; it dismisses the loading
     * dialog, shows the success layout over the payment views and changes the toolbar title.
     */
    private void showSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtil.getInstance().dismissDialog();
                successLayout.setVisibility(View.VISIBLE);

                toolbar.setTitle(getResources().getString(R.string.e_payment_success));

                isProcessing = false;
            }
        });
    }

    /**
     * Same threading as showSuccess; here the notice layout, hidden in onCreate, becomes visible
     * and the toolbar shows the failure title.
     */
    private void showFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtil.getInstance().dismissDialog();
                toolbar.setTitle(getResources().getString(R.string.e_payment_fail));

                noticeLayout.setVisibility(View.VISIBLE);
                isProcessing = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        paymentListener = null;
        super.onDestroy();
    }

    /**
     * When offline, the payment area and scroll view are hidden behind the no-network layout. The
     * refresh button runs this check again, and once online shows them again.
     */
    private void updateNetworkState() {
        if (GetPhoneInfo.isNetworkAvailable()) {
            noNetLayout.setVisibility(View.INVISIBLE);

            payOutLayout.setVisibility(View.VISIBLE);

            scrollView.setVisibility(View.VISIBLE);

            hideOrderLayouts();
        } else {
            noNetLayout.setVisibility(View.VISIBLE);

            payOutLayout.setVisibility(View.INVISIBLE);

            scrollView.setVisibility(View.INVISIBLE);
        }
    }

    private void hideOrderLayouts() {
        // Hides the payment area and scroll view only while the no-network layout is visible; when
        // online it leaves them as they are.
        int visibility = noNetLayout.getVisibility();

        if (visibility == View.VISIBLE) {
            payOutLayout.setVisibility(View.INVISIBLE);

            scrollView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen; no listener call or payment result is made.
        finish();
    }

    /**
     * Measures each row the adapter creates and sets the list height to the sum of their heights
     * plus one divider between each pair of rows. For two rows of 60 px and a 1 px divider the
     * height becomes 60 + 60 + 1 = 121.
     */
    private void fixListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();

        if (adapter == null) {
            return;
        }

        int items = adapter.getCount();

        int totalHeight = 0;

        for (int i = 0; i < items; i++) {
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes MeasureSpec UNSPECIFIED for width and height, so each row
            // reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    /**
     * Dispatches on request and result codes: a successful masked-wallet result asks
     * BrainTreePaymentServer for the full wallet, a successful full-wallet result is confirmed
     * there, and any other OK result is checked for a PayPal confirmation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == BrainTreePaymentServer.MASKED_WALLET_REQUEST_CODE) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                MaskedWallet maskedWallet =
                        data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET");
                BrainTreePaymentServer.requestFullWallet(maskedWallet.a(), maskedWallet.b());
            }
        }
        if (requestCode == BrainTreePaymentServer.FULL_WALLET_REQUEST_CODE && resultCode == RESULT_OK) {
            FullWallet fullWallet = data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_FULL_WALLET");
            BrainTreePaymentServer.confirmFullWallet(fullWallet);
        } else if (resultCode == RESULT_OK) {
            PaymentConfirmation confirm = data
                    .getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
            if (confirm != null) {
                try {
                    // toString(4) pretty-prints the confirmation JSON with an indent of 4; a
                    // JSONException from it skips showSuccess.
                    Print.e("", "paymentExample", confirm.toJSONObject().toString(4));
                    showSuccess();
                } catch (JSONException e) {
                    Print.e("", "paymentExample", "an extremely unlikely failure occurred: ");
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelled results, result code 2 and any other non-OK code all end in showFailure
            // and differ only in the logged message.
            showFailure();
            Print.e("", "paymentExample", "The user canceled.");
        } else if (resultCode == 2) {
            // invalid payment extras were submitted
            showFailure();
            Print.e("",
                    "paymentExample",
                    "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
        } else {
            showFailure();
        }
    }

    /**
     * Builds one row per paymentItems entry, reusing the ViewHolder stored in each recycled row's
     * tag.
     */
    private class PaymentAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public PaymentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (paymentItems != null) {
                return paymentItems.length;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            // Returns null; callers here read paymentItems by position rather than through
            // getItem.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                v = inflater.inflate(R.layout.e_payment_item, parent, false);
                viewHolder.iconImage = (ImageView) v.findViewById(R.id.e_pay_item_icon);
                viewHolder.nameText = (TextView) v.findViewById(R.id.e_pay_item_name);
                viewHolder.descText = (TextView) v.findViewById(R.id.e_pay_item_desc);
                viewHolder.selectIcon = (ImageView) v.findViewById(R.id.e_pay_item_select);
                viewHolder.footLine = v.findViewById(R.id.e_pay_item_foot_line);
                v.setTag(viewHolder);
            } else {
                v = convertView;
                viewHolder = (ViewHolder) v.getTag();
            }
            // Bounds check keeps a position beyond the array from indexing past its end.
            if (paymentItems != null && position < paymentItems.length) {
                PaymentItem paymentItem = paymentItems[position];
                viewHolder.iconImage.setImageResource(paymentItem.iconRes);
                viewHolder.nameText.setText(paymentItem.title);
                // A null or empty description hides the text view; the other branch must set
                // VISIBLE because a recycled row may have been hidden.
                if (paymentItem.description == null || paymentItem.description.isEmpty()) {
                    viewHolder.descText.setVisibility(View.GONE);
                } else {
                    viewHolder.descText.setVisibility(View.VISIBLE);
                    viewHolder.descText.setText(paymentItem.description);
                }
                // Each rebind sets the mark explicitly, since a recycled row may still show the
                // previous selection.
                if (selectedIndex == position) {
                    viewHolder.selectIcon.setImageResource(R.drawable.a_setup_language_selected);
                } else {
                    viewHolder.selectIcon.setImageResource(R.drawable.a_setup_language_unselected);
                }
            }

            // Last row hides its bottom line so no line is drawn under the final entry; with two
            // items only position 1 hides it.
            if (position == paymentItems.length - 1) {
                viewHolder.footLine.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.footLine.setVisibility(View.VISIBLE);
            }

            return v;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        private class ViewHolder {
            public ImageView iconImage, selectIcon;
            public TextView nameText, descText;
            public View footLine;
        }
    }

    /**
     * One selectable platform row: icon resource, title, optional description and the PaymentPlat
     * handed to the listener.
     */
    private class PaymentItem {
        String title;
        int iconRes;
        String description;
        PaymentPlat platform;

        public PaymentItem(int iconRes, String title, String description, PaymentPlat platform) {
            this.iconRes = iconRes;
            this.title = title;
            this.description = description;
            this.platform = platform;
        }
    }
}

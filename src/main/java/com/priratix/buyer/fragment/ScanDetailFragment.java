/*
 * Shows the lines of a purchase order loaded from the scan host and lets the user change each
 * line's unit price (price1). The price can be typed into a dialog or stepped with +1 and −1
 * buttons. Every change is written straight into the PurchaseOrderDetail held by the adapter and
 * reported as false to the BooleanCallback from setInputDialog. Typed prices and successful loads
 * report at once, while button taps report only after 500 ms without another tap. calculateTotal
 * sums price1 times quantity over all rows, optionally recomputing price1 from poPrice first, and
 * refreshAdapter redraws the rows afterwards.
 */
package com.priratix.buyer.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.bean.ImageInfo;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.baselist.BaseListFragment;
import com.lorvatia.core.baselist.BaseViewHolder;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.widget.decoration.DividerDecoration;
import com.brivofen.core.util.StringUtils;
import com.brivofen.widget.SwipeItemLayout;
import com.priratix.api.base.Data;
import com.priratix.api.mall.buyer.bean.PurchaseOrderDetail;
import com.priratix.api.mall.buyer.req.ReqOrderDetail;
import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.buyer.helper.TitleHelper;
import com.priratix.buyer.presenter.OrdersPresenter;
import com.priratix.global.ConfigManager;

import app.buyer.api.OrderApi;
import app.cart.callback.BooleanCallback;
import app.cart.unit.SoundPlayer;
import app.dialog.ui.InputConfirmContent;
import app.model.type.BeepType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ScanDetailFragment extends
        BaseListFragment<OrdersPresenter, PurchaseOrderDetail> {

    /**
     * Kept only on this field. newInstance sets it, and it is not saved to the arguments.
     */
    private long storeId;

    private long orderId;

    /**
     * Receives onCheckedChanged(false) after price edits and successful loads. When null, no one
     * is told.
     */
    private BooleanCallback inputDialog;

    private CurrencyInfo currency;


    /**
     * Created on the first +/− tap and reused for every later delayed post.
     */
    private Handler handler;
    /**
     * Prefix put in front of product numbers that don't already start with it. An empty value adds
     * nothing.
     */
    private String numberPrefix;
    private TitleHelper titleHelper;


    @Override
    protected void setItemData(BaseViewHolder holder, PurchaseOrderDetail item, final int position) {

        holder.setText(R.id.tvIdx, (position + 1) + ".");
        ImageView iv = holder.getView(R.id.image);
        iv.setImageResource(R.mipmap.placeholder);

        SimpleProduct sp = item.product;
        if (sp != null && sp.image != null) {
            loadProductImage(iv, sp.image);
        }

        if (titleHelper == null) {
            titleHelper = new TitleHelper(getActivity());
        }

        String title = "";
        if (item.product != null) {
            String code = item.product.productNumber;
            // With prefix "P", code "100" becomes "P100" and "P100" is left unchanged. The title
            // is the code, two spaces, then the text from TitleHelper.
            if (!StringUtils.isEmpty(numberPrefix)
                    && !code.startsWith(numberPrefix)) {
                code = numberPrefix + code;
            }
            title = code + "  " + titleHelper.getTitleWithSys(item.product);
        }

        holder.setText(R.id.tv_name, title);
        // The cost price uses the currency's decimals and name, so currency must be non-null at
        // every bind.
        holder.setText(R.id.tv_costPrice, NumericFormat.formatDigitToStr(item.poPrice, currency.decimals) +
                " " + currency.name)
                .setText(R.id.tv_number, NumericFormat.formatDouble(item.totalNumber));

        ImageView ivAdd = holder.getView(R.id.iv_plus);
        ImageView ivMinus = holder.getView(R.id.iv_minus);

        TextView tvUnitPrice = holder.getView(R.id.tv_unitPrice);
        tvUnitPrice.setText(NumericFormat.formatDouble(item.price1));
        //单价
        tvUnitPrice.setOnClickListener((view) -> onPriceClick(position, item, tvUnitPrice, view));
        //+1
        ivAdd.setOnClickListener((view) -> onPlusClick(item, tvUnitPrice, view));
        //-1
        ivMinus.setOnClickListener((view) -> onMinusClick(item, tvUnitPrice, view));

        //系统售价
        TextView tvProPrice = holder.getView(R.id.tv_proPrice);
        SimpleProduct cart = item.product;
        if (cart != null) {
            // sp1 is the product's system price and df = price1 − sp1. For example, price1 12 and
            // sp1 10 give df 2, shown with a leading "+", while price1 9 gives a negative df.
            double sp1 = cart.price1;
            String spStr = getString(R.string.sys_price) + NumericFormat.formatDouble(sp1) + this.currency.name;
            double df = item.price1 - sp1;
            String dfStr = com.lorvatia.core.utils.NumericFormat.formatDigitToStr(df, 2);
            if (df > 0) {
                dfStr = "+" + dfStr;
            }

            int red = Color.parseColor("#58c23d");
            // The span covers only the difference. content is spStr, "(", dfStr, ")", so from
            // skips spStr and the opening parenthesis, and to stops before ")". With spStr of
            // length 10 and dfStr of length 4, the span runs from 11 to 15.
            int from = spStr.length() + 1;
            int to = from + dfStr.length();

            String content = spStr + String.format("(%s)", dfStr);
            Spannable span = new SpannableString(content);
            // Negative differences are painted Color.RED. Zero and positive ones use the color
            // held in red.
            span.setSpan(new ForegroundColorSpan(df < 0 ? Color.RED : red), from, to, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvProPrice.setText(span);
            tvProPrice.setVisibility(View.VISIBLE);
        } else {
            tvProPrice.setVisibility(View.GONE);
        }
    }

    /**
     * 单价 点击
     *
     * @param position
     * @param item
     * @param view
     * @param ev
     */
    private void onPriceClick(int position, PurchaseOrderDetail item, TextView view, View ev) {
        showPriceInput(position, item, view);
    }

    /**
     * +1 点击
     *
     * @param item
     * @param view
     * @param ev
     */
    private void onPlusClick(PurchaseOrderDetail item, TextView view, View ev) {
        adjustPrice(1, item, view);
    }

    /**
     * -1 点击
     *
     * @param item
     * @param view
     * @param ev
     */
    private void onMinusClick(PurchaseOrderDetail item, TextView view, View ev) {
        adjustPrice(-1, item, view);
    }

    /**
     * 输入 单价
     *
     * @param position
     * @param item
     * @param view
     */
    private void showPriceInput(int position, PurchaseOrderDetail item, TextView view) {
        // The dialog is shown and then given its title and the current price1 as its starting
        // text. Confirming passes the typed text to applyPrice.
        InputConfirmContent dialog = new InputConfirmContent(getActivity());
        dialog.show();
        dialog.setTitleText(getString(R.string.make_unit_price));
        dialog.setInputText(NumericFormat.formatDouble(item.price1));
        dialog.setListener((text) -> {
            applyPrice(item, view, text);
        });
    }

    private void applyPrice(PurchaseOrderDetail item, TextView view, String text) {
        // The parsed value is stored into the adapter's own item, so getDetails and calculateTotal
        // see it. The callback is told at once, without the delay adjustPrice uses.
        double value = NumericFormat.getValue(text);
        item.price1 = value;
        view.setText(NumericFormat.formatDouble(value));
        if (inputDialog != null) {
            inputDialog.onCheckedChanged(false);
        }
    }

    /**
     * 加载商品照片
     *
     * @param iv
     * @param image
     */
    private void loadProductImage(ImageView iv, ImageInfo image) {
        RequestBuilder dr = com.bumptech.glide.Glide
                .with(getActivity())
                .load(image.thumbnail)
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder);
        dr.into(iv);
    }

    /**
     * Currency and both ids are set on fields only. The currency must be non-null because
     * setItemData reads its decimals and name directly.
     */
    public static ScanDetailFragment newInstance(CurrencyInfo currency, long storeId, long orderId) {
        ScanDetailFragment fragment = new ScanDetailFragment();
        fragment.currency = currency;
        fragment.storeId = storeId;
        fragment.orderId = orderId;
        return fragment;
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    @Override
    protected int getItemLayout() {
        return R.layout.erp_item_scan_detail;
    }

    /**
     * 调价
     *
     * @param unit
     * @param item
     * @param view
     */
    private void adjustPrice(double unit, PurchaseOrderDetail item, TextView view) {
        // Positive steps play the success beep and all others the minus beep.
        if (unit > 0) {
            SoundPlayer.playSound(BeepType.SUCCESS);
        } else {
            SoundPlayer.playSound(BeepType.MINUS);
        }

        // No lower bound is applied: +1 takes 12 to 13, and repeated −1 taps can take price1 below
        // zero.
        item.price1 += unit;
        view.setText(NumericFormat.formatDouble(item.price1));

        // The handler and the runnable are created together once, so every later call removes and
        // reposts the same Runnable object. removeCallbacks matches by that object, which lets a
        // new tap cancel the pending post.
        if (handler == null) {
            handler = new Handler();
            commitRunnable = () -> {
                if (inputDialog != null) {
                    inputDialog.onCheckedChanged(false);
                }
            };
        }

        // restart the delay so repeated taps notify only once
        if (commitRunnable != null) {
            handler.removeCallbacks(commitRunnable);
        }
        // Three taps 200 ms apart produce one notification, 500 ms after the last tap.
        handler.postDelayed(commitRunnable, 500);
    }

    /**
     * Pending notification posted by adjustPrice. It is null until the first tap.
     */
    private Runnable commitRunnable;

    public List<PurchaseOrderDetail> getDetails() {
        // Before the adapter exists, an empty list is returned.
        if (mAdapter != null) {
            return mAdapter.getData();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 根据进价重新计算 销售价格
     *
     * @param rate
     * @param decimals
     */
    public double calculateTotal(double rate, int decimals, boolean oldVersionCal) {
        // Returns 0 when there is no adapter or no row.
        double total = 0;
        if (oldVersionCal) {
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    PurchaseOrderDetail pod = mAdapter.getItem(i);
                    // The old mode overwrites each row's price1 with poPrice × rate rounded to
                    // decimals. poPrice 10, rate 1.5 and decimals 2 give 15, and with totalNumber
                    // 3 this adds 45. Rows are not redrawn here, so call refreshAdapter to show
                    // the new prices.
                    pod.price1 = NumericFormat.formatDigit(pod.poPrice * rate, decimals);
                    total += pod.price1 * pod.totalNumber;
                }
            }
        } else {
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    PurchaseOrderDetail pod = mAdapter.getItem(i);
                    // The other mode keeps price1 as edited and only sums. The total itself is not
                    // rounded.
                    total += pod.price1 * pod.totalNumber;
                }
            }
        }
        return total;
    }

    public void refreshAdapter() {
        // Requires mAdapter to exist.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int position, Object obj) {
        // The base handling runs first, then false is reported after each successful load.
        super.onSuccess(position, obj);

        if (inputDialog != null) {
            inputDialog.onCheckedChanged(false);
        }
    }

    @Override
    protected List parseData(int position, Object obj) {
        ResData data = (ResData) obj;
        // A null response, null data or an empty list all give a new empty list.
        if (data != null && data.data != null && !ListUtils.isEmpty(((Data) data.data).list)) {
            return ((Data) data.data).list;
        }

        return new ArrayList<>();
    }

    @Override
    protected Observable getObservable() {
        // Token and scan host are read on every request, so changes in ConfigManager apply to the
        // next load.
        String token = ConfigManager.getInstance().getAccessToken();
        String scanHost = ConfigManager.getInstance().getScanHost();

        ReqOrderDetail req = new ReqOrderDetail();
        // A limit of 9999 asks for the whole order in a single page.
        req.limit = 9999;
        req.page = PAGE + 1;
        req.storeId = storeId;
        req.orderId = orderId;

        return new OrderApi(scanHost, token).getOrderDetail(req);
    }

    public void setInputDialog(BooleanCallback obj) {
        this.inputDialog = obj;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();

        // Lets rows be swiped through SwipeItemLayout and draws dividers in lineColor.
        getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(getActivity()));
        getRecyclerView().addItemDecoration(new DividerDecoration(
                getResources().getColor(R.color.lineColor)));
    }
}

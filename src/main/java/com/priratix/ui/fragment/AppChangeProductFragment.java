/*
 * Lists the lines of one purchase order so their unit prices can be edited. getDataObservable
 * builds a request from the url, token, order id and search word and fetches the order details;
 * convert fills each row with image, name, purchase price, quantity, editable unit price and its
 * difference from the product's own price. Tapping the unit price opens a dialog that writes the
 * new price into the item, refreshes the list and tells the listener, and tapping a row calls
 * onItemSelected.
 */
package com.priratix.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import app.api.PurchaseApi;
import com.brivofen.api.bean.purchase.PurchaseOrderDetail;
import com.brivofen.api.bean.req.ReqPurchaseOrder;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.priratix.ui.store.ShoppingListFetcher;

import rx.Observable;

public class AppChangeProductFragment extends BaseListFragment<ShoppingListFetcher, PurchaseOrderDetail> {

    /**
     * Callbacks to the host: onPriceChanged after a unit price edit is accepted, onItemSelected
     * when a row is tapped.
     */
    public interface OnPriceChangedListener {
        void onPriceChanged();
        void onItemSelected();
    }

    private String url;
    private String token;
    private String orderId;
    private String searchWord;
    /**
     * Suffix appended to the purchase price and the product price; it starts empty.
     */
    private String currency = "";
    private OnPriceChangedListener listener;

    @Override
    protected void onItemViewClick(View view, int position) {

    }

    /**
     * Only tells the listener that a row was chosen; the position and item are not passed on.
     */
    @Override
    public void onItemClick(int position, Object item) {
        if (listener != null) {
            listener.onItemSelected();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final PurchaseOrderDetail item, int position) {
        // Rows are numbered from 1, and the placeholder is set before loading because row views
        // are reused.
        helper.setText(R.id.tvIdx, (position + 1) + ".");
        ImageView imageView = (ImageView) helper.getView(R.id.image);
        imageView.setImageResource(R.mipmap.placeholder);

        if (item.product != null && item.product.image != null) {
            Glide.with(getActivity())
                    .load(item.product.image.thumbnailStaticUrl)
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }

        String numberText = item.productNumber;
        // The title is appended after two spaces only when the product exists and its title1 is
        // not empty.
        boolean hasTitle = item.product != null && !StringUtils.isEmpty(item.product.title1);
        numberText = hasTitle ? numberText + "  " + item.product.title1 : numberText;
        helper.setText(R.id.tv_name, numberText);
        // The purchase price gets the currency after a space, while the quantity has no suffix.
        helper.setText(R.id.tv_costPrice, NumericFormat.formatDouble(item.poPrice) + " " + currency)
                .setText(R.id.tv_number, NumericFormat.formatDouble(item.number));
        final TextView unitPriceView = (TextView) helper.getView(R.id.tv_unitPrice);
        unitPriceView.setText(NumericFormat.formatDouble(item.unitPrice));
        // Tapping the unit price opens an edit dialog prefilled with the current value, selected
        // on focus so typing replaces it.
        unitPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.brivofen.widget.CommonDialog dialog = new com.brivofen.widget.CommonDialog(getActivity(), true);
                View customView = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_number, null);
                dialog.setCustomView(customView);
                dialog.setIcon(R.mipmap.dl_edit);
                dialog.show();
                dialog.setTitleAndMessage(getString(R.string.make_unit_price), getString(R.string.please_enter_price));
                final EditText et = (EditText) customView.findViewById(R.id.et_number);
                et.setSelectAllOnFocus(true);
                et.setText(NumericFormat.formatDouble(item.unitPrice));
                // An empty entry is stored as 0; any other text that is not a number leaves the
                // price unchanged.
                dialog.setPositiveButton(getString(R.string.confirm), (v1) -> {
                    String number = et.getText().toString();
                    try {
                        // The new price is written straight into the row's item, so it is kept in
                        // the list data, not only shown.
                        item.unitPrice = Double.parseDouble(StringUtils.isEmpty(number) ? "0" : number);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Rebinding all rows recomputes this row's difference from the product price
                    // with the new value.
                    adapter.notifyDataSetChanged();

                    if (listener != null) {
                        listener.onPriceChanged();
                    }
                });
            }
        });

        // Shown only when the row has a product: the product's price with the currency, then the
        // row price minus it in brackets; a row price of 12 against a product price of 10 gives a
        // change of 2, shown as "(+2.00)" in green, and a lower row price is red.
        TextView proPriceView = (TextView) helper.getView(R.id.tv_proPrice);
        if (item.product != null) {
            String suffix = NumericFormat.formatDouble(item.product.unitPrice) + currency;
            double change = item.unitPrice - item.product.unitPrice;
            String changeTxt = NumericFormat.formatDigitToStr(change, 2);
            changeTxt = change > 0 ? "+" + changeTxt : changeTxt;
            String text = suffix + String.format("(%s)", changeTxt);
            proPriceView.setVisibility(View.VISIBLE);
            final int color = (change < 0) ? R.color.redColor : R.color.colorGreen;
            proPriceView.setTextColor(getResources().getColor(color));
            proPriceView.setText(text);
        } else {
            proPriceView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_app_change_product;
    }

    @Override
    protected Observable getDataObservable() {
        // The presenter's data type is set before each request is built.
        presenter.setDataType(7);
        ReqPurchaseOrder reqPurchaseOrder = new ReqPurchaseOrder();
        reqPurchaseOrder.url = url;
        reqPurchaseOrder.token = token;
        reqPurchaseOrder.poId = orderId;
        // With a page size of 9999 the offset is 0 for page 0 and 9999 for page 1; loading more is
        // switched off in setupRecyclerView.
        reqPurchaseOrder.limit = 9999;
        reqPurchaseOrder.offset = reqPurchaseOrder.limit * page;
        reqPurchaseOrder.searchWord = searchWord;
        return new PurchaseApi(reqPurchaseOrder.url, reqPurchaseOrder.token)
                .listPurchaseOrderDetails(reqPurchaseOrder);
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        // Adds a 1-wide divider in the line colour between rows.
        getRecyclerView()
                .addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.kLineColor), 1));
        getRecyclerView()
                .setLoadingMoreEnabled(false);
    }

    @Override
    public void onLoadFinished(int count) {
        // The empty view is shown when there is no adapter or it holds no rows; a filled list
        // needs no further work here.
        if (adapter == null || adapter.getItemCount() <= 0) {
            showEmptyView(R.mipmap.empty_box, true);
            return;
        }
    }
}

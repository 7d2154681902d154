/*
 * Shows one product SKU as up to four quantity rows (box, big bag, bag, single unit), loads or
 * builds the matching cart line from the local store, and saves it again on every quantity change.
 * newInstance puts the product, SKU, parameters and tab into the arguments. onCreateView binds the
 * row views and hides all rows, then initCartDetail shows and wires the enabled ones.
 * bindQuantityRow attaches plus/minus handlers that change the shared cartDetail's total and
 * per-unit counts, reprice it when helix pricing is on, persist it and call refreshNumbers, which
 * reports the new total to the SkuCallback and by broadcast. initCartDetail writes to the row view
 * fields, so it relies on onCreateView having bound them.
 */
package app.image.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.ProSkuTotal;
import com.brivofen.api.bean.SalePrice;
import com.brivofen.api.bean.SwipeParameter;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.SkuSale;
import com.brivofen.api.bean.store.Product;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.bean.PriceBody;
import com.priratix.ui.common.PriceCalculator;

import app.cart.unit.SoundPlayer;
import app.cart.unit.UnitConverter;
import app.model.type.BeepType;
import app.model.type.PackUnit;

public class SkuFragment extends Fragment {
    private Product product;
    private SkuSale sku;
    /**
     * Set only by setSku from sku.stock; it is the limit for the plus button when over-sale is
     * off, and is copied into a newly built cart line as sumStock.
     */
    private double stock;
    private SwipeParameter parameter;
    /**
     * Cart line for this product, color and size; it is also stored in sku.cartDetail, which is
     * where every row's handlers read and change it.
     */
    private CartDetail cartDetail;

    private SkuCallback callback;
    /**
     * Mirrors cartDetail.memo once a cart line is loaded.
     */
    private String memo;

    private PriceCalculator priceCalculator;

    private RelativeLayout boxLayout, bigBagLayout, bagLayout, unitLayout;
    private TextView boxNumber, bigBagNumber, bagNumber, unitNumber;
    private TextView boxSpec, bigBagSpec, bagSpec, unitSpec;
    private TextView boxPrice, bigBagPrice, bagPrice, unitPrice;
    private TextView boxWeightVolume, bigBagWeightVolume, bagWeightVolume, unitWeightVolume;
    /**
     * Created lazily wherever it is used if still null, because only newInstance sets it up front.
     */
    private UnitConverter cartQuantityHelper;
    /**
     * Defaults to true, so plus is never blocked by stock until setAllowOverSale(false) is called.
     */
    private boolean allowOverSale = true;

    /**
     * number is only the count shown at first; increment is how many base units one press adds to
     * the line total. For a box of 12, plus adds 12 to finalItem.number and 1 to the box count
     * through addNumber.
     */
    private void bindQuantityRow(PackUnit unit, RelativeLayout layout, final double number, final double increment, final SkuSale skuSale) {
        final CartDetail finalItem = skuSale.cartDetail;
        ImageView plus = (ImageView) layout.findViewById(R.id.iv_plus);
        ImageView minus = (ImageView) layout.findViewById(R.id.iv_minus);
        final TextView numberView = (TextView) layout.findViewById(R.id.tv_number);
        numberView.setText(NumericFormat.formatDouble(number));

        if (cartQuantityHelper == null) cartQuantityHelper = new UnitConverter();
        // Visibility follows the converter's count for this unit, not the number argument, so a
        // zero count hides both the figure and the minus button.
        double itemCount = cartQuantityHelper.getNumberByUnit(finalItem, unit);
        numberView.setVisibility(itemCount == 0 ? View.INVISIBLE : View.VISIBLE);
        minus.setVisibility(itemCount > 0 ? View.VISIBLE : View.INVISIBLE);

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //限制数量
                double tmp_number = finalItem.number + increment;
                //超过限制数量，不让加
                if (tmp_number > stock && !allowOverSale) {
                    // Blocked only when over-sale is off; with stock 10, total 8 and a box step of
                    // 12, 20 > 10 so the toast shows and nothing changes.
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.insufficient_inventory));
                    return;
                }
                // The total is raised before repricing so quantity-based pricing sees the total
                // after this press.
                finalItem.number = tmp_number;
                if (cartQuantityHelper == null) cartQuantityHelper = new UnitConverter();
                cartQuantityHelper.addNumber(finalItem, unit, 1);
                // Without helix pricing soPrice and basePrice keep whatever values the line
                // already had.
                if (parameter.enableHelixPrice) {
                    if (priceCalculator == null) priceCalculator = new PriceCalculator();
                    PriceBody priceBody = priceCalculator.fromProduct(product);
                    SalePrice salePrice = priceCalculator.createSalePrice(priceBody, parameter.decimals, parameter.currencyType, parameter.exchangeRate, parameter.salePriceGroup, parameter.enableHelixPrice, tmp_number);
                    // The calculated sale price goes through the application's tax conversion with
                    // appTax and decimals before it is stored.
                    finalItem.soPrice = KFTApplication.getInstance().getTaxPrice(parameter.appTax, salePrice.soPrice, parameter.decimals);
                    finalItem.basePrice = salePrice.basePrice;
                }

                // Weights and volumes are copied from the product again on every press, so the
                // saved line carries the product's current values.
                finalItem.unitWeight = product.unitWeight;
                finalItem.unitVolume = product.unitVolume;
                finalItem.bagWeight = product.bagWeight;
                finalItem.bagVolume = product.bagVolume;
                finalItem.bigBagWeight = product.bigBagWeight;
                finalItem.bigBagVolume = product.bigBagVolume;
                finalItem.boxWeight = product.boxWeight;
                finalItem.boxVolume = product.boxVolume;
                finalItem.OverSale = parameter.enableOverSale;

                // When the SKU has a color image, its thumbnail replaces the product thumbnail set
                // when the line was built.
                ImageInfo colorImage = skuSale.colorImage;
                if (colorImage != null) finalItem.thumbnailStaticUrl = colorImage.thumbnailStaticUrl;
                // Each press does one save of the whole line, before the views are updated.
                DaoHelper.getInstance().saveOrUpdateCartDetail(finalItem);
                SoundPlayer.playPlusByUnit(unit);

                double unitCount = cartQuantityHelper.getNumberByUnit(finalItem, unit);
                numberView.setVisibility(unitCount == 0 ? View.INVISIBLE : View.VISIBLE);
                minus.setVisibility(unitCount > 0 ? View.VISIBLE : View.INVISIBLE);

                // refreshNumbers rewrites all four row counts from finalItem, not just this row,
                // and reports the new total.
                refreshNumbers(finalItem);
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //限制数量
                double tmp_number = finalItem.number - increment;
                // Going to zero or below clears the line and pins the total at 0 instead of taking
                // one from the unit count; a total of 5 on a box row with step 12 gives -7, so the
                // line is cleared.
                if (tmp_number <= 0) {
                    tmp_number = 0;
                    finalItem.clearNumber();
                } else {
                    if (cartQuantityHelper == null) cartQuantityHelper = new UnitConverter();
                    cartQuantityHelper.addNumber(finalItem, unit, -1);
                }
                // The price is worked out again for the lowered total.
                finalItem.number = tmp_number;
                if (parameter.enableHelixPrice) {
                    if (priceCalculator == null) priceCalculator = new PriceCalculator();
                    PriceBody priceBody = priceCalculator.fromProduct(product);
                    SalePrice salePrice = priceCalculator.createSalePrice(priceBody, parameter.decimals, parameter.currencyType, parameter.exchangeRate, parameter.salePriceGroup, parameter.enableHelixPrice, tmp_number);
                    finalItem.soPrice = KFTApplication.getInstance().getTaxPrice(parameter.appTax, salePrice.soPrice, parameter.decimals);
                    finalItem.basePrice = salePrice.basePrice;
                }

                finalItem.unitWeight = product.unitWeight;
                finalItem.unitVolume = product.unitVolume;
                finalItem.bagWeight = product.bagWeight;
                finalItem.bagVolume = product.bagVolume;
                finalItem.bigBagWeight = product.bigBagWeight;
                finalItem.bigBagVolume = product.bigBagVolume;
                finalItem.boxWeight = product.boxWeight;
                finalItem.boxVolume = product.boxVolume;
                finalItem.OverSale = parameter.enableOverSale;

                DaoHelper.getInstance().saveOrUpdateCartDetail(finalItem);
                // Minus always plays the same beep, while plus plays a sound chosen by unit.
                SoundPlayer.playSound(BeepType.MINUS);

                double unitCount = cartQuantityHelper.getNumberByUnit(finalItem, unit);
                numberView.setVisibility(unitCount == 0 ? View.INVISIBLE : View.VISIBLE);
                minus.setVisibility(unitCount > 0 ? View.VISIBLE : View.INVISIBLE);

                refreshNumbers(finalItem);
            }
        });

        // Some row layouts have an extra btn1; tapping it does one plus press and then hides the
        // button.
        TextView clearBtn = (TextView) layout.findViewById(R.id.btn1);
        if (clearBtn != null) {
            clearBtn.setOnClickListener((View btn) -> {
                plus.performClick();
                btn.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Uses parameter.decimals, so parameter must already be loaded.
     */
    private String formatPrice(String currency, double price) {
        return KFTApplication.getInstance().getPriceStr(currency, price, parameter.decimals);
    }

    /**
     * product and parameter are always reloaded from the arguments, replacing any product given
     * through setProduct.
     */
    private void initCartDetail(SkuSale sku) {
        product = (Product) getArguments().getSerializable("pro");
        parameter = (SwipeParameter) getArguments().getSerializable("param");
        // Without parameters nothing more happens and every row stays hidden as onCreateView left
        // it.
        if (parameter == null) return;

        // The stored line is looked up by store, user, product id, color and size.
        cartDetail = DaoHelper.getInstance().getCartDetail(parameter.appMallStoreId, parameter.appUserId, product.pid, sku.color, sku.size);
        // A new line is only built in memory here; it is first saved by a plus/minus press or
        // setMemo. An empty color or size is stored as "".
        if (cartDetail == null) {
            cartDetail = new CartDetail();
            cartDetail.productId = product.pid;
            cartDetail.appMallStoreId = parameter.appMallStoreId;
            cartDetail.appUserId = parameter.appUserId;
            cartDetail.color = StringUtils.isEmpty(sku.color) ? "" : sku.color;
            cartDetail.size = StringUtils.isEmpty(sku.size) ? "" : sku.size;
            // The product's image object is used when present, otherwise its plain image URLs.
            if (product.image != null) {
                cartDetail.staticUrl = product.image.staticUrl;
                cartDetail.thumbnailStaticUrl = product.image.thumbnailStaticUrl;
            } else {
                cartDetail.staticUrl = product.imageUrl;
                cartDetail.thumbnailStaticUrl = product.imageThumbUrl;
            }
            cartDetail.title1 = product.title1;
            cartDetail.title2 = product.title2;
            cartDetail.title3 = product.title3;
            cartDetail.productNumber = product.productNumber;
            cartDetail.packingBox = product.packingBox;
            cartDetail.packingBigBag = product.packingBigBag;
            cartDetail.packingBag = product.packingBag;
            // sumStock takes the stock field as it is now, so setSku must set stock before this
            // runs.
            cartDetail.sumStock = stock;
            cartDetail.secondPrice = product.secondPrice;
            cartDetail.thirdPrice = product.thirdPrice;
            cartDetail.boxPrice = product.boxPrice;
            cartDetail.bigBagPrice = product.bigBagPrice;
            cartDetail.bagPrice = product.bagPrice;
            cartDetail.unitPrice = product.unitPrice;
            cartDetail.promoPrice = product.promoPrice;
            cartDetail.promoStartDate = product.promoStartDate;
            cartDetail.promoEndDate = product.promoEndDate;

            cartDetail.unitWeight = product.unitWeight;
            cartDetail.unitVolume = product.unitVolume;
            cartDetail.bagWeight = product.bagWeight;
            cartDetail.bagVolume = product.bagVolume;
            cartDetail.bigBagWeight = product.bigBagWeight;
            cartDetail.bigBagVolume = product.bigBagVolume;
            cartDetail.boxWeight = product.boxWeight;
            cartDetail.boxVolume = product.boxVolume;
        }

        // Prices are worked out for loaded lines too, using the line's current total as the
        // quantity.
        if (priceCalculator == null) priceCalculator = new PriceCalculator();
        PriceBody priceBody = priceCalculator.fromProduct(product);
        SalePrice salePrice = priceCalculator.createSalePrice(priceBody, parameter.decimals, parameter.currencyType
                , parameter.exchangeRate, parameter.salePriceGroup, parameter.enableHelixPrice, cartDetail.number);
        cartDetail.soPrice = KFTApplication.getInstance().getTaxPrice(parameter.appTax, salePrice.soPrice, parameter.decimals);
        cartDetail.basePrice = salePrice.basePrice;
        // Attaching the line to the SKU is what lets bindQuantityRow's handlers reach it through
        // skuSale.cartDetail.
        sku.cartDetail = cartDetail;

        memo = cartDetail.memo;
        // The callback gets the stored memo before the rows are built.
        if (callback != null) callback.onMemoChanged(memo);

        // currencyPrice is the promo price when a promo applies; otherwise it is a
        // foreign-currency price, fetched only when helix pricing is on and currencyType is
        // neither empty nor "BaseCurrency". Any positive value hides every per-row price.
        double currencyPrice = 0;
        if (!salePrice.hasPromo) {
            if (parameter.enableHelixPrice && !StringUtils.isEmpty(parameter.currencyType) && !parameter.currencyType.equalsIgnoreCase("BaseCurrency")) {
                currencyPrice = priceCalculator.getCurrencyPrice(product, parameter.currencyType);
            }
        } else currencyPrice = salePrice.soPrice;

        // Both counters go up once for each enabled pack row; with no pack row the unit row below
        // is still shown, so at least one row always appears.
        int _boxCount = 0, _unitCount = 0;
        if (parameter.enableBox && product.packingBox > 0) {
            _boxCount = 1;
            _unitCount = 1;

            // The box price appears only with helix pricing on, no promo and no currency price.
            if (!parameter.enableHelixPrice) boxPrice.setVisibility(View.GONE);
            else {
                if (salePrice.hasPromo || currencyPrice > 0) {
                    boxPrice.setVisibility(View.GONE);
                } else {
                    // With boxPrice 10 and exchangeRate 0.5, transferPrice gets 5, which is shown
                    // in parameter.currency; a result of 0 or less hides the label.
                    double priceVal = KFTApplication.getInstance().transferPrice(product.boxPrice * parameter.exchangeRate);
                    boxPrice.setVisibility(priceVal > 0 ? View.VISIBLE : View.GONE);
                    boxPrice.setText(formatPrice(parameter.currency, priceVal));
                }
            }
            // The packing size is both the "[xN]" shown in the label and the step one plus/minus
            // press moves the total by.
            double packingBox = parameter.transfer.getPackingSize(product, PackUnit.Box);
            boxLayout.setVisibility(View.VISIBLE);
            // The label is the specMap text for the unit, then the pack size, e.g. a label
            // followed by "[x12]".
            boxSpec.setText(parameter.specMap.get(PackUnit.Box.getLabel()) + "[x" + NumericFormat.formatDouble(packingBox) + "]");
            showWeightVolume(boxWeightVolume, product.boxVolume, product.boxWeight);
            bindQuantityRow(PackUnit.Box, boxLayout, cartDetail.boxNumber, packingBox, sku);
        } else {
            boxPrice.setVisibility(View.GONE);
        }
        // Big bag follows the same rules as box, using its own flag, packing size and price.
        if (parameter.enableBigBag && product.packingBigBag > 0) {
            _boxCount += 1;
            _unitCount += 1;

            if (!parameter.enableHelixPrice) bigBagPrice.setVisibility(View.GONE);
            else {
                if (salePrice.hasPromo || currencyPrice > 0) {
                    bigBagPrice.setVisibility(View.GONE);
                } else {
                    double priceVal = KFTApplication.getInstance().transferPrice(product.bigBagPrice * parameter.exchangeRate);
                    bigBagPrice.setVisibility(priceVal > 0 ? View.VISIBLE : View.GONE);
                    bigBagPrice.setText(formatPrice(parameter.currency, priceVal));
                }
            }
            double packingBigBag = parameter.transfer.getPackingSize(product, PackUnit.BigBag);
            bigBagLayout.setVisibility(View.VISIBLE);
            bigBagSpec.setText(parameter.specMap.get(PackUnit.BigBag.getLabel()) + "[x" + NumericFormat.formatDouble(packingBigBag) + "]");
            showWeightVolume(bigBagWeightVolume, product.bigBagVolume, product.bigBagWeight);
            bindQuantityRow(PackUnit.BigBag, bigBagLayout, cartDetail.bigBagNumber, packingBigBag, sku);
        } else {
            bigBagPrice.setVisibility(View.GONE);
        }
        // Bag follows the same rules again.
        if (parameter.enableBag && product.packingBag > 0) {
            _boxCount += 1;
            _unitCount += 1;

            if (!parameter.enableHelixPrice) bagPrice.setVisibility(View.GONE);
            else {
                if (salePrice.hasPromo || currencyPrice > 0) {
                    bagPrice.setVisibility(View.GONE);
                } else {
                    double priceVal = KFTApplication.getInstance().transferPrice(product.bagPrice * parameter.exchangeRate);
                    bagPrice.setVisibility(priceVal > 0 ? View.VISIBLE : View.GONE);
                    bagPrice.setText(formatPrice(parameter.currency, priceVal));
                }
            }
            double packingBag = parameter.transfer.getPackingSize(product, PackUnit.Bag);
            bagLayout.setVisibility(View.VISIBLE);
            bagSpec.setText(parameter.specMap.get(PackUnit.Bag.getLabel()) + "[x" + NumericFormat.formatDouble(packingBag) + "]");
            showWeightVolume(bagWeightVolume, product.bagVolume, product.bagWeight);
            bindQuantityRow(PackUnit.Bag, bagLayout, cartDetail.bagNumber, packingBag, sku);
        } else {
            bagPrice.setVisibility(View.GONE);
        }
        // The unit row appears when units are enabled or when no pack row was shown.
        if (parameter.enableUnit || _boxCount == 0) {
            if (!parameter.enableHelixPrice) unitPrice.setVisibility(View.GONE);
            else {
                if (salePrice.hasPromo || currencyPrice > 0) {
                    unitPrice.setVisibility(View.GONE);
                } else {
                    double priceVal = KFTApplication.getInstance().transferPrice(product.unitPrice * parameter.exchangeRate);
                    unitPrice.setText(formatPrice(parameter.currency, priceVal));
                    // The unit price is shown only if at least one pack row's price is visible, so
                    // a unit row on its own never shows a price.
                    if (boxPrice.getVisibility() == View.GONE && bigBagPrice.getVisibility() == View.GONE && bagPrice.getVisibility() == View.GONE)
                        unitPrice.setVisibility(View.GONE);
                    else unitPrice.setVisibility(View.VISIBLE);
                }
            }
            unitLayout.setVisibility(View.VISIBLE);
            unitSpec.setText(parameter.specMap.get(PackUnit.Unit.getLabel()) + "[x1]");
            showWeightVolume(unitWeightVolume, product.unitVolume, product.unitWeight);
            // With a pack row present the unit row starts from the stored unitNumber; otherwise
            // unitNumber is first set to the whole total, so a line of 7 with no pack rows shows 7
            // on its only row.
            if (_unitCount > 0) {
                bindQuantityRow(PackUnit.Unit, unitLayout, cartDetail.unitNumber, 1, sku);
            } else {
                cartDetail.unitNumber = cartDetail.number;
                bindQuantityRow(PackUnit.Unit, unitLayout, cartDetail.unitNumber, 1, sku);
            }
        } else {
            unitPrice.setVisibility(View.GONE);
        }
        // Reports the starting total for this tab once the rows are built.
        if (callback != null) callback.onNumberChanged(getArguments().getInt("tab"), cartDetail.number);
    }

    /**
     * Packs everything into the arguments so initCartDetail can read it back; the converter and
     * calculator are made up front, and later code makes new ones if these are missing.
     */
    public static SkuFragment newInstance(int tab, Product pro, SkuSale sku, SwipeParameter parameter) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("pro", pro);
        bundle.putSerializable("sku", sku);
        bundle.putSerializable("param", parameter);
        bundle.putSerializable("tab", tab);

        SkuFragment f = new SkuFragment();
        f.setArguments(bundle);
        f.cartQuantityHelper = new UnitConverter();
        f.priceCalculator = new PriceCalculator();
        return f;
    }

    /**
     * Volume 0.5 and weight 2 give "0.5m³ 2kg"; when neither is positive the text is empty and the
     * view is GONE.
     */
    private void showWeightVolume(TextView weightVolume, double volume, double weight) {
        String data = "";
        if (volume > 0)
            data = data + NumericFormat.formatDouble(volume) + "m³ ";
        if (weight > 0) data = data + NumericFormat.formatDouble(weight) + "kg";
        weightVolume.setText(data);
        weightVolume.setVisibility(StringUtils.isEmpty(data) ? View.GONE : View.VISIBLE);
    }

    public CartDetail getCartDetail() {
        return cartDetail;
    }

    /**
     * The total goes to the callback with the tab from the arguments, while the broadcast is sent
     * even without a callback. Counts of zero are INVISIBLE rather than GONE, so the row keeps its
     * layout.
     */
    public void refreshNumbers(CartDetail cartDetail) {
        if (callback != null) {
            ProSkuTotal skuTotal = new ProSkuTotal();
            skuTotal.sumNumber = cartDetail.number;
            callback.onTotalChanged(getArguments().getInt("tab"), product, skuTotal);
        }
        KFTApplication.getInstance().sendBroadcast(new Intent("ptu2.action.refresh.proSumNumber"));
        boxNumber.setText(NumericFormat.formatDigitToStr(cartDetail.boxNumber));
        bigBagNumber.setText(NumericFormat.formatDigitToStr(cartDetail.bigBagNumber));
        bagNumber.setText(NumericFormat.formatDigitToStr(cartDetail.bagNumber));
        unitNumber.setText(NumericFormat.formatDigitToStr(cartDetail.unitNumber));
        boxNumber.setVisibility(cartDetail.boxNumber > 0 ? View.VISIBLE : View.INVISIBLE);
        bigBagNumber.setVisibility(cartDetail.bigBagNumber > 0 ? View.VISIBLE : View.INVISIBLE);
        bagNumber.setVisibility(cartDetail.bagNumber > 0 ? View.VISIBLE : View.INVISIBLE);
        unitNumber.setVisibility(cartDetail.unitNumber > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setAllowOverSale(boolean allowOverSale) {
        this.allowOverSale = allowOverSale;
    }

    public void setCallback(SkuCallback callback) {
        this.callback = callback;
    }

    /**
     * The memo is saved only once a cart line exists; before initCartDetail runs, only the field
     * is kept.
     */
    public void setMemo(String memo) {
        this.memo = memo;
        if (cartDetail != null) {
            cartDetail.memo = memo;
            DaoHelper.getInstance().saveOrUpdateCartDetail(cartDetail);
        }
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * stock is taken before the rebuild so a newly built line gets it as sumStock; exceptions
     * thrown while rebuilding are caught and ignored, leaving state as far as it got.
     */
    public void setSku(SkuSale sku) {
        this.sku = sku;
        try {
            this.stock = sku.stock;
            initCartDetail(sku);
        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All four rows use the same child ids, so every lookup goes through its own row layout.
        View view = inflater.inflate(R.layout.frag_sku, container, false);
        boxLayout = (RelativeLayout) view.findViewById(R.id.rl_box_number);
        bigBagLayout = (RelativeLayout) view.findViewById(R.id.rl_big_bag_number);
        bagLayout = (RelativeLayout) view.findViewById(R.id.rl_bag_number);
        unitLayout = (RelativeLayout) view.findViewById(R.id.rl_unit_number);

        boxNumber = (TextView) boxLayout.findViewById(R.id.tv_number);
        bigBagNumber = (TextView) bigBagLayout.findViewById(R.id.tv_number);
        bagNumber = (TextView) bagLayout.findViewById(R.id.tv_number);
        unitNumber = (TextView) unitLayout.findViewById(R.id.tv_number);

        boxSpec = boxLayout.findViewById(R.id.tv_spec);
        bigBagSpec = bigBagLayout.findViewById(R.id.tv_spec);
        bagSpec = bagLayout.findViewById(R.id.tv_spec);
        unitSpec = unitLayout.findViewById(R.id.tv_spec);

        boxPrice = boxLayout.findViewById(R.id.tv_price);
        bigBagPrice = bigBagLayout.findViewById(R.id.tv_price);
        bagPrice = bagLayout.findViewById(R.id.tv_price);
        unitPrice = unitLayout.findViewById(R.id.tv_price);

        boxWeightVolume = boxLayout.findViewById(R.id.tv_weight_volume);
        bigBagWeightVolume = bigBagLayout.findViewById(R.id.tv_weight_volume);
        bagWeightVolume = bagLayout.findViewById(R.id.tv_weight_volume);
        unitWeightVolume = unitLayout.findViewById(R.id.tv_weight_volume);

        // Everything starts hidden; initCartDetail shows only the rows that apply.
        boxLayout.setVisibility(View.GONE);
        bigBagLayout.setVisibility(View.GONE);
        bagLayout.setVisibility(View.GONE);
        unitLayout.setVisibility(View.GONE);
        // Uses the SKU from the arguments, not the sku field set by setSku.
        initCartDetail((SkuSale) getArguments().getSerializable("sku"));
        return view;
    }

    /**
     * onMemoChanged and onNumberChanged are called once per initCartDetail run; onTotalChanged is
     * called on every plus/minus press through refreshNumbers.
     */
    public interface SkuCallback {
        void onTotalChanged(int tab, Product pro, ProSkuTotal skuTotal);

        void onMemoChanged(String memo);

        void onNumberChanged(int tab, double number);
    }
}

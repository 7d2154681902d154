/*
 * Shows one color/size variant of a product as up to four quantity rows (box, big bag, bag, unit)
 * and keeps its CartDetail record in the local DAO in step with taps. bindSku loads or builds the
 * CartDetail, prices it with tax, decides which rows and pack prices appear, then calls bindRow
 * for each visible row. Each plus or minus tap moves the total by that row's packing ratio,
 * adjusts the pack count through UnitConverter, may reprice, saves, plays a sound and calls
 * refreshSummary. refreshSummary notifies the listener, broadcasts a refresh intent and redraws
 * the counts. Create the fragment with newInstance so its arguments exist.
 */
package com.priratix.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.ProSkuTotal;
import com.brivofen.api.bean.SalePrice;
import com.brivofen.api.bean.SwipeParameter;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.SkuSale;
import com.brivofen.api.bean.store.Product;
import app.cart.unit.SoundPlayer;
import app.cart.unit.UnitConverter;
import app.model.type.BeepType;
import app.model.type.PackUnit;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.ui.common.PriceCalculator;

public class SwipeSkuFragment extends Fragment {
	private RelativeLayout boxLayout;// 箱
	private RelativeLayout bigBagLayout;// 大包
	private RelativeLayout bagLayout;// 小包
	private RelativeLayout unitLayout;// 个
	/**
	 * Per onCreateView, these four fields hold the tv_number view of the box, big bag, bag and
	 * unit rows, in that order; go by that wiring rather than the field names.
	 */
	private TextView boxNumberView;// 箱数
	private TextView bigBagNumberView;// 大包数
	private TextView bottomBar;// 小包数
	private TextView unitPriceView;// 个数
	/**
	 * These four hold the tv_spec label of the box, big bag, bag and unit rows, in that order.
	 */
	private TextView quantityView; // 箱规
	private TextView stockTipView; // 大包规
	private TextView totalPriceView; // 小包规
	private TextView maskView; // 默认规格
	/**
	 * These four hold the tv_price label of the box, big bag, bag and unit rows, in that order.
	 */
	private TextView saleNumberView; // 卖发箱价
	private TextView titleView; // 大包卖发价
	private TextView productNumberView; // 小包卖发价
	private TextView specView; // 默认卖发价

	private Product product;
	private SwipeSkuFragment.SkuChangeListener listener;
	private SwipeParameter parameter;
	private SkuSale sku; // 规格 颜色
	private CartDetail cartDetail;// 该规格（颜色）对应的 购物车数据
	private UnitConverter cartOperator;
	private PriceCalculator priceCalculator;
	/**
	 * Only setSku assigns this, so it stays 0 until then; the plus button compares the new total
	 * against it.
	 */
	private double stock; // 库存
	private String memo; // 备注

	/** 当库存不足时，是否允许下单 */
	private boolean allowOverSell = true;

	/**
	 * The tab index is stored with putSerializable and read back with getInt. The two helper
	 * objects set here are not part of the arguments, so a fragment rebuilt by the system has them
	 * null, and later code creates them lazily.
	 */
	public static SwipeSkuFragment newInstance(int tab, Product product, SkuSale sku, SwipeParameter fragParam) {
		Bundle b = new Bundle();
		b.putSerializable("pro", product);
		b.putSerializable("sku", sku);
		b.putSerializable("param", fragParam);
		b.putSerializable("tab", tab);

		SwipeSkuFragment frag = new SwipeSkuFragment();
		frag.setArguments(b);
		frag.cartOperator = new UnitConverter();
		frag.priceCalculator = new PriceCalculator();
		return frag;
	}

	/**
	 * parameter must already be set by bindSku, or this throws.
	 */
	private String formatPrice(String currency, double price) {
		return KFTApplication.getInstance().getPriceStr(currency, price, parameter.decimals);
	}

	/**
	 * @param type 箱，大包，小包， 单位
	 * @param split 规格的下行 控制CartDetail的数量
	 * @param packNum 该行当前数量
	 * @param ratio 转化系数（几个一单位 例如一箱24个）
	 * @param data 该规格（颜色） 商品
	 */
	private void bindRow(final PackUnit type, RelativeLayout split, double packNum, final double ratio,
			final SkuSale data) {
		// bindSku assigns data.cartDetail before calling here, so both listeners change the same
		// object that this.cartDetail points to.
		final CartDetail cartDetail = data.cartDetail;// 获取 该规格（颜色）对应的 购物车数据对象
		ImageView plus = (ImageView) split.findViewById(R.id.iv_plus);
		ImageView minus = (ImageView) split.findViewById(R.id.iv_minus);
		final TextView num = (TextView) split.findViewById(R.id.tv_number);
		num.setText(NumericFormat.formatDouble(packNum));
		num.setVisibility(packNum > 0 ? View.VISIBLE : View.INVISIBLE);

		// 加号 监听器
		plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// number is the total in units. Example: number 5 on the box row with ratio 24
				// gives 29, and 29 is what gets checked against stock.
				double dotNumber = cartDetail.number + ratio;// 购物车数量 右
				if (dotNumber > stock) {// 库存 判断
					if (!allowOverSell) {
						ToastUtil.getInstance().showToast(getActivity(), getString(R.string.insufficient_inventory));
						return; // 库存不足
					}
				}
				// The total is written first; addNumber then receives the row type and a step of
				// one pack.
				cartDetail.number = dotNumber;
				if (cartOperator == null) {
					cartOperator = new UnitConverter();
				}
				(cartOperator).addNumber(cartDetail, type, 1d);

				// Repricing uses the new total as the quantity, so a quantity-dependent price
				// follows each tap; tax is applied to soPrice only.
				if (parameter.enableHelixPrice) { // 计算蚊香价格
					if (priceCalculator == null) {
						priceCalculator = new PriceCalculator();
					}
					SalePrice price = priceCalculator.createSalePrice(priceCalculator.fromProduct(product),
							parameter.decimals, parameter.currencyType, parameter.exchangeRate,
							parameter.salePriceGroup, parameter.enableHelixPrice, dotNumber);
					cartDetail.soPrice = KFTApplication.getInstance().getTaxPrice(parameter.appTax, price.soPrice,
							parameter.decimals);// 销售单价
					cartDetail.basePrice = price.basePrice;// 基础单价
				}

				// Weight and volume are copied from the product on every tap, so the saved record
				// always carries the current values.
				cartDetail.unitWeight = product.unitWeight; // 重量 体积
				cartDetail.unitVolume = product.unitVolume;
				// save cart detail
				DaoHelper.getInstance().saveOrUpdateCartDetail(cartDetail);// 修改或者保存
				SoundPlayer.playPlusByUnit(type);
				refreshSummary(cartDetail); // 刷新数量显示并通知父页面
			}
		});
		// 减号 监听器
		minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: number 10 with ratio 24 gives -14, so clearNumber runs and the total is
				// set to 0; number 30 gives 6, and the pack count steps down by one.
				double users = cartDetail.number - ratio;
				double dotNumber = 0;
				if (users <= 0) {// 减不行了
					cartDetail.clearNumber();

				} else {
					dotNumber = users;

					if (cartOperator == null) {
						cartOperator = new UnitConverter();
					}
					(cartOperator).addNumber(cartDetail, type, -1d);
				}

				cartDetail.number = dotNumber;
				// Repricing also runs when the new total is 0.
				if (parameter.enableHelixPrice) {
					if (priceCalculator == null) {
						priceCalculator = new PriceCalculator();
					}
					SalePrice price = priceCalculator.createSalePrice(priceCalculator.fromProduct(product),
							parameter.decimals, parameter.currencyType, parameter.exchangeRate,
							parameter.salePriceGroup, parameter.enableHelixPrice, dotNumber);
					cartDetail.soPrice = KFTApplication.getInstance().getTaxPrice(parameter.appTax, price.soPrice,
							parameter.decimals);// 销售单价
					cartDetail.basePrice = price.basePrice;// 基础单价
				}

				cartDetail.unitWeight = product.unitWeight;
				cartDetail.unitVolume = product.unitVolume;
				// save cart detail
				DaoHelper.getInstance().saveOrUpdateCartDetail(cartDetail);
				// Minus plays one sound for every row, while plus picks its sound by row type.
				SoundPlayer.playSound(BeepType.MINUS);
				refreshSummary(cartDetail);
			}
		});
		/* 附加按钮：执行一次加号后隐藏 */
		final TextView btn1 = (TextView) split.findViewById(R.id.btn1);
		// btn1 is optional in the row layout. A tap runs the plus logic once and then hides the
		// button, so it works once per bind.
		if (btn1 != null) {
			btn1.setOnClickListener(v -> {
				plus.performClick();
				btn1.setVisibility(View.GONE);
			});
		}
	}

	/**
	 * 加载规格数据并绑定各行
	 * @param data 当前页面规格（颜色） 二级标题 后面的
	 */
	private void bindSku(SkuSale data) {
		// Product and parameter are reread from the arguments on each call. Without a parameter
		// the method returns early and the rows stay hidden, as set in onCreateView.
		product = (Product) getArguments().getSerializable("pro");//获取 产品
		parameter = (SwipeParameter) getArguments().getSerializable("param");//获取 参数
		if (parameter == null) return;

		// The lookup key is store, user, product id, color and size.
		this.cartDetail = DaoHelper.getInstance().getCartDetail(parameter.appMallStoreId, parameter.appUserId,
				product.pid, data.color, data.size);
		// A new record copies the product's display, packing and price fields, and stores an empty
		// color or size as an empty string. sumStock takes the current stock, which is 0 unless
		// setSku ran first.
		if (this.cartDetail == null) { // 购物车中没有该规格时新建 CartDetail（购物车详情）
			cartDetail = new CartDetail();
			cartDetail.productId = product.pid;
			cartDetail.appMallStoreId = parameter.appMallStoreId;
			cartDetail.appUserId = parameter.appUserId;
			cartDetail.color = StringUtils.isEmpty(data.color) ? "" : data.color;
			cartDetail.size = StringUtils.isEmpty(data.size) ? "" : data.size;

			if (product.image != null) {
				this.cartDetail.staticUrl = product.image.staticUrl;
				this.cartDetail.thumbnailStaticUrl = product.image.thumbnailStaticUrl;
			} else {
				this.cartDetail.staticUrl = product.imageUrl;
				this.cartDetail.thumbnailStaticUrl = product.imageThumbUrl;
			}
			this.cartDetail.title1 = product.title1;
			this.cartDetail.title2 = product.title2;
			this.cartDetail.title3 = product.title3;
			this.cartDetail.productNumber = product.productNumber;
			this.cartDetail.packingBox = product.packingBox;
			this.cartDetail.packingBigBag = product.packingBigBag;
			this.cartDetail.packingBag = product.packingBag;
			this.cartDetail.sumStock = stock;
			this.cartDetail.secondPrice = product.secondPrice;
			this.cartDetail.thirdPrice = product.thirdPrice;
			this.cartDetail.boxPrice = product.boxPrice;
			this.cartDetail.bigBagPrice = product.bigBagPrice;
			this.cartDetail.bagPrice = product.bagPrice;
			this.cartDetail.unitPrice = product.unitPrice;
			this.cartDetail.promoPrice = product.promoPrice;
			this.cartDetail.promoStartDate = product.promoStartDate;
			this.cartDetail.promoEndDate = product.promoEndDate;
			this.cartDetail.unitWeight = product.unitWeight;
			this.cartDetail.unitVolume = product.unitVolume;
		}

		// The price is computed from the quantity already in the cart, so a reopened SKU shows the
		// price tier matching its stored total.
		if (priceCalculator == null) priceCalculator = new PriceCalculator();
		// 该处是通过数量来计算蚊香价格数据
		SalePrice price = priceCalculator.createSalePrice(priceCalculator.fromProduct(product), parameter.decimals,
				parameter.currencyType, parameter.exchangeRate, parameter.salePriceGroup, parameter.enableHelixPrice,
				this.cartDetail.number);

		// Tax is applied only to soPrice, here and likewise in the plus and minus buttons.
		cartDetail.soPrice = KFTApplication.getInstance().getTaxPrice(parameter.appTax, price.soPrice,
				parameter.decimals);// 销售单价
		// 基础单价
		cartDetail.basePrice = price.basePrice;
		// Publishing the record on the SKU object lets bindRow reach it through data.
		data.cartDetail = cartDetail;

		// save memo
		memo = cartDetail.memo;
		if (listener != null) {
			listener.onMemoChanged(memo);
		}

		// curPrice is the promo soPrice when a promo exists. Otherwise, with helix pricing on and
		// a currency code that is non-empty and not "BaseCurrency", it is the product's price in
		// that currency. In every other case it is 0. Pack price labels show only when helix
		// pricing is on, there is no promo and curPrice is 0.
		double curPrice = 0;
		if (price.hasPromo) { // 判断是否有促销
			curPrice = price.soPrice;
		} else if (parameter.enableHelixPrice) {// 是否开启蚊香价
			String currentHelixPriceCode = parameter.currencyType;
			if (!StringUtils.isEmpty(currentHelixPriceCode) && !currentHelixPriceCode.equalsIgnoreCase("BaseCurrency")) {
				curPrice = priceCalculator.getCurrencyPrice(product, currentHelixPriceCode);
			}
		}

		// Both counters rise together in each row block, so they are always equal here; either one
		// being 0 means no pack row is shown.
		int spanCount = 0;
		int rCount = 0;// 需要渲染的行
		// 箱
		double ratio;
		if (parameter.enableBox && product.packingBox > 0) {
			// price
			double boxPrice;
			if (!parameter.enableHelixPrice || price.hasPromo || curPrice > 0) {
				saleNumberView.setVisibility(View.GONE);// 不显示箱价
			} else {
				// Example: boxPrice 120 with exchangeRate 0.5 gives 60 before transferPrice. The
				// label is shown only if the result is above 0.
				boxPrice = product.boxPrice * parameter.exchangeRate;
				boxPrice = KFTApplication.getInstance().transferPrice(boxPrice);
				saleNumberView.setVisibility(boxPrice > 0 ? View.VISIBLE : View.GONE);
				saleNumberView.setText(formatPrice(parameter.currency, boxPrice));// 显示 箱子价格 数据
			}

			// The ratio is the number of units per box. The spec label reads as the box label
			// followed by "[x24]" for a ratio of 24.
			ratio = parameter.transfer.getPackingSize(product, PackUnit.Box);// 每箱几个
			boxLayout.setVisibility(View.VISIBLE);
			rCount++;
			spanCount++;
			quantityView.setText(parameter.specMap.get(PackUnit.Box.getLabel()) + "[x"
					+ NumericFormat.formatDouble(ratio) + "]");
			bindRow(PackUnit.Box, boxLayout, data.cartDetail.boxNumber, ratio, data);// 进入 bindRow 规格右边的加减
		} else {
			saleNumberView.setVisibility(View.GONE);
		}

		if (parameter.enableBigBag && product.packingBigBag > 0) {
			rCount++;
			spanCount++;
			// price
			double bigBagPrice;
			if (!parameter.enableHelixPrice || price.hasPromo || curPrice > 0) {
				titleView.setVisibility(View.GONE);
			} else {
				bigBagPrice = product.bigBagPrice * parameter.exchangeRate;
				bigBagPrice = KFTApplication.getInstance().transferPrice(bigBagPrice);
				titleView.setVisibility(bigBagPrice > 0 ? View.VISIBLE : View.GONE);
				titleView.setText(formatPrice(parameter.currency, bigBagPrice));
			}

			ratio = parameter.transfer.getPackingSize(product, PackUnit.BigBag);
			bigBagLayout.setVisibility(View.VISIBLE);
			stockTipView.setText(parameter.specMap.get(PackUnit.BigBag.getLabel()) + "[x"
					+ NumericFormat.formatDouble(ratio) + "]");
			bindRow(PackUnit.BigBag, bigBagLayout, data.cartDetail.bigBagNumber, ratio, data);
		} else {
			titleView.setVisibility(View.GONE);
		}

		if (parameter.enableBag && product.packingBag > 0) {
			rCount++;
			spanCount++;
			// price
			double bagPrice;
			if (!parameter.enableHelixPrice || price.hasPromo || curPrice > 0) {
				productNumberView.setVisibility(View.GONE);
			} else {
				bagPrice = product.bagPrice * parameter.exchangeRate;
				bagPrice = KFTApplication.getInstance().transferPrice(bagPrice);
				productNumberView.setVisibility(bagPrice > 0 ? View.VISIBLE : View.GONE);
				productNumberView.setText(formatPrice(parameter.currency, bagPrice));
			}

			ratio = parameter.transfer.getPackingSize(product, PackUnit.Bag);
			bagLayout.setVisibility(View.VISIBLE);
			totalPriceView.setText(parameter.specMap.get(PackUnit.Bag.getLabel()) + "[x"
					+ NumericFormat.formatDouble(ratio) + "]");
			bindRow(PackUnit.Bag, bagLayout, data.cartDetail.bagNumber, ratio, data);
		} else {
			productNumberView.setVisibility(View.GONE);
		}

		// handle unit
		if (parameter.enableUnit || spanCount == 0) {
			// price
			if (!parameter.enableHelixPrice || price.hasPromo || curPrice > 0) {
				specView.setVisibility(View.GONE);
			} else {
				double unitPrice = product.unitPrice * parameter.exchangeRate;
				unitPrice = KFTApplication.getInstance().transferPrice(unitPrice);
				specView.setText(formatPrice(parameter.currency, unitPrice));

				// The unit price is hidden unless at least one pack price label is visible, so it
				// appears only next to other pack prices.
				if (saleNumberView.getVisibility() == View.GONE && titleView.getVisibility() == View.GONE
						&& productNumberView.getVisibility() == View.GONE) {
					specView.setVisibility(View.GONE);
				} else {
					specView.setVisibility(View.VISIBLE);
				}
			}

			unitLayout.setVisibility(View.VISIBLE);
			maskView.setText(parameter.specMap.get(PackUnit.Unit.getLabel()) + "[x1]");
			// With pack rows present, the unit row starts from its own unitNumber. When it is the
			// only row, the total is first copied into unitNumber, so that row's count matches the
			// total.
			if (rCount > 0) {
				bindRow(PackUnit.Unit, unitLayout, data.cartDetail.unitNumber, 1, data);
			} else {
				// 只有单位一行时，单位数量即总数量
				data.cartDetail.unitNumber = data.cartDetail.number;
				bindRow(PackUnit.Unit, unitLayout, data.cartDetail.number, 1, data);
			}
		} else {
			specView.setVisibility(View.GONE);
		}
		// Reports the tab index and the total in units once binding finishes.
		if (listener != null) {
			listener.onNumberChanged(this.getArguments().getInt("tab"), this.cartDetail.number);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The rows share the same child ids, so each child is looked up inside its own row layout.
		View root = inflater.inflate(R.layout.frag_sku, container, false);
		boxLayout = (RelativeLayout) root.findViewById(R.id.rl_box_number);
		bigBagLayout = (RelativeLayout) root.findViewById(R.id.rl_big_bag_number);
		bagLayout = (RelativeLayout) root.findViewById(R.id.rl_bag_number);
		unitLayout = (RelativeLayout) root.findViewById(R.id.rl_unit_number);
		boxNumberView = (TextView) boxLayout.findViewById(R.id.tv_number);
		bigBagNumberView = (TextView) bigBagLayout.findViewById(R.id.tv_number);
		bottomBar = (TextView) bagLayout.findViewById(R.id.tv_number);
		unitPriceView = (TextView) unitLayout.findViewById(R.id.tv_number);
		quantityView = (TextView) boxLayout.findViewById(R.id.tv_spec);
		stockTipView = (TextView) bigBagLayout.findViewById(R.id.tv_spec);
		totalPriceView = (TextView) bagLayout.findViewById(R.id.tv_spec);
		maskView = (TextView) unitLayout.findViewById(R.id.tv_spec);
		saleNumberView = (TextView) boxLayout.findViewById(R.id.tv_price);
		titleView = (TextView) bigBagLayout.findViewById(R.id.tv_price);
		productNumberView = (TextView) bagLayout.findViewById(R.id.tv_price);
		specView = (TextView) unitLayout.findViewById(R.id.tv_price);

		// All rows start hidden, and bindSku reveals only the ones that qualify.
		boxLayout.setVisibility(View.GONE);
		bigBagLayout.setVisibility(View.GONE);
		bagLayout.setVisibility(View.GONE);
		unitLayout.setVisibility(View.GONE);
		// stock is not set on this path; only setSku assigns it.
		SkuSale sku = (SkuSale) getArguments().getSerializable("sku");
		bindSku(sku);// 显示
		return root;
	}

	/**
	 * The listener receives only the total, in sumNumber. The broadcast is sent whether or not a
	 * listener is set.
	 */
	public void refreshSummary(CartDetail cartDetail) {
		if (listener != null) { // 通知父页面 汇总数量
			ProSkuTotal total = new ProSkuTotal();
			total.sumNumber = cartDetail.number;
			listener.onSkuTotalChanged(this.getArguments().getInt("tab"), product, total);
		}
		KFTApplication.getInstance().sendBroadcast(new Intent("ptu2.action.refresh.proSumNumber"));
		// display numbers
		boxNumberView.setText(NumericFormat.formatDigitToStr(cartDetail.boxNumber));
		bigBagNumberView.setText(NumericFormat.formatDigitToStr(cartDetail.bigBagNumber));
		bottomBar.setText(NumericFormat.formatDigitToStr(cartDetail.bagNumber));
		unitPriceView.setText(NumericFormat.formatDigitToStr(cartDetail.unitNumber));

		// INVISIBLE rather than GONE hides a zero count while keeping the row's layout in place.
		boxNumberView.setVisibility(cartDetail.boxNumber > 0 ? View.VISIBLE : View.INVISIBLE);
		bigBagNumberView.setVisibility(cartDetail.bigBagNumber > 0 ? View.VISIBLE : View.INVISIBLE);
		bottomBar.setVisibility(cartDetail.bagNumber > 0 ? View.VISIBLE : View.INVISIBLE);
		unitPriceView.setVisibility(cartDetail.unitNumber > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Stock is stored before rebinding so the plus check and a new record's sumStock use it. Any
	 * exception from either step is caught and dropped.
	 */
	public void setSku(SkuSale sku) {
		this.sku = sku;
		try {
			this.stock = sku.stock;
			this.bindSku(this.sku);// 显示
		} catch (Exception exception) {
		}
	}

	public void setListener(SwipeSkuFragment.SkuChangeListener listener) {
		this.listener = listener;
	}

	public void setAllowOverSell(boolean allowOverSell) {
		this.allowOverSell = allowOverSell;
	}

	/**
	 * Returns null until bindSku has run.
	 */
	public CartDetail getCartDetail2() {
		return this.cartDetail;
	}

	/**
	 * The position passed to each callback is the tab index from the arguments.
	 */
	public interface SkuChangeListener {
		void onNumberChanged(int position, double number);
		void onSkuTotalChanged(int position, Product product, ProSkuTotal total);
		void onMemoChanged(String memo);
	}

	/**
	 * The memo is saved only once a cart record exists; before that it is kept only in the field.
	 */
	public void setMemo(String memo) {
		this.memo = memo;
		if (this.cartDetail != null) {
			this.cartDetail.memo = memo;
			DaoHelper.getInstance().saveOrUpdateCartDetail(cartDetail);
		}
	}
}

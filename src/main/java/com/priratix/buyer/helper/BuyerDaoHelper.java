/*
 * Keeps the buyer side's local greenDAO tables in step: saved stores per user and server, the cart
 * header per store, its detail lines, and store settings. Each database method goes through
 * DaoManager's session, and most rows are keyed by the triple of server string, app user id and
 * mall store id, so writers and readers must pass the same triple. The merge and reset paths never
 * delete cart lines; they set the quantities to zero, and the readers that filter on NUMBER > 0
 * then skip those rows. changeCartCurrency ties the network to the database: it fetches repriced
 * products in batches, rewrites matching lines, deletes lines with no answer and stores new totals
 * on the cart header.
 */
package com.priratix.buyer.helper;

import android.app.Activity;
import android.database.Cursor;

import com.lorvatia.bean.CurrencyOption;
import com.lorvatia.bean.ImageInfo;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.CartSummary;
import com.lorvatia.core.utils.DateUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.dao.generate.BuyerStoreDao;
import com.brivofen.ptutu.dao.generate.CartDao;
import com.brivofen.ptutu.dao.generate.CartDetailDao;
import com.brivofen.ptutu.dao.generate.StoreSettingsDao;
import com.brivofen.ptutu.dao.helper.DaoManager;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.api.mall.buyer.bean.ReqProduct;
import com.priratix.api.mall.buyer.bean.WebShopOrderDetail;
import com.priratix.api.mall.buyer.bean.WebShopStock;
import com.priratix.api.mall.buyer.data.EProductsData;
import com.priratix.api.mall.buyer.req.ReqStore;
import com.priratix.bean.PriceInfo;
import com.priratix.buyer.bean.PriceOption;
import com.priratix.db.greendao.BuyerStore;
import com.priratix.db.greendao.StoreSettings;
import com.priratix.db.litepal.EProduct;
import com.priratix.global.ConfigManager;

import app.buyer.api.StoreService;
import app.model.enums.CurrencyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.AbstractDao;

/**
 * Shared helper with no per-instance data beyond the log tag; callers reach it through
 * getInstance.
 */
public class BuyerDaoHelper {
    private String TAG = "BuyerDaoHelper";

    /**
     * Builds the shared instance on first use; the null test is repeated inside the class lock so
     * that two threads making the first call together do not each construct one.
     */
    public static BuyerDaoHelper getInstance() {
        if (instance == null) {
            synchronized (BuyerDaoHelper.class) {
                if (instance == null) {
                    instance = new BuyerDaoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Written only by getInstance; it stays null until the first call.
     */
    public static BuyerDaoHelper instance = null;

    /**
     * 删除所有用户店铺
     */
    public void removeAllUserStore() {
        DaoManager.getInstance().getSession().getBuyerStoreDao().deleteAll();
    }

    /**
     * 删除用户店铺
     */
    public void removeUserStore(String serv, long mallStoreId, long userId) {
        List<BuyerStore> list = DaoManager.getInstance().getSession().getBuyerStoreDao().queryBuilder()
                .where(BuyerStoreDao.Properties.StoreId.eq(mallStoreId),
                        BuyerStoreDao.Properties.Server.eq(serv),
                        BuyerStoreDao.Properties.AppUserId.eq(userId)
                ).list();
        if (!ListUtils.isEmpty(list)) {
            // Each matching store first loses its cart header and cart lines through removeCart
            // (server, user, store order), and only then is the store row itself deleted.
            for (BuyerStore s : list) {
                removeCart(s.server,s.appUserId, s.storeId);
                removeUserStore(s);
            }
        }
    }

    /**
     * 删除用户店铺
     */
    public void removeUserStore(BuyerStore store) {
        DaoManager.getInstance().getSession().getBuyerStoreDao().delete(store);
    }

    /**
     * 查找当前用户店铺
     */
    public BuyerStore getUserStore(String serv, long mall_store_id, long userId) {

        // unique() throws when more than one row matches, and the catch turns that into null, so
        // callers cannot tell a duplicate from a missing store.
        try {
            return DaoManager.getInstance().getSession().getBuyerStoreDao().queryBuilder()
                    .where(BuyerStoreDao.Properties.StoreId.eq(mall_store_id),
                            BuyerStoreDao.Properties.AppUserId.eq(userId),
                            BuyerStoreDao.Properties.Server.eq(serv)).unique();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 按店铺ID和用户ID查找用户店铺
     */
    public BuyerStore getUserStore(BuyerStore store) {
        // Matches on store id and user only, not server, so the same store saved under two servers
        // makes unique() throw and this returns null.
        try {
            return DaoManager.getInstance().getSession().getBuyerStoreDao().queryBuilder()
                    .where(BuyerStoreDao.Properties.StoreId.eq(store.storeId),
                            BuyerStoreDao.Properties.AppUserId.eq(store.appUserId)).unique();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 获取店铺列表
     */
    public List<BuyerStore> getUserStores(ReqStore req) {
        // Page numbers start at 1: page 3 with limit 20 gives an offset of 40, and page 1 gives 0.
        int skip = (req.page-1) * req.limit;
        //搜索条件里店铺名称
        req.searchWord = StringUtils.isEmpty(req.searchWord) ? "" : req.searchWord;
        // The raw clause is appended to the DAO's own SELECT, whose table alias is T. The name
        // pattern and the current time are bound as parameters, so a blank search word becomes
        // '%%' and matches every name. EXPIRE_TIME is compared as text, which orders correctly
        // only while it is stored in the same yyyy-MM-dd HH:mm:ss form. Rows are ordered by most
        // recent click, then top time, then newest row.
        StringBuffer sql = new StringBuffer(" WHERE T.APP_USER_ID = ").append(req.appUserId)
                .append(" AND T.NAME LIKE ? ")
                .append(" AND T.EXPIRE_TIME >= ? ")
                .append(" ORDER BY T.LAST_CLICK_TIME DESC,T.TOP_TIME DESC,T._id DESC")
                .append(" LIMIT " + req.limit + " OFFSET " + skip);
        return DaoManager.getInstance().getSession().getBuyerStoreDao()
                .queryRawCreate(sql.toString(), new Object[]{"%" + req.searchWord + "%",
                        DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss")})
                .list();
    }

    /**
     * 更新用户店铺数据
     */
    public synchronized void saveUserStores(List<BuyerStore> stores) {
        try {
            // callInTx runs the whole loop and the save as one transaction; any exception rolls
            // all of it back and is only logged below, so either every store is written or none
            // is.
            DaoManager.getInstance().getSession().callInTx(new Callable() {
                @Override
                public Object call() throws Exception {
                    AbstractDao<BuyerStore, Long> abstractDao = DaoManager.getInstance()
                            .getSession().getBuyerStoreDao();
                    // The configured user id replaces whatever appUserId the incoming stores
                    // carry, so the lookup and the saved rows always belong to the current user.
                    long userId = ConfigManager.getInstance().getUserId();
                    // times[0] becomes each store's lastUpdateTime and times[1] its expireTime;
                    // the same pair is used for every store in the batch.
                    String[] times = KFTApplication.getInstance().getTimeAndExpire(7 * 24 * 6 * 10);
                    for (int i = 0; i < stores.size(); i++) {
                        BuyerStore store = stores.get(i);

                        store.appUserId = userId;
                        List<BuyerStore> old = abstractDao.queryBuilder()
                                .where(BuyerStoreDao.Properties.StoreId.eq(store.storeId),
                                        BuyerStoreDao.Properties.Server.eq(store.server),
                                        BuyerStoreDao.Properties.AppUserId.eq(store.appUserId))
                                .list();
                        // Copying the stored row's ID makes saveInTx update that row instead of
                        // inserting a duplicate. A blank incoming click time keeps the stored one,
                        // while topTime is always taken from the stored row, overwriting the
                        // incoming value.
                        if (!ListUtils.isEmpty(old)) {
                            store.ID = old.get(0).ID;
                            if (StringUtils.isEmpty(store.lastClickTime)) {
                                store.lastClickTime = old.get(0).lastClickTime;
                            }
                            store.topTime = old.get(0).topTime;
                        }
                        store.lastUpdateTime = times[0];
                        store.expireTime = times[1];
                        // The image is flattened into logoUrl and a JSON text column; when the
                        // image is null, both fields keep whatever the incoming store already
                        // held.
                        com.lorvatia.bean.ImageInfo image = store.image;
                        if(image != null){
                            store.logoUrl = image.url;
                            store.imageJson = Json2Bean.toJsonFromBean(image);
                        }
                    }
                    // greenDAO's save inserts entities whose key is null and updates those that
                    // have one, which is why the ID copy above matters.
                    abstractDao.saveInTx(stores);
                    return true;
                }
            });
        } catch (Exception ex) {
            Logger.e(TAG, ex.getMessage());
        }
    }

    /**
     * 更新用户店铺时间戳
     */
    public void updateUserStore(BuyerStore store) {
        // Stores that were never persisted (null or non-positive ID) are skipped without an error.
        if (store.ID != null && store.ID > 0) {
            DaoManager.getInstance().getSession().getBuyerStoreDao().update(store);
        }
    }


    ///////////////////////// cart //////////////////////////////

    /**
     * 查询当前购物车 @Param cartId
     *
     * @param cartId
     * @return
     */
    public Cart getCart(long cartId) {
        // Looks up by primary key; returns null when no cart has that ID.
        return DaoManager.getInstance().getSession().getCartDao().queryBuilder()
                .where(CartDao.Properties.ID.eq(cartId)).limit(1).unique();
    }

    /**
     * 更改购物车的币种
     *
     * @param activity
     * @param mCurrencyOption
     */
    public void changeCartCurrency(final Activity activity, CurrencyOption mCurrencyOption) {

        // Which cart to convert comes entirely from the current configuration: the server from
        // servHand(), plus the configured store and user.
        String serv = ConfigManager.getInstance().servHand();//mall
        long shopId = ConfigManager.getInstance().getStoreId();
        long userId = ConfigManager.getInstance().getUserId();

        Cart cart = getCart(serv, userId, shopId);
        if (cart != null) {
            String currencyType = mCurrencyOption.type;//change currency type

            // Lines are read with the cart's own key, and only lines with a positive quantity; an
            // empty result removes the cart and its lines and nothing is fetched.
            List<CartDetail> cartDetails = getCartDetails(cart.serv, cart.appMallStoreId, cart.appUserId);
            if (ListUtils.isEmpty(cartDetails)) {
                removeCart(serv, userId, shopId);
                return;
            }

            final Map<String, EProduct> map = new HashMap<>();
            // Batches answered with code 0; unless every batch answered, the cart is left as it is.
            final int[] answered = {0};
            StoreService storeService = new StoreService();

            // Each sublist from averageAssign becomes one product request, and the number of
            // sublists is what the answered count is checked against.
            List<List<CartDetail>> lists = com.brivofen.core.util.ListUtils.averageAssign(cartDetails, 50);
            for (List<CartDetail> carts : lists) {

                // Product ids are joined with commas and the trailing one is cut: ids 12 and 34
                // give "12,34," and then "12,34".
                String ids = "";
                for (CartDetail detail : carts) {
                    ids += detail.productId + ",";
                }
                ids = ids.substring(0, ids.lastIndexOf(","));

                ReqProduct reqProduct = new ReqProduct();
                reqProduct.storeId = shopId;
                reqProduct.currencyId = mCurrencyOption.id;//需要的币种id
                reqProduct.ids = ids;
                // The limit equals the batch size, so the response can hold every product
                // requested.
                reqProduct.limit = carts.size();//limit

                if (StringUtils.isEmpty(reqProduct.ids))
                    continue;
                storeService.getProducts(reqProduct)
                        .subscribe(new RxSubscriber<ResData<EProductsData>>(activity) {
                            @Override
                            protected void _onNext(ResData<EProductsData> data, int index) {
                                // Only responses with error code 0 count as answered. Products are
                                // keyed by sid as text, and the first product seen for a sid is
                                // kept, so a repeat in a later batch does not replace it.
                                if (data.error.code == 0) {
                                    answered[0]++;
                                    if (data.data != null && !ListUtils.isEmpty(data.data.list)) {
                                        for (EProduct po : data.data.list) {
                                            String id = "" + po.sid;
                                            if (!map.containsKey(id)) {
                                                map.put(id, po);
                                            }
                                        }
                                    }
                                }
                            }

                            // Errors are ignored here, so a failed batch simply never increments
                            // the answered count.
                            @Override
                            protected void _onError(ErrData errData) {

                            }
                        });
            }
            // A failed batch would leave its lines unpriced, and they would be deleted below.
            if (answered[0] < lists.size()) return;

            // The price option from configuration is switched to the target currency before
            // PriceHelper computes each line's prices.
            PriceOption priceOption = ConfigManager.getInstance().getPriceOption();
            priceOption.currencyType = currencyType;//change currency
            List<CartDetail> pos = new ArrayList<>();
            List<CartDetail> refund = new ArrayList<>();

            //更改购物车中的数据为新币种的价格
            //sum
            double sumTotalPrice = 0;
            double sumNumber = 0;

            PriceHelper priceHelper = new PriceHelper();
            // Each line whose product came back is repriced and kept in pos; any other line goes
            // to refund and is deleted after the update.
            for (CartDetail cm : cartDetails) {
                String prodId = "" + cm.productId;
                if (map.containsKey(prodId)) {

                    EProduct product = map.get(prodId);
                    // PriceHelper supplies the new soPrice and basePrice; the raw price tiers,
                    // packing sizes and promotion fields are copied straight from the product.
                    PriceInfo priceInfo = priceHelper.getPriceInfo(product, priceOption);

                    cm.packingBag = product.packingBag;
                    cm.packingBigBag = product.packingBigBag;
                    cm.packingBox = product.packingBox;
                    cm.unitPrice = product.price1;
                    cm.bagPrice = product.price2;
                    cm.bigBagPrice = product.price3;
                    cm.boxPrice = product.price4;
                    cm.promoPrice = product.promoPrice;
                    cm.promoStartDate = product.promoStartDate;
                    cm.promoEndDate = product.promoEndDate;

                    // The product's soPrice is also stored as secondPrice or thirdPrice when the
                    // target matches one of those labels; for any other currency type neither
                    // field is touched.
                    if (currencyType.equalsIgnoreCase(CurrencyType.SecondCurrency.getLabel())) {
                        cm.secondPrice = product.soPrice;
                    } else if (currencyType.equalsIgnoreCase(CurrencyType.ThirdCurrency.getLabel())) {
                        cm.thirdPrice = product.soPrice;
                    }

                    cm.currencyType = currencyType;
                    cm.soPrice = priceInfo.soPrice;//更新价钱
                    cm.basePrice = priceInfo.basePrice;
                    // The line total is the new unit price times quantity, rounded to the
                    // currency's decimals: soPrice 2.5, number 4 and 2 decimals give 10.00. The
                    // cart sums add these rounded totals.
                    cm.totalPrice = NumericFormat.formatDigit(cm.soPrice * cm.number, mCurrencyOption.decimals);
                    //算总价
                    sumNumber += cm.number;
                    sumTotalPrice += cm.totalPrice;

                    pos.add(cm);
                } else {
                    refund.add(cm);
                }
            }

            // Kept lines are updated in one transaction and unanswered ones deleted in another, so
            // a failure between the two leaves the kept lines repriced while the stale ones
            // remain.
            DaoManager.getInstance().getSession().getCartDetailDao().updateInTx(pos);
            if (refund.size() > 0)
                DaoManager.getInstance().getSession().getCartDetailDao().deleteInTx(refund);

            //保存到直接当前的bean里
            cart.total = pos.size();//更新总数
            cart.sumTotalPrice = sumTotalPrice;//总价
            cart.sumNumber = sumNumber;//总数

            // The header's currency fields are copied from the option so they agree with the
            // repriced lines.
            cart.currencyId = mCurrencyOption.id;
            cart.currencyCode = mCurrencyOption.code;
            cart.currencyName = mCurrencyOption.name;
            cart.currencyType = mCurrencyOption.type;
            cart.currencyDecimals = mCurrencyOption.decimals;

            //更新购物车表格的总价等等数据
            DaoManager.getInstance().getSession().getCartDao().update(cart);
        }
    }

    /**
     * 通过产品ID ,克重 ，尺寸查找 购物车数据 是否存在并返回
     *
     * @param mall_store_id
     * @param userId
     * @param pdId
     * @param color
     * @param szie
     * @return
     */

    public CartDetail getCartDetail(long mall_store_id, long userId, long pdId, String color, String szie) {
        // The server comes from ConfigManager.serv(), not from a parameter. Null or empty color
        // and size are compared as "", and with the rows sorted by quantity descending, limit(1)
        // returns the line with the largest quantity. Any exception returns null, the same as no
        // match.
        try {
            ///////////////////////////////////////// cart item //////////////////////////////////////////
            String serv = ConfigManager.getInstance().serv();
            color = StringUtils.isEmpty(color) ? "" : color;
            szie = StringUtils.isEmpty(szie) ? "" : szie;

            return DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                    .where(CartDetailDao.Properties.AppUserId.eq(userId),
                            CartDetailDao.Properties.AppMallStoreId.eq(mall_store_id),
                            CartDetailDao.Properties.ProductId.eq(pdId),
                            CartDetailDao.Properties.Serv.eq(serv),
                            CartDetailDao.Properties.Color.eq(color),
                            CartDetailDao.Properties.Size.eq(szie)).orderDesc(CartDetailDao.Properties.Number)
                    .limit(1).unique();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 通过产品ID ,克重 ，尺寸查找 购物车数据 是否存在并返回一个集合
     *
     * @param mall_store_id
     * @param userId
     * @param pdId
     * @param color
     * @param szie
     * @return
     */

    public List<CartDetail> getCartDetail(String serv, long mall_store_id, long userId, long pdId,
                                          String color, String szie) {
        // Same key as above, but the server is passed in and every matching row is returned,
        // largest quantity first. There is no quantity filter, so rows already reset to zero are
        // included; an exception returns null.
        try {
            ///////////////////////////////////////// cart item //////////////////////////////////////////
            color = StringUtils.isEmpty(color) ? "" : color;
            szie = StringUtils.isEmpty(szie) ? "" : szie;

            return DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                    .where(CartDetailDao.Properties.AppUserId.eq(userId),
                            CartDetailDao.Properties.AppMallStoreId.eq(mall_store_id),
                            CartDetailDao.Properties.Serv.eq(serv),
                            CartDetailDao.Properties.ProductId.eq(pdId),
                            CartDetailDao.Properties.Color.eq(color),
                            CartDetailDao.Properties.Size.eq(szie)).orderDesc(CartDetailDao.Properties.Number)
                    .list();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 删除购物车
     *
     * @param mall_store_id
     * @param userId
     */
    public void removeCart(String serv, long userId, long mall_store_id) {

        ///////////////////////////////////////// cart //////////////////////////////////////////
        DaoManager.getInstance().getSession().getCartDao().queryBuilder()
                .where(CartDao.Properties.AppMallStoreId.eq(mall_store_id),
                        CartDao.Properties.AppUserId.eq(userId),
                        CartDao.Properties.Serv.eq(serv))
                .buildDelete().executeDeleteWithoutDetachingEntities();

        ///////////////////////////////////////// cart item //////////////////////////////////////////
        DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                .where(CartDetailDao.Properties.AppMallStoreId.eq(mall_store_id),
                        CartDetailDao.Properties.AppUserId.eq(userId),
                        CartDetailDao.Properties.Serv.eq(serv))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 获取一个购物车的总览数据
     *
     * @param serv
     * @param mall_store_id
     * @param userId
     * @return
     */
    public CartSummary getCartSummary(String serv, long mall_store_id, long userId) {
        // One aggregate row over the lines with positive quantity. CURRENCY_TYPE is not
        // aggregated, so it comes from one of those rows. Lines of 3 at 2.0 and 1 at 5.0 give
        // sumNumber 4, totalPrice 11.0 and count 2. Weight and volume multiply each packing count
        // by its own per-pack value. Any failure returns the summary as newly constructed.
        CartSummary cartSummary = new CartSummary();
        try {
            String sql = "select " +
                    "sum(NUMBER) as sumNumber," +
                    "sum(number*SO_PRICE) as totalPrice," +
                    "count(*) as count," +
                    "CURRENCY_TYPE ," +

                    "sum(BOX_NUMBER) as sumBoxNumber," +
                    "sum(BIG_BAG_NUMBER) as sumBigBagNumber," +
                    "sum(BAG_NUMBER) as sumBagNumber," +
                    "sum(UNIT_NUMBER) as sumUnitNumber," +
                    "sum(BOX_NUMBER*BOX_WEIGHT+BIG_BAG_NUMBER*BIG_BAG_WEIGHT+BAG_NUMBER*BAG_WEIGHT+UNIT_NUMBER*UNIT_WEIGHT) as sumUnitWeight," +
                    "sum(BOX_NUMBER*BOX_VOLUME+BIG_BAG_NUMBER*BIG_BAG_VOLUME+BAG_NUMBER*BAG_VOLUME+UNIT_NUMBER*UNIT_VOLUME) as sumUnitVolume" +
                    " from CART_DETAIL" +
                    " where APP_MALL_STORE_ID=" + mall_store_id + " and APP_USER_ID=" + userId +
                    " and SERV=? and NUMBER > 0 ";
            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, new String[]{serv});
            try {
                // Columns are read by position in the select list, so inserting a column in the
                // middle of the SQL shifts every index after it.
                if (cursor != null && cursor.moveToFirst()) {
                    cartSummary.sumNumber = cursor.getDouble(0);//numbers
                    cartSummary.sumTotalPrice = cursor.getDouble(1);//total price
                    cartSummary.total = cursor.getInt(2);//total
                    cartSummary.currencyType = cursor.getString(3); //currency type
                    //add packing numbers
                    cartSummary.sumBoxNumber = cursor.getDouble(4);//box number
                    cartSummary.sumBigBagNumber = cursor.getDouble(5);//big bag number
                    cartSummary.sumBagNumber = cursor.getDouble(6);//bag number
                    cartSummary.sumUnitNumber = cursor.getDouble(7);//unit number
                    cartSummary.sumUnitWeight = cursor.getDouble(8);//weight
                    cartSummary.sumUnitVolume = cursor.getDouble(9);//unit volume
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } catch (Exception ex) {

        }
        return cartSummary;
    }

    /**
     * 保存购物车
     *
     * @param cart
     * @param isUpload 是否是上传服务器后的返回数据
     */
    public void insertOrReplace(Cart cart, boolean isUpload) {
        // now
        String time = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        // lastUpdateTime is always stamped; an upload result also gets the same time as uploadTime
        // and is marked as synced, a flag that setIsSyncDetails clears again.
        cart.lastUpdateTime = time;
        if (isUpload) {
            cart.uploadTime = time;
            cart.isSyncDetails = true;
        }
        DaoManager.getInstance().getSession().getCartDao().insertOrReplace(cart);
    }

    //保存或者更新购物车
    public void insertOrReplace(Cart cart) {
        // Plain local save: lastUpdateTime is refreshed, while the upload time and sync flag stay
        // as they are.
        insertOrReplace(cart, false);
    }

    /**
     * 获取订单详细信息
     *
     * @param serv          KFTServ
     * @param appMallStoreId store id
     * @param appUserId     AppUserId
     * @return CartDetail list
     */
    public List<CartDetail> getCartDetails(String serv, long appMallStoreId, long appUserId) {
        // Newest lines first (by ID descending), counting only lines with a positive quantity.
        return DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                .where(CartDetailDao.Properties.AppUserId.eq(appUserId),
                        CartDetailDao.Properties.AppMallStoreId.eq(appMallStoreId),
                        CartDetailDao.Properties.Serv.eq(serv),
                        CartDetailDao.Properties.Number.gt(0))
                .orderDesc(CartDetailDao.Properties.ID).list();
    }


    /**
     * 获取订单详细信息的总数
     *
     * @param serv          KFTServ
     * @param appUserId     AppUserId
     * @param appMallStoreId store id
     * @return count
     */
    public long getCartDetailsCount(String serv, long appMallStoreId, long appUserId) {
        // Counts the same set of lines that getCartDetails returns.
        return DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                .where(CartDetailDao.Properties.AppMallStoreId.eq(appMallStoreId),
                        CartDetailDao.Properties.AppUserId.eq(appUserId),
                        CartDetailDao.Properties.Serv.eq(serv),
                        CartDetailDao.Properties.Number.gt(0))
                .count()
                ;
    }

    /**
     * 获取非webshop商品的订单详细信息的总数
     *
     * @param serv          KFTServ
     * @param appMallStoreId store id
     * @param appUserId     AppUserId
     * @return count
     */
    public long getCartDetailsCount2(String serv, long appMallStoreId, long appUserId) {
        // Counts only the positive lines flagged NotInAppShop; promptLatestStock sets that flag
        // and clearCartDetailsCount2 deletes the flagged lines.
        return DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                .where(CartDetailDao.Properties.AppMallStoreId.eq(appMallStoreId),
                        CartDetailDao.Properties.AppUserId.eq(appUserId),
                        CartDetailDao.Properties.Serv.eq(serv),
                        CartDetailDao.Properties.Number.gt(0),
                        CartDetailDao.Properties.NotInAppShop.eq(true))
                .count();
    }

    /**
     * 检查重复的购物车明细，合并数量或删除重复项
     *
     * @param refund true 合并重复明细的数量，false 只保留第一条
     * @param serv   KFTServ
     * @return 是否有重复的明细
     */
    public boolean checkDuplicateCartDetails(boolean refund, String serv, long appMallStoreId, long appUserId) {

        //重复的明细列表
        List<CartDetail> noExist = new ArrayList<>();
        String sql = "";
        try {
            // Groups the positive lines by product, color and size and keeps the groups with more
            // than one row; each group comes back as a bare CartDetail holding only that key.
            sql = "select product_Id,color,size from CART_DETAIL where APP_MALL_STORE_ID=" + appMallStoreId +
                    " and APP_USER_ID=" + appUserId + " and SERV= ? and number > 0 group by product_Id,color,size having count(*)>1";

            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, new String[]{serv});
            try {
                while (cursor.moveToNext()) {
                    CartDetail cartDetail = new CartDetail();
                    cartDetail.productId = cursor.getLong(0);
                    cartDetail.color = cursor.getString(1);
                    cartDetail.size = cursor.getString(2);
                    noExist.add(cartDetail);
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } catch (Exception ex) {

        }

        if (noExist.size() > 0) {
            CartDetail tempCart = null;
            // For each duplicated key the full row set is reloaded, largest quantity first, and
            // that set can also include rows already reset to zero.
            for (int i = 0; i < noExist.size(); i++) {
                CartDetail dt = noExist.get(i);
                //有重复的add到购物车里，合并数量
                List<CartDetail> list = getCartDetail(serv, appMallStoreId, appUserId,
                        dt.productId, dt.color, dt.size);
                int cnt = list.size();
                for (int j = 0; j < cnt; j++) {
                    CartDetail sn = list.get(j);
                    //合并重复的列表数量
                    if (refund) {
                        //第一index = 0加上下边的number数量
                        if (j == 0) {
                            tempCart = sn;
                        } else {
                            tempCart.number += sn.number;
                            tempCart.unitNumber += sn.unitNumber;
                            tempCart.bagNumber += sn.bagNumber;
                            tempCart.bigBagNumber += sn.bigBagNumber;
                            tempCart.boxNumber += sn.boxNumber;
                            //删除 然后重新设置 为0
                            removeCartDetailByReset(sn);
                            //保存数量
                            if (j == cnt - 1) {
                                DaoManager.getInstance().getSession().getCartDetailDao().insertOrReplace(tempCart);
                            }
                        }
                    } else {
                        // Without refund, the first row is kept as it is and the later rows are
                        // zeroed, so their quantities are dropped.
                        if (j > 0) {
                            removeCartDetailByReset(list.get(j));
                        }
                    }
                }
            }
            // True whenever any duplicated key was found, whatever the merge did.
            return true;
        } else
            return false;
    }

    /**
     * 设置详细的购物车为删除（数量重置为0）
     *
     * @param cm
     */
    public synchronized void removeCartDetailByReset(CartDetail cm) {
        // The row is written back with all five counts at zero rather than deleted, so it drops
        // out of every reader that filters on NUMBER > 0. Color and size are normalized before
        // makeSku so the sku is built from the same "" values the lookups use; failures are only
        // logged.
        try {
            cm.unitNumber = 0;
            cm.boxNumber = 0;
            cm.bigBagNumber = 0;
            cm.bagNumber = 0;
            cm.number = 0;
            cm.color = StringUtils.isEmpty(cm.color) ? "" : cm.color;
            cm.size = StringUtils.isEmpty(cm.size) ? "" : cm.size;

            // after sku again
            cm.makeSku();
            DaoManager.getInstance().getSession().getCartDetailDao().insertOrReplace(cm);
        } catch (Exception ex) {
            Logger.e(TAG, ex.getMessage());
        }
    }

    /**
     * 删除购物车明细
     *
     * @param ID
     */
    public void removeCartDetail(long ID) {
        ///////////////////////////////////////// delete //////////////////////////////////////////
        DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                .where(CartDetailDao.Properties.ID.eq(ID))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 获取报个购物车明细 不做任何处理
     *
     * @param serv
     * @param mall_store_id
     * @param userId
     * @return
     */
    public List<CartDetail> getCartDetailsReport(String serv, long mall_store_id, long userId) {
        ///////////////////////////////////////// cart item //////////////////////////////////////////
        return DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                .where(CartDetailDao.Properties.AppUserId.eq(userId),
                        CartDetailDao.Properties.AppMallStoreId.eq(mall_store_id),
                        CartDetailDao.Properties.Serv.eq(serv),
                        CartDetailDao.Properties.Number.gt(0))
                .list();
    }

    /**
     * 保存或更新商品信息
     *
     * @param serv
     * @param cm
     */
    public synchronized void saveOrUpdateCartDetail(String serv, CartDetail cm) {
        // The passed server replaces the line's own. Color and size are normalized before makeSku,
        // and makeSku and qty both run before the row is written with insertOrReplace.
        try {
            cm.serv = serv;
            cm.color = StringUtils.isEmpty(cm.color) ? "" : cm.color;
            cm.size = StringUtils.isEmpty(cm.size) ? "" : cm.size;

            cm.makeSku();
            cm.qty();
            //保存数据
            DaoManager.getInstance().getSession().getCartDetailDao().insertOrReplace(cm);

        } catch (Exception ex) {
            Logger.e(TAG, ex.getMessage());
        }
    }

    /**
     * 检测是否有库存更新 状态 和库存数量
     *
     * @param serv
     * @param mall_store_id
     * @param userId
     */
    public void promptLatestStock(String serv, long userId, long mall_store_id, List<WebShopStock> web_shopStock) {
        // Each line is updated on its own, with no enclosing transaction.
        AbstractDao<CartDetail, Long> abstractDao = DaoManager.getInstance().getSession().getCartDetailDao();
        //循环列表检测 库存
        for (WebShopStock stock : web_shopStock) {
            //检测是否有库存信息
            if (stock.inWebshop) {
                // A stock entry in the web shop updates sumStock only on the positive lines with
                // the same product, color and size.
                List<CartDetail> cart = abstractDao.queryBuilder()
                        .where(CartDetailDao.Properties.AppUserId.eq(userId),
                                CartDetailDao.Properties.AppMallStoreId.eq(mall_store_id),
                                CartDetailDao.Properties.Serv.eq(serv),
                                CartDetailDao.Properties.ProductId.eq(stock.productId),
                                CartDetailDao.Properties.Color.eq(stock.color),
                                CartDetailDao.Properties.Size.eq(stock.size),
                                CartDetailDao.Properties.Number.gt(0)
                        ).list();
                if (!ListUtils.isEmpty(cart)) {
                    for (CartDetail cm : cart) {
                        cm.sumStock = stock.stock;
                        //update
                        abstractDao.update(cm);
                    }
                }
            } else {
                // A stock entry not in the web shop flags every positive line of that product as
                // NotInAppShop, whatever its color or size.
                List<CartDetail> cart = abstractDao.queryBuilder()
                        .where(CartDetailDao.Properties.AppUserId.eq(userId),
                                CartDetailDao.Properties.AppMallStoreId.eq(mall_store_id),
                                CartDetailDao.Properties.Serv.eq(serv),
                                CartDetailDao.Properties.ProductId.eq(stock.productId),
                                CartDetailDao.Properties.Number.gt(0)
                        ).list();
                if (!ListUtils.isEmpty(cart)) {
                    for (CartDetail cm : cart) {
                        if (!stock.inWebshop)
                            cm.NotInAppShop = true;

                        //update
                        abstractDao.update(cm);
                    }
                }
            }
        }
    }

    /**
     * 新增订单购物车列表
     *
     * @param serv
     * @param appUserId
     * @param appMallStoreId
     * @param order_items
     * @return
     */
    public boolean newCartDetails(String serv, long appUserId, long appMallStoreId, List<WebShopOrderDetail> order_items) {
        // Lines are built from the order items and appended without looking for existing lines
        // with the same key, so repeats can arise, which checkDuplicateCartDetails can later
        // merge. The result is always true, and currencyType is left empty.
        List<CartDetail> mCartDetails = new ArrayList<>();
        for (int i = 0, size = order_items.size(); i < size; i++) {
            CartDetail cartDetail = new CartDetail();
            WebShopOrderDetail ml = order_items.get(i);

            cartDetail.serv = serv;
            cartDetail.appUserId = appUserId;
            cartDetail.appMallStoreId = appMallStoreId;

            //////////////////  GENERAL INFO @link CartDetail
            cartDetail.currencyType = "";
            cartDetail.productId = ml.productId;
            cartDetail.color = ml.color;
            cartDetail.size = ml.size;
            cartDetail.basePrice = ml.basePrice;
            cartDetail.soPrice = ml.soPrice;
            cartDetail.number = ml.totalNumber;
            //pcs
            cartDetail.boxNumber = ml.boxNumber;
            cartDetail.bigBagNumber = ml.bigBagNumber;
            cartDetail.bagNumber = ml.bagNumber;
            cartDetail.unitNumber = ml.unitNumber;
            cartDetail.memo = ml.memo;
            cartDetail.title1 = cartDetail.title1 = ml.title1;
            cartDetail.title2 = ml.title2;
            cartDetail.title3 = ml.title3;
            ///////////################ PRODUCT
            cartDetail.productNumber = ml.productNumber;

            ////// packing
            cartDetail.packingBox = ml.packingBox;
            cartDetail.packingBigBag = ml.packingBigBag;
            cartDetail.packingBag = ml.packingBag;

            cartDetail.sumStock = ml.totalStock;
            //////
            cartDetail.secondPrice = ml.price5;
            cartDetail.thirdPrice = ml.price6;
            // price1 to price4 map to unit, bag, big bag and box, the same order
            // changeCartCurrency uses; price5 and price6 above fill the second and third currency
            // prices.
            cartDetail.boxPrice = ml.price4;
            cartDetail.bigBagPrice = ml.price3;
            cartDetail.bagPrice = ml.price2;
            cartDetail.unitPrice = ml.price1;
            cartDetail.promoPrice = ml.promoPrice;
            cartDetail.promoStartDate = ml.promoStartDate;
            cartDetail.promoEndDate = ml.promoEndDate;
            //weight
            cartDetail.unitWeight = ml.unitWeight;
            cartDetail.unitVolume = ml.unitVolume;

            //////
            ImageInfo image = ml.image;
            // Without an image, both URL fields stay unset.
            if (image != null) {
                cartDetail.thumbnailStaticUrl = image.thumbnail;
                cartDetail.staticUrl = image.url;
            }
            mCartDetails.add(cartDetail);
        }

        // Every new line is inserted in one transaction.
        DaoManager.getInstance().getSession().getCartDetailDao().saveInTx(mCartDetails);
        return true;

    }

    /**
     * 设置价格给直接到购货车
     *
     * @param serv
     * @param mall_store_id
     * @param userId
     * @param pdId
     * @param soPrice
     * @param basePrice
     */
    public void setHelixPriceToCart(String serv, long mall_store_id, long userId, long pdId, double soPrice, double basePrice) {

        /////////////////////////////// CART DETAIL /////////////////////////////
        AbstractDao<CartDetail, Long> cartDetailDao1 = DaoManager.getInstance().getSession().getCartDetailDao();

        // The ids are written into the SQL text, while the server is bound as a parameter.
        String query = " APP_USER_ID=" + userId +
                " and APP_MALL_STORE_ID=" + mall_store_id +
                " and PRODUCT_ID=" + pdId + " and SERV =?";
        // SET 中的表达式使用更新前的值，所以总价直接用新单价计算
        cartDetailDao1.getDatabase().execSQL("update CART_DETAIL" +
                " set BASE_PRICE=" + basePrice + ",SO_PRICE=" + soPrice + ",TOTAL_PRICE=" + soPrice + "*NUMBER" +
                " where " + query, new Object[]{serv});
        // The raw UPDATE bypasses greenDAO, so cached CartDetail entities would keep the old
        // prices; detachAll clears them so that later loads read the new values.
        cartDetailDao1.detachAll();
    }

    /**
     * sync info report
     *
     * @param cart
     */
    public void setIsSyncDetails(Cart cart) {
        // Clears the sync flag that an upload save sets, and stamps the update time so the cart
        // counts as changed locally.
        cart.isSyncDetails = false;
        cart.lastUpdateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        DaoManager.getInstance().getSession().getCartDao().insertOrReplace(cart);
    }

    /**
     * 查询当前购物车
     *
     * @param serv
     * @param userId
     * @param mall_store_id
     * @return
     */
    public Cart getCart(String serv, long userId, long mall_store_id) {
        // limit(1) keeps unique() from throwing when several headers share the key; it returns
        // null when there is none.
        Cart cart = DaoManager.getInstance().getSession().getCartDao().queryBuilder()
                .where(CartDao.Properties.AppUserId.eq(userId),
                        CartDao.Properties.AppMallStoreId.eq(mall_store_id),
                        CartDao.Properties.Serv.eq(serv)).limit(1).unique();
        return cart;
    }

    /**
     * 查询店铺的商城设置
     *
     * @param serv
     * @param userId
     * @param mall_store_id
     * @return
     */
    public StoreSettings getStoreSettings(String serv, long userId, long mall_store_id) {
        try {
            // Looks up settings by server, user and store; any exception, including a failing
            // query, returns null.
            return DaoManager.getInstance().getSession().getStoreSettingsDao().queryBuilder()
                    .where(StoreSettingsDao.Properties.Server.eq(serv),
                            StoreSettingsDao.Properties.AppUserId.eq(userId),
                            StoreSettingsDao.Properties.StoreId.eq(mall_store_id))
                    .limit(1).unique();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 删除店铺设置
     *
     * @param t
     */
    @SuppressWarnings("rawtypes")
    public void delete(StoreSettings t) {
        // Deletes the given settings row.
        DaoManager.getInstance().getSession().getStoreSettingsDao().delete(t);
    }

    /**
     * 保存或更新店铺设置
     *
     * @param t
     */
    public void saveStoreSettings(StoreSettings t) {
        // insertOrReplace either adds the row or overwrites the row with the same key.
        DaoManager.getInstance().getSession().getStoreSettingsDao().insertOrReplace(t);
    }

    /**
     * 保存或更新店铺设置
     *
     * @param t
     */
    @SuppressWarnings("rawtypes")
    public void insertOrReplace(StoreSettings t) {
        // Same effect as saveStoreSettings.
        DaoManager.getInstance().getSession().getStoreSettingsDao().insertOrReplace(t);
    }

    //清除非webshop商品的购物车数据
    public void clearCartDetailsCount2(String serv, long appMallStoreId, long appUserId) {
        // Deletes exactly the lines that getCartDetailsCount2 counts.
        DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                .where(CartDetailDao.Properties.AppMallStoreId.eq(appMallStoreId),
                        CartDetailDao.Properties.AppUserId.eq(appUserId),
                        CartDetailDao.Properties.Serv.eq(serv),
                        CartDetailDao.Properties.Number.gt(0),
                        CartDetailDao.Properties.NotInAppShop.eq(true))
                .buildDelete().executeDeleteWithoutDetachingEntities();

    }
    /**
     * 获取一个购物车中某个商品的总览数据
     *
     * @param serv
     * @param mall_store_id
     * @param userId
     * @param productId
     * @return
     */
    public CartSummary getSummary(String serv, long mall_store_id, long userId, long productId) {
        // The same aggregate as getCartSummary, limited to one product, so its column positions
        // must stay in step with the reads below.
        CartSummary cartSummary = new CartSummary();
        try {
            String sql = "select " +
                    "sum(NUMBER) as sumNumber," +
                    "sum(number*SO_PRICE) as totalPrice," +
                    "count(*) as count," +
                    "CURRENCY_TYPE ," +

                    "sum(BOX_NUMBER) as sumBoxNumber," +
                    "sum(BIG_BAG_NUMBER) as sumBigBagNumber," +
                    "sum(BAG_NUMBER) as sumBagNumber," +
                    "sum(UNIT_NUMBER) as sumUnitNumber," +
                    "sum(BOX_NUMBER*BOX_WEIGHT+BIG_BAG_NUMBER*BIG_BAG_WEIGHT+BAG_NUMBER*BAG_WEIGHT+UNIT_NUMBER*UNIT_WEIGHT) as sumUnitWeight," +
                    "sum(BOX_NUMBER*BOX_VOLUME+BIG_BAG_NUMBER*BIG_BAG_VOLUME+BAG_NUMBER*BAG_VOLUME+UNIT_NUMBER*UNIT_VOLUME) as sumUnitVolume" +
                    " from CART_DETAIL" +
                    " where APP_MALL_STORE_ID=" + mall_store_id + " and APP_USER_ID=" + userId +
                    " and PRODUCT_ID="+productId+" and SERV = ? and NUMBER > 0 ";
            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, new String[]{serv});
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    cartSummary.sumNumber = cursor.getDouble(0);//numbers
                    cartSummary.sumTotalPrice = cursor.getDouble(1);//total price
                    cartSummary.total = cursor.getInt(2);//total
                    cartSummary.currencyType = cursor.getString(3); //currency type
                    cartSummary.sumBoxNumber = cursor.getDouble(4);//box number
                    cartSummary.sumBigBagNumber = cursor.getDouble(5);//big bag number
                    cartSummary.sumBagNumber = cursor.getDouble(6);//bag number
                    cartSummary.sumUnitNumber = cursor.getDouble(7);//unit number
                    cartSummary.sumUnitWeight = cursor.getDouble(8);//weight
                    cartSummary.sumUnitVolume = cursor.getDouble(9);//unit volume
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } catch (Exception ex) {

        }
        return cartSummary;
    }

}

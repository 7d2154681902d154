/*
 * Gives the app one shared entry point to its greenDAO session for merchant settings, handy memos,
 * mall store settings, shopping carts and store favourites. Each method fetches the session from
 * DaoManager on every call, so apart from the singleton itself the class keeps no shared state.
 * Cart rows are split by the server key from ConfigManager, and rows whose Number is 0 are treated
 * as removed by the local, count, summary and duplicate queries. Several writers run inside
 * callInTx and first look up an existing row, so that saveInTx updates that row instead of
 * inserting a copy. Raw SQL updates are followed by detachAll so that cached entities do not hide
 * the new values.
 */
package com.brivofen.ptutu.dao;

import android.database.Cursor;

import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.ProSkuTotal;
import com.brivofen.api.bean.SalePrice;
import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.mallStore.UserStore;
import com.brivofen.api.bean.merchant.MerchantSettings;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.CartSummary;
import com.brivofen.api.bean.order.SimpleUserOrder;
import com.brivofen.api.bean.order.UserOrderDetail;
import com.brivofen.api.bean.req.ReqUserStore;
import com.brivofen.api.bean.settings.CurrencySettings;
import com.brivofen.api.bean.store.Currency;
import com.lorvatia.core.utils.DateUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.dao.generate.AppMallStoreSettingsDao;
import com.brivofen.ptutu.dao.generate.CartDao;
import com.brivofen.ptutu.dao.generate.CartDetailDao;
import com.brivofen.ptutu.dao.generate.HandyMemoDao;
import com.brivofen.ptutu.dao.generate.MallStoreDao;
import com.brivofen.ptutu.dao.generate.MerchantSettingsDao;
import com.brivofen.ptutu.dao.generate.UserStoreDao;
import com.brivofen.ptutu.dao.helper.DaoManager;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.ptutu.global.KFTConst;
import com.priratix.bean.ProductCheckStock;
import com.priratix.global.ConfigManager;
import com.priratix.ui.common.PriceCalculator;

import app.cart.unit.StoreDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.AbstractDao;

/**
 * 数据操作
 */
public class DaoHelper {
    /**
     * Lazily created single instance shared by every caller; only getInstance assigns it.
     */
    public static DaoHelper instance;
    /**
     * Log tag passed to Logger.e by the methods that catch and log exceptions.
     */
    private String TAG = "DaoHelper";

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static DaoHelper getInstance() {
        if (instance == null) {
            synchronized (DaoHelper.class) {
                if (instance == null) {
                    instance = new DaoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the server key from ConfigManager; cart methods write it to or filter on the Serv
     * column, so carts for different servers stay apart in one database.
     */
    private String servONE() {
        return ConfigManager.getInstance().servONE();
    }

    ////////////////////////////////////////////////////////////
    //////////////////////////////////商家设置
    ///////////////////////////////////////////////////////////

    /**
     * 保存商家保存
     */
    public void insertOrReplace(MerchantSettings merchantSettings) {
        // One Calendar supplies both timestamps, and the last-update time is formatted before the
        // calendar is changed below.
        Calendar calendar = Calendar.getInstance();
        merchantSettings.setLastUpdateTime(DateUtil.date2Str(calendar, "yyyy-MM-dd HH:mm"));
        calendar.set(Calendar.DATE, 10);
        merchantSettings.setExpireTime(DateUtil.date2Str(calendar, "yyyy-MM-dd HH:mm"));
        // insertOrReplace keys on the entity's primary key, so an existing row with the same ID is
        // overwritten.
        DaoManager.getInstance().getSession().getMerchantSettingsDao().insertOrReplace(merchantSettings);
    }

    /**
     * 根据用户获取商家设置
     */
    public List<MerchantSettings> getMerchantSettings(long appUserId) {
        // Returns every settings row for the user, or an empty list when there is none.
        List<MerchantSettings> merchantSettingsList = DaoManager.getInstance().getSession().getMerchantSettingsDao().queryBuilder()
                .where(MerchantSettingsDao.Properties.AppUserId.eq(appUserId))
                .list();
        return merchantSettingsList;
    }

    /**
     * Looks up the settings for one user and URL. limit(1) keeps unique() from failing on several
     * matches, and null comes back both when nothing matches and when the query throws.
     */
    public MerchantSettings getMerchantSettings(long appUserId, String url) {
        try {
            MerchantSettings merchantSettingses = DaoManager.getInstance().getSession().getMerchantSettingsDao().queryBuilder()
                    .where(MerchantSettingsDao.Properties.AppUserId.eq(appUserId),
                            MerchantSettingsDao.Properties.Url.eq(url))
                    .limit(1)
                    .unique();
            return merchantSettingses;
        } catch (Exception e) {
            return null;
        }
    }

    public void delete(MerchantSettings merchantSettings) {
        DaoManager.getInstance().getSession().getMerchantSettingsDao().delete(merchantSettings);
    }

    ////////////////////////////////////////////////////////////
    //////////////////////////////////小小备忘录
    ///////////////////////////////////////////////////////////

    /**
     * 保存小小备忘录
     */
    public void insertOrReplace(HandyMemo handyMemo) {
        // Plain upsert by primary key; unlike saveHandyMemos it sets no store or user ID.
        DaoManager.getInstance().getSession().getHandyMemoDao().insertOrReplace(handyMemo);
    }

    /**
     * 根据Mall获取小小备忘录
     */
    public List<HandyMemo> getHandyMemos(String type, long appMallStoreId) {
        // Returns all memos of one type for a store, with no paging.
        return DaoManager.getInstance().getSession().getHandyMemoDao().queryBuilder()
                .where(HandyMemoDao.Properties.AppMallStoreId.eq(appMallStoreId),
                        HandyMemoDao.Properties.Type.eq(type))
                .list();
    }

    /**
     * Uses the same filter as above, paged: offset rows are skipped and at most limit rows are
     * returned, so offset 20 with limit 10 gives the third page of ten.
     */
    public List<HandyMemo> getHandyMemos(String type, long appMallStoreId, int offset, int limit) {
        return DaoManager.getInstance().getSession().getHandyMemoDao().queryBuilder()
                .where(HandyMemoDao.Properties.AppMallStoreId.eq(appMallStoreId),
                        HandyMemoDao.Properties.Type.eq(type))
                .offset(offset)
                .limit(limit)
                .list();
    }

    /**
     * 根据MallId 保存备忘录
     */
    public synchronized void saveHandyMemos(final long appMallStoreId, final long appUserId, final List<HandyMemo> handyMemos) {
        // Synchronized on the singleton so two saves cannot interleave their lookups and writes.
        // callInTx runs the whole batch in one transaction, and any exception rolls it back and is
        // only logged.
        try {
            DaoManager.getInstance().getSession().callInTx(
                    new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            AbstractDao dao = DaoManager.getInstance().getSession().getHandyMemoDao();
                            for (int i = 0; i < handyMemos.size(); i++) {
                                HandyMemo handyMemo = handyMemos.get(i);
                                // Store and user IDs are stamped on each memo before the lookup,
                                // so the lookup uses the caller's store ID rather than whatever
                                // the memo carried.
                                handyMemo.setAppMallStoreId(appMallStoreId);
                                handyMemo.setAppUserId(appUserId);
                                // An existing row is matched by store ID plus Sid. A memo whose
                                // Sid is already stored takes that row's ID, so saveInTx updates
                                // it instead of adding a second row.
                                HandyMemo handyMemoFind = (HandyMemo) dao.queryBuilder().where(HandyMemoDao.Properties.AppMallStoreId.eq(
                                        handyMemo.getAppMallStoreId()), HandyMemoDao.Properties.Sid.eq(handyMemo.getSid()))
                                        .limit(1).unique();
                                if (null != handyMemoFind) {
                                    handyMemo.setID(handyMemoFind.getID());
                                }
                            }
                            // saveInTx inserts memos that have no key and updates those that have
                            // one.
                            dao.saveInTx(handyMemos);
                            return Boolean.TRUE;
                        }
                    });
        } catch (Exception e) {
            Logger.e(TAG, "saveHandyMemos:" + e.getMessage());
        }
    }

    /**
     * 删除小小备忘录
     *
     * @param type           小小备忘录类型
     */
    public void deleteHandyMemos(String type, long appMallStoreId) {
        // Bulk delete in SQL; executeDeleteWithoutDetachingEntities leaves memos already loaded in
        // the session's identity scope in the cache.
        DaoManager.getInstance().getSession().getHandyMemoDao().queryBuilder()
                .where(HandyMemoDao.Properties.AppMallStoreId.eq(appMallStoreId),
                        HandyMemoDao.Properties.Type.eq(type))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    ////////////////////////////////////////////////////////////
    //////////////////////////////////捞货商城店铺设置
    ///////////////////////////////////////////////////////////

    /**
     * 保存商城的设置
     */
    public void insertOrReplace(AppMallStoreSettings mstore) {
        Calendar calendar = Calendar.getInstance();
        mstore.setLastUpdateTime(DateUtil.date2Str(calendar, "yyyy-MM-dd HH:mm"));
        // Calendar is lenient by default, so a minute value of 10080 rolls forward by 7 days. The
        // minutes of the current hour are replaced rather than added, so a save at 14:37 expires
        // at 14:00 seven days later.
        calendar.set(Calendar.MINUTE, 60 * 24 * 7);
        mstore.setExpireTime(DateUtil.date2Str(calendar, "yyyy-MM-dd HH:mm"));
        DaoManager.getInstance().getSession().getAppMallStoreSettingsDao().insertOrReplace(mstore);
    }

    /**
     * Deletes by the entity's primary key.
     */
    public void delete(AppMallStoreSettings mstore) {
        DaoManager.getInstance().getSession().getAppMallStoreSettingsDao().delete(mstore);
    }

    /**
     * 根据商城ID获取对应的商城设置
     *
     * @param appMallStoreId 商城ID
     */
    public AppMallStoreSettings getAppMallStoreSettings(long appMallStoreId) {
        // Returns the first settings row for the store, or null when there is none or the query
        // throws.
        try {
            AppMallStoreSettings mallStoreSettings = DaoManager.getInstance().getSession().getAppMallStoreSettingsDao().queryBuilder()
                    .where(AppMallStoreSettingsDao.Properties.AppMallStoreId.eq(appMallStoreId))
                    .limit(1)
                    .unique();
            return mallStoreSettings;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Never returns null. When nothing is stored it returns a new, unsaved settings object that
     * carries only the store ID, so callers can read defaults without a null check.
     */
    public AppMallStoreSettings getAppMallStoreSettings2(long appMallStoreId) {
        AppMallStoreSettings mallStoreSettings = getAppMallStoreSettings(appMallStoreId);
        if (null == mallStoreSettings) {
            mallStoreSettings = new AppMallStoreSettings();
            mallStoreSettings.setAppMallStoreId(appMallStoreId);
        }
        return mallStoreSettings;
    }
    
    public UserStore getUserStore(long storeId) {
        // load looks the row up by primary key; any exception becomes null.
        try {
            UserStore userStore = DaoManager.getInstance().getSession().getUserStoreDao()
                    .load(storeId);
            return userStore;
        } catch (Exception e) {
            return null;
        }
    }

    ////////////////////////////////////////////////////////////
    //////////////////////////////////购物车
    ///////////////////////////////////////////////////////////

    /**
     * 购物车产品明细表，根据商城ID获取明细
     */
    public List<CartDetail> getCartDetails(long appMallStoreId, long appUserId) {
        // Returns every cart detail for this user, store and server, including rows reset to
        // Number 0.
        String serv = servONE();
        List<CartDetail> cartDetails = DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                .where(CartDetailDao.Properties.AppUserId.eq(appUserId),
                        CartDetailDao.Properties.AppMallStoreId.eq(appMallStoreId),
                        CartDetailDao.Properties.Serv.eq(serv)
                )
                .list();
        return cartDetails;
    }

    public List<CartDetail> getCartDetailsForLocal(long appMallStoreId, long appUserId) {
        String serv = servONE();
        // Works like getCartDetails but drops rows with Number 0, which removeCartDetailByReset
        // and removeCartByResetAll leave behind instead of deleting.
        List<CartDetail> cartDetails = DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                .where(CartDetailDao.Properties.AppUserId.eq(appUserId),
                        CartDetailDao.Properties.AppMallStoreId.eq(appMallStoreId),
                        CartDetailDao.Properties.Serv.eq(serv),
                        CartDetailDao.Properties.Number.gt(0)
                )
                .list();
        return cartDetails;
    }

    public long getCartDetailsCount(long appMallStoreId, long appUserId) {
        String serv = servONE();
        // Counts only rows with a positive Number for this store, user and server, matching what
        // getCartDetailsForLocal returns.
        long cartDetailCount = DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                .where(CartDetailDao.Properties.AppMallStoreId.eq(appMallStoreId),
                        CartDetailDao.Properties.AppUserId.eq(appUserId),
                        CartDetailDao.Properties.Serv.eq(serv),
                        CartDetailDao.Properties.Number.gt(0)) //大于0
                .count();
        return cartDetailCount;
    }
    
    public List<CartDetail> getCartDetail2(long appMallStoreId, long appUserId, long productId, String color, String size) {
        List<CartDetail> cartDetail;
        try {
            String serv = servONE();

            // Color and size that StringUtils treats as empty become "", the form
            // saveOrUpdateCartDetail stores, so the equality tests below can match those rows.
            if (StringUtils.isEmpty(color)) {
                color = "";
            }
            if (StringUtils.isEmpty(size)) {
                size = "";
            }
            // Returns all rows for one product, color and size, largest Number first.
            // checkDuplicateCartDetails relies on this order to keep the first row. Returns null
            // if the query throws.
            cartDetail = DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                    .where(CartDetailDao.Properties.AppUserId.eq(appUserId),
                            CartDetailDao.Properties.AppMallStoreId.eq(appMallStoreId),
                            CartDetailDao.Properties.Serv.eq(serv),
                            CartDetailDao.Properties.ProductId.eq(productId),
                            CartDetailDao.Properties.Color.eq(color),
                            CartDetailDao.Properties.Size.eq(size)
                    )
                    .orderDesc(CartDetailDao.Properties.Number)
                    .list();
        } catch (Exception e) {
            cartDetail = null;
        }
        return cartDetail;
    }

    /**
     * 获取购物车明细,根据appUserId,appMallStoreId,productId,color,size来获取CartDetail是否存在本地
     */
    public CartDetail getCartDetail(long appMallStoreId, long appUserId, long productId, String color, String size) {
        CartDetail cartDetail;
        try {
            String serv = servONE();

            // Uses the same "" normalization as getCartDetail2, so the query matches rows written
            // by saveOrUpdateCartDetail.
            if (StringUtils.isEmpty(color)) {
                color = "";
            }
            if (StringUtils.isEmpty(size)) {
                size = "";
            }
            // With the descending Number order and limit(1), the row with the largest Number is
            // returned when duplicates exist; null comes back when none match or on error.
            cartDetail = DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                    .where(CartDetailDao.Properties.AppUserId.eq(appUserId),
                            CartDetailDao.Properties.AppMallStoreId.eq(appMallStoreId),
                            CartDetailDao.Properties.Serv.eq(serv),
                            CartDetailDao.Properties.ProductId.eq(productId),
                            CartDetailDao.Properties.Color.eq(color),
                            CartDetailDao.Properties.Size.eq(size)
                    )
                    .orderDesc(CartDetailDao.Properties.Number)
                    .limit(1)
                    .unique();
        } catch (Exception e) {
            cartDetail = null;
        }
        return cartDetail;
    }

    /**
     * Loads by primary key.
     */
    public CartDetail getCartDetail(long detailId) {
        return DaoManager.getInstance().getSession().getCartDetailDao().load(detailId);
    }

    /**
     * Returns every row of one product in any color and size, including zeroed rows.
     */
    public List<CartDetail> getCartDetailsByProductId(long appMallStoreId, long appUserId, long productId) {
        String serv = servONE();
        List<CartDetail> cartDetails = DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                .where(CartDetailDao.Properties.AppUserId.eq(appUserId),
                        CartDetailDao.Properties.AppMallStoreId.eq(appMallStoreId),
                        CartDetailDao.Properties.Serv.eq(serv),
                        CartDetailDao.Properties.ProductId.eq(productId)).list();
        return cartDetails;
    }

    /**
     * Narrowed to one color, which is compared as given, without the "" normalization that
     * getCartDetail applies.
     */
    public List<CartDetail> getCartDetailsByProductId(long appMallStoreId, long appUserId, long productId, String color) {
        String serv = servONE();
        List<CartDetail> cartDetails = DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                .where(CartDetailDao.Properties.AppUserId.eq(appUserId),
                        CartDetailDao.Properties.AppMallStoreId.eq(appMallStoreId),
                        CartDetailDao.Properties.Serv.eq(serv),
                        CartDetailDao.Properties.ProductId.eq(productId),
                        CartDetailDao.Properties.Color.eq(color)).list();
        return cartDetails;
    }

    public ProSkuTotal getProSkuByProductId(long appMallStoreId, long appUserId, long productId) {
        // Aggregates the product's cart rows. For example, rows with Number 3 at SoPrice 2.5 and
        // Number 1 at SoPrice 4 give count 2, sumNumber 4 and totalPrice 11.5, and onlyCartDetail
        // is set only when count is 1. An empty list leaves the totals at their defaults while the
        // product is still looked up, and any exception leaves the result partly filled rather
        // than failing.
        ProSkuTotal result = new ProSkuTotal();
        try {
            List<CartDetail> cartDetails = getCartDetailsByProductId(appMallStoreId, appUserId, productId);
            if (!ListUtils.isEmpty(cartDetails)) {
                result.setCount(cartDetails.size());
                double sumNumber = 0;
                double totalPrice = 0;
                for (int i = 0; i < cartDetails.size(); i++) {
                    sumNumber += cartDetails.get(i).getNumber();
                    totalPrice += cartDetails.get(i).getSoPrice() * cartDetails.get(i).getNumber();
                }
                result.setSumNumber(sumNumber);
                result.setTotalPrice(totalPrice);
                if (result.getCount() == 1) {
                    result.setOnlyCartDetail(cartDetails.get(0));
                }
            }
            //获取对应的产品
            result.setProduct(StoreDatabase.getInstance().findProduct(productId, appMallStoreId));
        } catch (Exception e) {

        }
        return result;
    }

    public ProSkuTotal getProSkuByProductId(long appMallStoreId, long appUserId, long productId, String color) {
        // Computes the same totals as the overload above, restricted to rows of one color.
        ProSkuTotal result = new ProSkuTotal();
        try {
            List<CartDetail> cartDetails = getCartDetailsByProductId(appMallStoreId, appUserId, productId, color);
            if (!ListUtils.isEmpty(cartDetails)) {
                result.setCount(cartDetails.size());
                double sumNumber = 0;
                double totalPrice = 0;
                for (int i = 0; i < cartDetails.size(); i++) {
                    sumNumber += cartDetails.get(i).getNumber();
                    totalPrice += cartDetails.get(i).getSoPrice() * cartDetails.get(i).getNumber();
                }
                result.setSumNumber(sumNumber);
                result.setTotalPrice(totalPrice);
                if (result.getCount() == 1) {
                    result.setOnlyCartDetail(cartDetails.get(0));
                }
            }
            //获取对应的产品
            result.setProduct(StoreDatabase.getInstance().findProduct(productId, appMallStoreId));
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 修改购物车中的公斤价
     */
    public void setHelixPriceToCart(long appMallStoreId, long appUserId, long productId, double kgSoPrice, double kgBasePrice) {
        String serv = servONE();
        AbstractDao dao = DaoManager.getInstance().getSession().getCartDetailDao();
        // The update touches every row of the product for this user, store and server, whatever
        // its color or size.
        String where = " APP_USER_ID=" + appUserId + " and APP_MALL_STORE_ID=" + appMallStoreId + " and SERV = ?"
                + " and PRODUCT_ID=" + productId;
        // Bound arguments fill the placeholders in order. kgSoPrice goes to the first ?, in the
        // SET clause, so TOTAL_PRICE becomes that price times NUMBER (12.5 × 4 = 50). serv fills
        // the second ?, in the WHERE clause, so reordering the array would swap them.
        String sql = "update CART_DETAIL set BASE_PRICE=" + kgBasePrice + ",SO_PRICE=" + kgSoPrice + ",TOTAL_PRICE=?*NUMBER where " + where;
        dao.getDatabase().execSQL(sql, new Object[]{kgSoPrice, serv});
        // execSQL bypasses the DAO, so cached CartDetail entities still hold the old prices;
        // detachAll drops them so later loads read the updated rows.
        dao.detachAll();
    }

    /**
     * 保存购物车,更新最后更新时间
     */
    public void insertOrReplace(Cart cart) {
        // Saves without marking an upload.
        insertOrReplace(cart, false);
    }

    public void insertOrReplace(Cart cart, boolean isUpload) {
        // One timestamp string serves as the last-update time and, on upload, as the upload time,
        // so the two are equal.
        String currDateStr = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        cart.setLastUpdateTime(currDateStr);
        // An upload also sets IsSyncDetails to true; setIsSyncDetails below turns it back off.
        if (isUpload) {
            cart.setUploadTime(currDateStr);
            cart.setIsSyncDetails(true);
        }
        // The cart is always stamped with the current server key, overwriting any Serv it had, so
        // getCart finds it under that server.
        String serv = servONE();
        cart.setServ(serv);
        DaoManager.getInstance().getSession().getCartDao().insertOrReplace(cart);
    }

    public void setIsSyncDetails(Cart cart) {
        // Clears the flag and refreshes the last-update time but leaves Serv unchanged, unlike
        // insertOrReplace.
        cart.setIsSyncDetails(false);
        cart.setLastUpdateTime(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"));
        DaoManager.getInstance().getSession().getCartDao().insertOrReplace(cart);
    }

    public Cart getCart(long appUserId, long appMallStoreId) {
        String serv = servONE();
        // Returns at most one cart per user, store and server, or null when none exists.
        Cart cart = DaoManager.getInstance().getSession().getCartDao().queryBuilder()
                .where(CartDao.Properties.AppUserId.eq(appUserId),
                        CartDao.Properties.AppMallStoreId.eq(appMallStoreId),
                        CartDao.Properties.Serv.eq(serv))
                .limit(1)
                .unique();
        return cart;
    }

    public Cart getCart(long cartId) {
        // Looks up by ID through a query with limit(1) rather than through load.
        Cart cart = DaoManager.getInstance().getSession().getCartDao().queryBuilder()
                .where(CartDao.Properties.ID.eq(cartId))
                .limit(1)
                .unique();
        return cart;
    }

    /**
     * 分页获取用户的购物车
     */
    public List<Cart> getCarts(long userId, int offset, int limit) {
        // Pages over the user's carts on every server, since no Serv filter is applied.
        List<Cart> cartList = DaoManager.getInstance().getSession().getCartDao().queryBuilder()
                .where(CartDao.Properties.AppUserId.eq(userId))
                .offset(offset)
                .limit(limit)
                .list();
        return cartList;
    }

    // 清空购物车
    public void removeCart(long appUserId, long appMallStoreId) {
        // Deletes the cart header and then all its detail rows for this server. Both are bulk
        // deletes that leave already loaded entities cached in the session.
        String serv = servONE();
        DaoManager.getInstance().getSession().getCartDao().queryBuilder()
                .where(CartDao.Properties.AppMallStoreId.eq(appMallStoreId),
                        CartDao.Properties.AppUserId.eq(appUserId),
                        CartDao.Properties.Serv.eq(serv))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                .where(CartDetailDao.Properties.AppMallStoreId.eq(appMallStoreId),
                        CartDetailDao.Properties.AppUserId.eq(appUserId),
                        CartDetailDao.Properties.Serv.eq(serv))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    //清空用户的所有购物车
    @Deprecated
    public void clearCarts(long appUserId) {
        // Removes the user's carts and details on every server, not only the current one.
        DaoManager.getInstance().getSession().getCartDao().queryBuilder()
                .where(CartDao.Properties.AppUserId.eq(appUserId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                .where(CartDetailDao.Properties.AppUserId.eq(appUserId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    // 清除CartDetail包含的数据，Number变为0
    public void removeCartByResetAll(long appUserId, long appMallStoreId) {
        try {
            // Rows are kept but every quantity column is set to 0, so the Number > 0 queries treat
            // the cart as empty while the product data stays in place.
            String serv = servONE();
            AbstractDao cartDetailDao = DaoManager.getInstance().getSession().getCartDetailDao();
            String where = " APP_USER_ID=" + appUserId + " and APP_MALL_STORE_ID=" + appMallStoreId +
                    " and SERV=?";
            String sqlUpdate = "update CART_DETAIL set NUMBER=0,UNIT_NUMBER=0,BAG_NUMBER=0,BIG_BAG_NUMBER=0,BOX_NUMBER=0 where " + where;
            cartDetailDao.getDatabase().execSQL(sqlUpdate, new Object[]{serv});
            // detachAll is needed for the same reason as in setHelixPriceToCart: cached entities
            // do not see the raw update.
            cartDetailDao.detachAll();
        } catch (Exception e) {

        }
    }
    //更新购物车价格--根据货币种类

    /**
     * 修改购物车货币种类
     *
     * @param appMallStoreId    系统存储中的当前店铺
     * @param appUserId         系统存储中的当前用户
     * @param currencySettings  货币settings数据
     * @param priceBatchSetting //定量批发价格配置
     * @param batchEnabled      //是否开启批发
     */
    public void changeCartCurrency(long appMallStoreId, long appUserId, CurrencySettings currencySettings,
                                   String priceBatchSetting, boolean batchEnabled) {
        // Recomputes every detail of the current server's cart. An empty cart is left untouched,
        // and then currencySettings is not read.
        List<CartDetail> cartDetails = getCartDetails(appMallStoreId, appUserId);
        if (!ListUtils.isEmpty(cartDetails)) {
            Currency currency = currencySettings.entity;
            double exchangeRate = currency.exchangeRate;
            //小数点的精度
            int decimals = currency.decimals;
            //最终只获取带货币种类参数，而不是id的整数类型
            String currencyType = currency.type.replace("ID", "");
            PriceCalculator priceCalculator = new PriceCalculator();
            for (int i = 0; i < cartDetails.size(); i++) {
                CartDetail cartDetail = cartDetails.get(i);
                // Each row's price is rebuilt from its own data and its current Number, so the
                // batch setting can give each row a different price.
                SalePrice salePrice = priceCalculator.createSalePrice(priceCalculator.fromCartDetail(cartDetail), decimals,
                        currencyType, exchangeRate, priceBatchSetting, batchEnabled, cartDetail.getNumber());
                cartDetail.setSoPrice(salePrice.soPrice);
                cartDetail.setBasePrice(salePrice.basePrice);
                // The total is recomputed from the new SoPrice, so 3.2 × 5 gives 16.0.
                cartDetail.setTotalPrice(cartDetail.getSoPrice() * cartDetail.getNumber());
            }
            // One transaction updates all rows by primary key.
            DaoManager.getInstance().getSession().getCartDetailDao().updateInTx(cartDetails);
        }
    }

    /**
     * Synchronized on the singleton. Failures are only logged, so callers get no signal that the
     * save failed.
     */
    public synchronized void saveOrUpdateCartDetail(CartDetail cartDetail) {
        try {
            //serv
            cartDetail.setServ(servONE());
            //init color size
            if (StringUtils.isEmpty(cartDetail.getColor())) {
                // Empty color and size are stored as "" so that getCartDetail, which normalizes
                // the same way, can match the row with equality tests.
                cartDetail.setColor("");
            }
            if (StringUtils.isEmpty(cartDetail.getSize())) {
                cartDetail.setSize("");
            }
            // makeSku runs after color and size are final, so it sees the values that will be
            // stored.
            cartDetail.makeSku();
            // insertOrReplace works by primary key: a detail without a key becomes a new row, and
            // one with a key overwrites that row.
            DaoManager.getInstance().getSession().getCartDetailDao().insertOrReplace(cartDetail);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    public synchronized void removeCartDetailByReset(CartDetail cartDetail) {
        try {
            //数量默认为0
            cartDetail.setUnitNumber(0);
            // All four packing quantities and Number are zeroed, which hides the row from the
            // Number > 0 queries. The row is then written back under its own key rather than
            // deleted.
            cartDetail.setBoxNumber(0);
            cartDetail.setBigBagNumber(0);
            cartDetail.setBagNumber(0);
            cartDetail.setNumber(0);
            //init color size
            if (StringUtils.isEmpty(cartDetail.getColor())) {
                cartDetail.setColor("");
            }
            if (StringUtils.isEmpty(cartDetail.getSize())) {
                cartDetail.setSize("");
            }
            cartDetail.makeSku();
            DaoManager.getInstance().getSession().getCartDetailDao().insertOrReplace(cartDetail);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * 根据ID删除CartDetail
     */
    @Deprecated
    public void removeCartDetail(long id) {
        // Hard delete by ID, unlike removeCartDetailByReset, which keeps the row.
        DaoManager.getInstance().getSession().getCartDetailDao().queryBuilder()
                .where(CartDetailDao.Properties.ID.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 检测重复的CartDetail，如有重复则只保留数量最大的一条(第一条)
     */
    public boolean checkDuplicateCartDetails(long appMallStoreId, long appUserId) {
        boolean isChecked = false;
        List<CartDetail> list = new ArrayList<CartDetail>();
        try {
            // Finds the product, color and size combinations held by more than one row with a
            // positive Number for this store and user.
            String sql = "select product_Id,color,size" +
                    " from CART_DETAIL where APP_MALL_STORE_ID=" + appMallStoreId + " and APP_USER_ID=" + appUserId +
                    " and number > 0" +
                    " group by product_Id,color,size having count(*)>1";
            // rawQuery runs with no bound arguments, since the IDs are concatenated into the text
            // as numbers.
            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, null);
            try {
                while (cursor.moveToNext()) {
                    CartDetail temp = new CartDetail();
                    temp.setProductId(cursor.getLong(0));
                    temp.setColor(cursor.getString(1));
                    temp.setSize(cursor.getString(2));
                    list.add(temp);
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            } finally {
                // The cursor is closed in finally even when reading a row throws.
                if (null != cursor) {
                    cursor.close();
                }
            }
        } catch (Exception e) {

        }
        // Each duplicated combination is handled the same way. For example, rows with Numbers 5, 2
        // and 1 come back in that order from getCartDetail2, so the row with 5 is kept and the
        // other two are reset to 0 rather than deleted.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CartDetail temp = list.get(i);
                List<CartDetail> cartDetails = getCartDetail2(appMallStoreId, appUserId, temp.getProductId(),
                        temp.getColor(), temp.getSize());
                for (int j = 0; j < cartDetails.size(); j++) {
                    if (j > 0) { //数据项按数量从大到小排列,保留第一条,其它置为0
                        removeCartDetailByReset(cartDetails.get(j));
                    }
                }
            }
            // true means at least one duplicate group was found and reset; false means nothing
            // changed.
            isChecked = true;
        }
        return isChecked;
    }

    /**
     * 统计购物车中的产品总数
     */
    public CartSummary getCartSummary(long appMallStoreId, long appUserId) {
        String serv = servONE();
        CartSummary cartSummary = new CartSummary();
        try {
            // Columns are read by position below, so their order here matters. Weight multiplies
            // each packing count by its per-package weight and adds them, so 2 boxes of 10 plus 3
            // units of 0.5 give 21.5. Volume is summed the same way.
            String sql = "select sum(NUMBER) as sumNumber,sum(number*SO_PRICE) as totalPrice,count(*) as count,CURRENCY_TYPE " +
                    ",sum(BOX_NUMBER) as sumBoxNumber" +
                    ",sum(BIG_BAG_NUMBER) as sumBigBagNumber" +
                    ",sum(BAG_NUMBER) as sumBagNumber" +
                    ",sum(UNIT_NUMBER) as sumUnitNumber" +
                    ",sum(BOX_NUMBER*BOX_WEIGHT+BIG_BAG_NUMBER*BIG_BAG_WEIGHT+BAG_NUMBER*BAG_WEIGHT+UNIT_NUMBER*UNIT_WEIGHT) as sumUnitWeight" +
                    ",sum(BOX_NUMBER*BOX_VOLUME+BIG_BAG_NUMBER*BIG_BAG_VOLUME+BAG_NUMBER*BAG_VOLUME+UNIT_NUMBER*UNIT_VOLUME) as sumUnitVolume" +
                    " from CART_DETAIL where APP_MALL_STORE_ID=" + appMallStoreId + " and APP_USER_ID=" + appUserId +
                    " and SERV=?" +
                    " and NUMBER > 0 ";
            // serv is the only bound argument and fills SERV=?.
            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, new String[]{serv});
            try {
                // The aggregate query returns a single row; with no matching rows count(*) is 0
                // and the sums are NULL.
                if (cursor != null && cursor.moveToFirst()) {
                    cartSummary.setSumNumber(cursor.getDouble(0));
                    cartSummary.setSumTotalPrice(cursor.getDouble(1));
                    cartSummary.setTotal(cursor.getInt(2));
                    cartSummary.setCurrencyType(cursor.getString(3));
                    cartSummary.setSumBoxNumber(cursor.getDouble(4));
                    cartSummary.setSumBigBagNumber(cursor.getDouble(5));
                    cartSummary.setSumBagNumber(cursor.getDouble(6));
                    cartSummary.setSumUnitNumber(cursor.getDouble(7));
                    cartSummary.setSumUnitWeight(cursor.getDouble(8));
                    cartSummary.setSumUnitVolume(cursor.getDouble(9));
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        } catch (Exception e) {

        }
        return cartSummary;
    }

    /**
     * 快速检测购物车数据
     */
    public List<ProductCheckStock> checkCartDetails(long appMallStoreId, long appUserId) {
        List<ProductCheckStock> list = new ArrayList<ProductCheckStock>();
        try {
            // Sums Number per product across every row of this store and user, with no Serv or
            // Number filter; product_number is taken from one row of each group.
            String sql = "select product_Id,product_number,sum(NUMBER) as sumNumber" +
                    " from CART_DETAIL where APP_MALL_STORE_ID=" + appMallStoreId + " and APP_USER_ID=" + appUserId +
                    " group by product_Id";
            Cursor cursor = DaoManager.getInstance().getSession().getDatabase().rawQuery(sql, null);
            try {
                while (cursor.moveToNext()) {
                    ProductCheckStock temp = new ProductCheckStock();
                    // The product ID goes into id and the summed Number into sumStock.
                    temp.setId(cursor.getLong(0));
                    temp.setProductNumber(cursor.getString(1));
                    temp.setSumStock(cursor.getDouble(2));
                    list.add(temp);
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        } catch (Exception e) {

        }
        return list;
    }

	////////////////////////////////////////////////////////////
    //////////////////////////////////商城收藏
    ///////////////////////////////////////////////////////////

    /**
     * 保存商城
     */
    public synchronized void saveMallStores(List<MallStore> mallStores) {
        // Synchronized and transactional like saveHandyMemos; a failure is logged and the whole
        // batch is rolled back.
        try {
            DaoManager.getInstance().getSession().callInTx(
                    new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            AbstractDao mallStoreDao = DaoManager.getInstance().getSession().getMallStoreDao();
                            for (int i = 0; i < mallStores.size(); i++) {
                                MallStore mallStore = mallStores.get(i);
                                // Stores are matched by Sid only, and the first match supplies the
                                // ID so saveInTx updates that row. Its last click time is carried
                                // over, so refreshing store data keeps the click order that
                                // getMallStores sorts on.
                                List<MallStore> listFind = mallStoreDao.queryBuilder()
                                        .where(MallStoreDao.Properties.Sid.eq(mallStore.getSid()))
                                        .list();
                                if (!ListUtils.isEmpty(listFind)) {
                                    mallStore.setID(listFind.get(0).getID());
                                    mallStore.setLastClickTime(listFind.get(0).getLastClickTime());
                                }
                                // Every saved store gets the current time as its last-update time.
                                mallStore.setLastUpdateTime(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"));
                            }
                            mallStoreDao.saveInTx(mallStores);
                            return Boolean.TRUE;
                        }
                    });
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * 根据lastClick倒排序以及名称匹配分页获取商城收藏信息
     */
    public List<MallStore> getMallStores(ReqUserStore reqUserStore) {
        // Empty filters are replaced with "" on the caller's request object, which is therefore
        // modified by this call.
        reqUserStore.setSearchWord(StringUtils.isEmpty(reqUserStore.getSearchWord()) ? "" : reqUserStore.getSearchWord());
        reqUserStore.setMallZone(StringUtils.isEmpty(reqUserStore.getMallZone()) ? "" : reqUserStore.getMallZone());
        reqUserStore.setMallClass(StringUtils.isEmpty(reqUserStore.getMallClass()) ? "" : reqUserStore.getMallClass());
        // WHERE 1=1 lets every later condition start with AND, whether or not the optional filters
        // are added.
        StringBuffer sqlBuild = new StringBuffer(" WHERE 1=1 ");
        List<Object> args = new ArrayList<>();
        if (!StringUtils.isEmpty(reqUserStore.getMallZone())) {
            sqlBuild.append(" AND T.MALL_ZONE = ? ");
            args.add(reqUserStore.getMallZone());
        }
        if (!StringUtils.isEmpty(reqUserStore.getMallClass())) {
            sqlBuild.append(" AND T.MALL_CLASS = ? ");
            args.add(reqUserStore.getMallClass());
        }
        // The name filter is always present; with an empty search word the pattern is "%%", which
        // matches any non-null name.
        sqlBuild.append(" AND T.STORE_NAME LIKE ? ");
        args.add("%" + reqUserStore.getSearchWord() + "%");
        sqlBuild.append(" ORDER BY T.LAST_CLICK_TIME DESC ");
        // Limit and offset are appended as numbers, while the filter values go through bound
        // arguments in the same order as their placeholders.
        sqlBuild.append(" LIMIT " + reqUserStore.getLimit() + " OFFSET " + reqUserStore.getOffset());
        return DaoManager.getInstance().getSession().getMallStoreDao().queryRawCreate(sqlBuild.toString(), args.toArray()).list();
    }
    ////////////////////////////////////////////////////////////
    //////////////////////////////////我的商城收藏
    ///////////////////////////////////////////////////////////

    /**
     * 保存我的商城收藏，过期时间为1周
     */
    public synchronized void saveUserStores(final List<UserStore> userStores) {
        // Synchronized and run in one transaction; an exception rolls back the batch and is only
        // logged.
        try {
            DaoManager.getInstance().getSession().callInTx(
                    new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            AbstractDao userStoreDao = DaoManager.getInstance().getSession().getUserStoreDao();
                            // The logged-in user from the application replaces any user ID on the
                            // incoming entries.
                            int appUserId = KFTApplication.getInstance().getLoginUserID();
                            // Index 0 is used as the last-update time and index 1 as the expiry
                            // for every entry, so one call gives the whole batch the same validity
                            // period.
                            String[] timeAndExpire = KFTApplication.getInstance().getTimeAndExpire(KFTConst.USER_STORE_PERIOD_VALIDITY);
                            for (int i = 0; i < userStores.size(); i++) {
                                UserStore userStore = userStores.get(i);
                                userStore.setAppUserId(appUserId);
                                MallStore mallStore = userStore.getAppMallStore();
                                // The nested mall store is kept as JSON and toMallStore is called
                                // on the entry; without a nested store the JSON is "".
                                if (null != mallStore) {
                                    userStore.setAppMallStoreJson(Json2Bean.toJsonFromBean(mallStore));
                                    //转化
                                    userStore.toMallStore();
                                } else {
                                    userStore.setAppMallStoreJson("");
                                }
                                // An existing favourite is matched by user and store, and its ID
                                // makes saveInTx update it. Its top time is always kept, and its
                                // last click time is kept only when the incoming one is empty.
                                List<UserStore> listFind = userStoreDao.queryBuilder()
                                        .where(UserStoreDao.Properties.AppUserId.eq(userStore.getAppUserId()),
                                                UserStoreDao.Properties.AppMallStoreId.eq(userStore.getAppMallStoreId()))
                                        .list();
                                if (!ListUtils.isEmpty(listFind)) {
                                    userStore.setID(listFind.get(0).getID());
                                    if (StringUtils.isEmpty(userStore.getLastClickTime())) {
                                        userStore.setLastClickTime(listFind.get(0).getLastClickTime());
                                    }
                                    userStore.setTopTime(listFind.get(0).getTopTime());
                                }
                                userStore.setLastUpdateTime(timeAndExpire[0]);
                                userStore.setExpireTime(timeAndExpire[1]);
                            }
                            userStoreDao.saveInTx(userStores);
                            return Boolean.TRUE;
                        }
                    });
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * 根据topTime/sid倒排序以及名称匹配分页获取我的商城收藏信息
     */
    public List<UserStore> getUserStores(ReqUserStore reqUserStore) {
        // Normalizes empty filters to "" on the caller's object, as getMallStores does.
        reqUserStore.setSearchWord(StringUtils.isEmpty(reqUserStore.getSearchWord()) ? "" : reqUserStore.getSearchWord());
        reqUserStore.setMallZone(StringUtils.isEmpty(reqUserStore.getMallZone()) ? "" : reqUserStore.getMallZone());
        reqUserStore.setMallClass(StringUtils.isEmpty(reqUserStore.getMallClass()) ? "" : reqUserStore.getMallClass());
        // The user filter is concatenated as a number; the other filters use bound arguments.
        StringBuffer sqlBuild = new StringBuffer(" WHERE T.APP_USER_ID = " + reqUserStore.getAppUserId());
        List<Object> args = new ArrayList<>();
        if (!StringUtils.isEmpty(reqUserStore.getMallZone())) {
            sqlBuild.append(" AND T.MALL_ZONE = ? ");
            args.add(reqUserStore.getMallZone());
        }
        if (!StringUtils.isEmpty(reqUserStore.getMallClass())) {
            sqlBuild.append(" AND T.MALL_CLASS = ? ");
            args.add(reqUserStore.getMallClass());
        }
        sqlBuild.append(" AND T.STORE_NAME LIKE ? ");
        args.add("%" + reqUserStore.getSearchWord() + "%");
        // Expired favourites are left out by a textual comparison with the current time, which
        // follows time order only while stored expiry strings use the same yyyy-MM-dd HH:mm:ss
        // layout.
        sqlBuild.append(" AND T.EXPIRE_TIME >= ? ");
        args.add(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"));
        // Entries with the latest top time come first, and ties are broken by higher Sid.
        sqlBuild.append(" ORDER BY T.TOP_TIME DESC,T.SID DESC");
        sqlBuild.append(" LIMIT " + reqUserStore.getLimit() + " OFFSET " + reqUserStore.getOffset());
        List<UserStore> userStores = DaoManager.getInstance().getSession().getUserStoreDao().queryRawCreate(
                sqlBuild.toString(), args.toArray()).list();
        return userStores;
    }

    /**
     * 获取我的商城收藏,根据Mall,App用户获取是否已收藏
     */
    public UserStore getUserStore(UserStore userStore) {
        try {
            // unique() without a limit throws when several rows match; the catch turns that, like
            // any other failure, into null.
            UserStore u = DaoManager.getInstance().getSession().getUserStoreDao()
                    .queryBuilder()
                    .where(UserStoreDao.Properties.AppMallStoreId.eq(userStore.getAppMallStoreId()),
                            UserStoreDao.Properties.AppUserId.eq(userStore.getAppUserId()))
                    .unique();
            return u;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 更新我的商城收藏
     */
    public void updateUserStore(UserStore userStore) {
        // Only entities whose ID is above 0 are updated; others are ignored rather than inserted.
        if (userStore.getID() > 0) {
            DaoManager.getInstance().getSession().getUserStoreDao().update(userStore);
        }
    }

    public void removeUserStore(UserStore userStore) {
        // Deletes by the entity's primary key.
        DaoManager.getInstance().getSession().getUserStoreDao().delete(userStore);
    }

    public void removeUserStore(long appMallStoreId, long appUserId) {
        try {
            // Finds the favourite by store and user and deletes it. No match, several matches or
            // any error leaves the table unchanged without telling the caller.
            UserStore userStore = DaoManager.getInstance().getSession().getUserStoreDao()
                    .queryBuilder()
                    .where(UserStoreDao.Properties.AppMallStoreId.eq(appMallStoreId),
                            UserStoreDao.Properties.AppUserId.eq(appUserId))
                    .unique();
            if (null != userStore) {
                DaoManager.getInstance().getSession().getUserStoreDao().delete(userStore);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds cart rows from an order's lines, one row per line, under the given server key
     * rather than servONE; user, store and currency come from the order.
     */
    public boolean newCartDetails(String serv, SimpleUserOrder order, List<UserOrderDetail> userOrderDetails){
        List<CartDetail> cartDetails = new ArrayList<>();
        for (int i = 0; i < userOrderDetails.size(); i++) {
            CartDetail cartDetail = new CartDetail();
            cartDetail.setServ(serv);
            UserOrderDetail userOrderDetail = userOrderDetails.get(i);
            cartDetail.setAppUserId(order.getAppUserId());
            cartDetail.setAppMallStoreId(order.getAppMallStoreId());
            cartDetail.setCurrencyType(order.getCurrencyType());
            cartDetail.setProductId(userOrderDetail.getProductId());

            // Color and size are copied as given, without the "" normalization that
            // saveOrUpdateCartDetail applies.
            cartDetail.setColor(userOrderDetail.getColor());
            cartDetail.setSize(userOrderDetail.getSize());

            cartDetail.setBasePrice(userOrderDetail.getBasePrice());
            cartDetail.setSoPrice(userOrderDetail.getSoPrice());
            cartDetail.setNumber(userOrderDetail.getNumber());
            cartDetail.setBoxNumber(userOrderDetail.getBoxNumber());
            cartDetail.setBigBagNumber(userOrderDetail.getBigBagNumber());
            cartDetail.setBagNumber(userOrderDetail.getBagNumber());
            cartDetail.setUnitNumber(userOrderDetail.getUnitNumber());
            cartDetail.setMemo(userOrderDetail.getMemo());
            UserOrderDetail.ProductInfo product = userOrderDetail.getProduct();
            // Catalogue fields are filled only when the line carries product info, and image URLs
            // only when that info has an image; otherwise they keep their defaults.
            if (null != product) {
                ImageInfo imageInfo = product.getImage();
                if (null != imageInfo) {
                    cartDetail.setStaticUrl(imageInfo.getStaticUrl());
                    cartDetail.setThumbnailStaticUrl(imageInfo.getThumbnailStaticUrl());
                }
                cartDetail.setTitle1(product.getTitle1());
                cartDetail.setTitle2(product.getTitle2());
                cartDetail.setTitle3(product.getTitle3());
                cartDetail.setProductNumber(product.getProductNumber());
                cartDetail.setPackingBox(product.getPackingBox());
                cartDetail.setPackingBigBag(product.getPackingBigBag());
                cartDetail.setPackingBag(product.getPackingBag());
                cartDetail.setSumStock(product.getSumStock());
                cartDetail.setSecondPrice(product.getSecondPrice());
                cartDetail.setThirdPrice(product.getThirdPrice());
                cartDetail.setBoxPrice(product.getBoxPrice());
                cartDetail.setBigBagPrice(product.getBigBagPrice());
                cartDetail.setBagPrice(product.getBagPrice());
                cartDetail.setUnitPrice(product.getUnitPrice());
                cartDetail.setPromoPrice(product.getPromoPrice());
                cartDetail.setPromoStartDate(product.getPromoStartDate());
                cartDetail.setPromoEndDate(product.getPromoEndDate());
                cartDetail.setUnitWeight(product.getUnitWeight());
                cartDetail.setUnitVolume(product.getUnitVolume());
            }
            cartDetails.add(cartDetail);
        }
        // All rows are saved in one transaction. The method returns true whenever it gets this
        // far, and exceptions propagate to the caller.
        DaoManager.getInstance().getSession().getCartDetailDao().saveInTx(cartDetails);
        return true;
    }
}

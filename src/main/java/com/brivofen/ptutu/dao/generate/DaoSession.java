/*
 * Builds one session over a database: for each of eleven entity tables it takes that DAO's config
 * from the shared map, gives it an identity scope of the requested type, creates the DAO bound to
 * this session, and registers it under its entity class. Callers then reach a DAO through a
 * getter, or through the base session's lookup by entity class. The configs and DAOs live for the
 * whole session and share the identity-scope state, which clear() empties for all eleven tables at
 * once.
 */
package com.brivofen.ptutu.dao.generate;

import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.mallStore.UserStore;
import com.brivofen.api.bean.merchant.MerchantSettings;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.purchase.PurchaseOrderDetail;
import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.dao.HandyMemo;
import com.brivofen.ptutu.dao.User;
import com.priratix.db.greendao.BuyerStore;
import com.priratix.db.greendao.StoreSettings;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per table, kept after construction so that clear() can still reach each identity
     * scope the constructor set up.
     */
    private final DaoConfig mallStoreDaoConfig;
    private final DaoConfig userStoreDaoConfig;
    private final DaoConfig merchantSettingsDaoConfig;
    private final DaoConfig cartDaoConfig;
    private final DaoConfig cartDetailDaoConfig;
    private final DaoConfig purchaseOrderDetailDaoConfig;
    private final DaoConfig appMallStoreSettingsDaoConfig;
    private final DaoConfig handyMemoDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig buyerStoreDaoConfig;
    private final DaoConfig storeSettingsDaoConfig;

    /**
     * Built once in the constructor; each getter returns the same instance on every call, so all
     * callers of this session share a DAO and its cache.
     */
    private final MallStoreDao mallStoreDao;
    private final UserStoreDao userStoreDao;
    private final MerchantSettingsDao merchantSettingsDao;
    private final CartDao cartDao;
    private final CartDetailDao cartDetailDao;
    private final PurchaseOrderDetailDao purchaseOrderDetailDao;
    private final AppMallStoreSettingsDao appMallStoreSettingsDao;
    private final HandyMemoDao handyMemoDao;
    private final UserDao userDao;
    private final BuyerStoreDao buyerStoreDao;
    private final StoreSettingsDao storeSettingsDao;

    /**
     * The map must hold an entry for every one of the eleven DAO classes below, since a missing
     * key makes get return null and the clone call throw NullPointerException. The single type
     * argument is applied to every config, so all tables in one session cache entities the same
     * way.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The identity scope is initialised on the clone, not on the map's entry, so another
        // session built from the same map sets up its own scope on its own clone.
        mallStoreDaoConfig = daoConfigMap.get(MallStoreDao.class).clone();
        mallStoreDaoConfig.initIdentityScope(type);

        userStoreDaoConfig = daoConfigMap.get(UserStoreDao.class).clone();
        userStoreDaoConfig.initIdentityScope(type);

        merchantSettingsDaoConfig = daoConfigMap.get(MerchantSettingsDao.class).clone();
        merchantSettingsDaoConfig.initIdentityScope(type);

        cartDaoConfig = daoConfigMap.get(CartDao.class).clone();
        cartDaoConfig.initIdentityScope(type);

        cartDetailDaoConfig = daoConfigMap.get(CartDetailDao.class).clone();
        cartDetailDaoConfig.initIdentityScope(type);

        purchaseOrderDetailDaoConfig = daoConfigMap.get(PurchaseOrderDetailDao.class).clone();
        purchaseOrderDetailDaoConfig.initIdentityScope(type);

        appMallStoreSettingsDaoConfig = daoConfigMap.get(AppMallStoreSettingsDao.class).clone();
        appMallStoreSettingsDaoConfig.initIdentityScope(type);

        handyMemoDaoConfig = daoConfigMap.get(HandyMemoDao.class).clone();
        handyMemoDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        buyerStoreDaoConfig = daoConfigMap.get(BuyerStoreDao.class).clone();
        buyerStoreDaoConfig.initIdentityScope(type);

        storeSettingsDaoConfig = daoConfigMap.get(StoreSettingsDao.class).clone();
        storeSettingsDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config is ready, because each takes its config here;
        // passing this lets the DAO reach back to its session.
        mallStoreDao = new MallStoreDao(mallStoreDaoConfig, this);
        userStoreDao = new UserStoreDao(userStoreDaoConfig, this);
        merchantSettingsDao = new MerchantSettingsDao(merchantSettingsDaoConfig, this);
        cartDao = new CartDao(cartDaoConfig, this);
        cartDetailDao = new CartDetailDao(cartDetailDaoConfig, this);
        purchaseOrderDetailDao = new PurchaseOrderDetailDao(purchaseOrderDetailDaoConfig, this);
        appMallStoreSettingsDao = new AppMallStoreSettingsDao(appMallStoreSettingsDaoConfig, this);
        handyMemoDao = new HandyMemoDao(handyMemoDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        buyerStoreDao = new BuyerStoreDao(buyerStoreDaoConfig, this);
        storeSettingsDao = new StoreSettingsDao(storeSettingsDaoConfig, this);

        // Registering keys each DAO by its entity class, which is how the base session's generic
        // entity methods find the right DAO; an entity class not registered here has no DAO in
        // this session.
        registerDao(MallStore.class, mallStoreDao);
        registerDao(UserStore.class, userStoreDao);
        registerDao(MerchantSettings.class, merchantSettingsDao);
        registerDao(Cart.class, cartDao);
        registerDao(CartDetail.class, cartDetailDao);
        registerDao(PurchaseOrderDetail.class, purchaseOrderDetailDao);
        registerDao(AppMallStoreSettings.class, appMallStoreSettingsDao);
        registerDao(HandyMemo.class, handyMemoDao);
        registerDao(User.class, userDao);
        registerDao(BuyerStore.class, buyerStoreDao);
        registerDao(StoreSettings.class, storeSettingsDao);
    }
    
    /**
     * Empties each identity scope, so later loads build fresh objects from the database instead of
     * handing back instances cached earlier; the stored rows are not touched.
     */
    public void clear() {
        mallStoreDaoConfig.clearIdentityScope();
        userStoreDaoConfig.clearIdentityScope();
        merchantSettingsDaoConfig.clearIdentityScope();
        cartDaoConfig.clearIdentityScope();
        cartDetailDaoConfig.clearIdentityScope();
        purchaseOrderDetailDaoConfig.clearIdentityScope();
        appMallStoreSettingsDaoConfig.clearIdentityScope();
        handyMemoDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        buyerStoreDaoConfig.clearIdentityScope();
        storeSettingsDaoConfig.clearIdentityScope();
    }

    /**
     * Like every getter below, returns the DAO made in the constructor and never creates a new
     * one.
     */
    public AppMallStoreSettingsDao getAppMallStoreSettingsDao() {
        return appMallStoreSettingsDao;
    }

    public BuyerStoreDao getBuyerStoreDao() {
        return buyerStoreDao;
    }

    public CartDao getCartDao() {
        return cartDao;
    }

    public CartDetailDao getCartDetailDao() {
        return cartDetailDao;
    }

    public HandyMemoDao getHandyMemoDao() {
        return handyMemoDao;
    }

    public MallStoreDao getMallStoreDao() {
        return mallStoreDao;
    }

    public MerchantSettingsDao getMerchantSettingsDao() {
        return merchantSettingsDao;
    }

    public PurchaseOrderDetailDao getPurchaseOrderDetailDao() {
        return purchaseOrderDetailDao;
    }

    public StoreSettingsDao getStoreSettingsDao() {
        return storeSettingsDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserStoreDao getUserStoreDao() {
        return userStoreDao;
    }

}

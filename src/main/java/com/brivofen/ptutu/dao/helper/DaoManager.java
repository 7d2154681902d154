/*
 * Keeps one shared greenDAO session for the app. getSession opens the database on first use by
 * calling init. init reads a store value from global preferences and wraps the context in
 * GreenDaoContext, so the file can sit on external storage. It then opens PTU2.db through
 * MyOpenHelper, which runs schema upgrades, and builds the DaoMaster and session from the writable
 * database. Calling init again replaces the master and session fields with new ones.
 */
package com.brivofen.ptutu.dao.helper;

import android.content.Context;

import com.brivofen.core.util.Logger;
import com.brivofen.ptutu.dao.generate.DaoMaster;
import com.brivofen.ptutu.dao.generate.DaoSession;
import com.brivofen.ptutu.global.KFTApplication;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * greenDAO 管理类
 */
public class DaoManager {
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private Context mContext;
    private static DaoManager mInstance;
    private DaoSession mDaoDevSession;


    private DaoManager() {
    }

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static DaoManager getInstance() {
        if (null == mInstance) {
            mInstance = new DaoManager();
        }

        return mInstance;
    }

    /**
     * 取得DaoSession
     *
     * @return DaoSession
     */
    public DaoSession getSession() {
        // Callers never have to call init first, because a null session makes this open the
        // database with the application context.
        if (null == mDaoSession) {
            init(KFTApplication.getInstance());
        }
        return mDaoSession;
    }

    /**
     * begin-入口
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // The value is "demo" when the preference is missing, and it is only handed on to
        // GreenDaoContext.
        String storeIdCode = KFTApplication.getInstance().getGlobalPrefs().getString("serverAndShopMD5", "demo");
        init(context, storeIdCode);

    }

    /**
     * 打开数据库并创建会话
     */
    public void init(Context context, String stroeMd5ShopServerId) {
        try {
            mContext = context;

            String dbName = "PTU2.db";
            Logger.d("DaoManager", "init " + dbName);
            DatabaseOpenHelper helper = new MyOpenHelper(new GreenDaoContext(mContext, stroeMd5ShopServerId), dbName);
            mDaoMaster = new DaoMaster(helper.getWritableDb());
            mDaoSession = mDaoMaster.newSession();
        } catch (Exception e) {
            Logger.e("DaoManager", "init db error:" + e.getMessage());
            // Any failure while opening is rethrown as IllegalArgumentException, so getSession
            // callers see an exception rather than a null session.
            throw new IllegalArgumentException("please initialize the database");
        }
    }
}

/*
 * Moves local data from an old user id to the logged-in one. Cart and cart detail rows of the old
 * user with no serv get serv 'ONE' and the new id, and merchant settings rows of the old user get
 * the new id whatever their serv. Then the cached cart entities are detached and the user, store
 * settings and memo tables are emptied.
 */
package com.priratix.buyer.helper;

import com.brivofen.ptutu.dao.helper.DaoManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class CompatHelper {

    public void upgrade(int code, int old_appuser_id, int login_appuser_id) {
        String where = " where APP_USER_ID=" + old_appuser_id;
        String whereNullServ = where + " and serv is null";
        String set = " set serv='ONE' , APP_USER_ID=" + login_appuser_id;
        String tableName = "CART";
        AbstractDao dao = DaoManager.getInstance().getSession().getCartDao();
        Database db = dao.getDatabase();
        db.execSQL("update " + tableName + set +
                whereNullServ);

        tableName = "CART_DETAIL";
        db = dao.getDatabase();
        db.execSQL("update " + tableName + set +
                whereNullServ);

        tableName = "MERCHANT_SETTINGS";
        db = dao.getDatabase();
        db.execSQL("update " + tableName +
                " set APP_USER_ID=" + login_appuser_id +
                where);

        // The updates ran as raw SQL, so cached cart entities are detached to stop the DAO
        // returning objects that predate them.
        dao.detachAll();
        DaoManager.getInstance().getSession().getUserDao()
                .queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

        DaoManager.getInstance().getSession().getAppMallStoreSettingsDao()
                .queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

        DaoManager.getInstance().getSession().getHandyMemoDao()
                .queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
    }
}

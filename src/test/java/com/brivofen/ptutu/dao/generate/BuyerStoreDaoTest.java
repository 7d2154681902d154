package com.brivofen.ptutu.dao.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.brivofen.api.bean.mallStore.MallStore;
import com.priratix.db.greendao.BuyerStore;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuyerStoreDaoTest {

    private DaoSession session() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DaoMaster.createAllTables(new StandardDatabase(db), false);
        return new DaoMaster(db).newSession();
    }

    @Test
    public void storedBuyerStoreReadsBackFieldForFieldByServerUserAndStore() {
        DaoSession session = session();
        session.getBuyerStoreDao().insert(new BuyerStore(null, "s1", true, 42, 2, 0, "memo", "name", "tel", "wa", "EUR",
                1, 2, 3, "desc", "url", "addr", "t1", "t2", "t3", "t4", "Box", "pcs", "{}", 9, "logo"));
        session.clear();

        BuyerStore s = session.getBuyerStoreDao().queryBuilder()
                .where(BuyerStoreDao.Properties.StoreId.eq(42), BuyerStoreDao.Properties.Server.eq("s1"),
                        BuyerStoreDao.Properties.AppUserId.eq(9)).unique();
        assertTrue(s.isLegacy);
        assertEquals(2, s.status);
        assertEquals(3, s.currencyId3);
        assertEquals("t4", s.topTime);
        assertEquals("pcs", s.defaultSalePackageUnit);
        assertEquals("logo", s.logoUrl);
    }

    @Test
    public void mallStoreIsFoundByServerIdAndNullTextStaysNull() {
        DaoSession session = session();
        MallStore m = new MallStore();
        m.sid = 77;
        m.storeName = "Shop";
        session.getMallStoreDao().insert(m);
        session.clear();

        MallStore found = session.getMallStoreDao().queryBuilder().where(MallStoreDao.Properties.Sid.eq(77)).unique();
        assertEquals("Shop", found.storeName);
        assertNull(found.lastClickTime);
    }
}

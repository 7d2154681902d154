/*
 * Keeps a local SQLite cache of store categories and products, split by server key (serv) and
 * store id, using LitePal's Connector database and DataSupport queries. Reads filter on the
 * current ConfigManager serv value. Writes convert entities to ContentValues with toCV and upsert
 * them inside a transaction. getInstance returns one shared helper; clear drops it, so the next
 * getInstance makes a new one and calls LocalDB.useDefDB again.
 */
package com.priratix.buyer.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.brivofen.ptutu.global.LocalDB;
import com.priratix.db.litepal.ECategory;
import com.priratix.db.litepal.EProduct;
import com.priratix.global.ConfigManager;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * 本地数据库帮助类，用于管理本地缓存
 */
public class BuyerDBHelper {

    /**
     * Shared instance, set lazily by getInstance and reset to null by clear.
     */
    public static BuyerDBHelper instance;

    private String TAG = "DBHelper";

    public BuyerDBHelper() {
        // Selects the default database before any query, so each new helper works on that
        // database.
        LocalDB.getInstance().useDefDB();
    }

    public static BuyerDBHelper getInstance() {
        if (instance == null) {
            synchronized (BuyerDBHelper.class) {
                if (instance == null) {
                    instance = new BuyerDBHelper();
                }
            }
        }
        return instance;
    }

    private ContentValues toCV(ECategory category) {
        ContentValues values = new ContentValues();
        values.put("storeId", category.storeId);
        values.put("parentId", category.parentId);
        values.put("sid", category.sid);
        values.put("name", category.name);
        values.put("name2", category.name2);
        values.put("name3", category.name3);
        values.put("productCount", category.productCount);
        values.put("childrenCount", category.childrenCount);
        values.put("sort", category.sort);
        // A missing image is stored as empty strings in both columns, so the image columns are
        // never left unset.
        if (category.image != null) {
            values.put("imageUrl", category.image.thumbnail);
            values.put("imageJson", Json2Bean.toJsonFromBean(category.image));
        } else {
            values.put("imageUrl", "");
            values.put("imageJson", "");
        }
        return values;
    }

    public void clear() {
        instance = null;
    }

    public List<ECategory> getCategories(long storeId, long parentId) {
        String serv = ConfigManager.getInstance().serv();
        // storeId and parentId are numbers, so they are concatenated straight into the clause;
        // only serv is bound. Categories with no products are left out, and the highest sort value
        // comes first.
        return DataSupport.where(" serv = ? and storeId = " + storeId + " and parentId = " + parentId + " and productCount > 0", serv).order("sort desc").find(ECategory.class);
    }

    /**
     * Looks up by the server's category id (sid). Any query failure gives null, so callers cannot
     * tell a missing row from an error.
     */
    public ECategory getCategory(long storeId, long categoryId) {
        try {
            String serv = ConfigManager.getInstance().serv();
            return DataSupport.where("serv = ? and storeId =" + storeId + " and sid =" + categoryId, serv).findFirst(ECategory.class);
        } catch (Exception e) {
            return null;
        }
    }

    public EProduct getProduct(long sid, long storeId) {
        try {
            String serv = ConfigManager.getInstance().serv();
            return DataSupport.where("sid = ? and storeId = ? and serv = ?", sid + "", storeId + "", serv).findFirst(EProduct.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 保存分类
     */
    public void saveCategories(List<ECategory> newCategories, long storeId, long parentId) {
        try {
            String serv = ConfigManager.getInstance().serv();
            SQLiteDatabase db = Connector.getDatabase();
            db.beginTransaction();
            try {
                //删除当前parentId的数据
                try {
                    // A failed delete is ignored, and the inserts that follow still run.
                    db.delete("ECategory", "serv = ? and storeId = ? and parentId = ?", new String[]{serv, storeId + "", parentId + ""});
                } catch (Exception e) {

                }

                try {
                    if (!ListUtils.isEmpty(newCategories)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("select * from ECategory where ");
                        sb.append(" serv = ? and storeId = ? and sid = ? ");
                        String sql = sb.toString();

                        for (ECategory newData : newCategories) {
                            // The keys are stamped onto the entity before conversion so that toCV
                            // writes the storeId and parentId given here; serv is added to the
                            // values separately.
                            newData.serv = serv;
                            newData.storeId = storeId;
                            newData.parentId = parentId;

                            ContentValues values = this.toCV(newData);
                            values.put("serv", serv);

                            boolean isInsert = false;
                            Cursor cursor = db.rawQuery(sql, new String[]{serv, String.valueOf(storeId), String.valueOf(newData.sid)});
                            try {
                                if (cursor != null && cursor.moveToNext()) {
                                    isInsert = false;
                                } else {
                                    isInsert = true;
                                }

                                if (isInsert) {
                                    db.insert("ECategory", null, values);
                                } else {
                                    db.update("ECategory", values, " serv = ? and storeId = ? and sid = ? ", new String[]{serv, String.valueOf(storeId), String.valueOf(newData.sid)});
                                }
                            } catch (Exception e) {
                                Logger.e(TAG, e.getMessage());
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                    }
                    // Reached only if the loop finishes; an exception outside the per-item
                    // handling rolls back the delete as well.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                }
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts or updates one product matched on sid, store and serv. It is synchronized so two
     * callers cannot both find no row and both insert.
     */
    public synchronized void saveProduct(EProduct product, long storeId) {
        String serv = ConfigManager.getInstance().serv();
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            ContentValues values = this.toCV(product);

            StringBuffer query = new StringBuffer();
            query.append("select sid from ").append("EProduct").append(" where ")
                    .append("sid = ? and storeId = ? and serv = ?");
            String[] args = new String[]{String.valueOf(product.sid), String.valueOf(storeId), serv};
            Cursor cursor = db.rawQuery(query.toString(), args);

            // The update matches rows on the key values, so the key columns are written only when
            // inserting.
            if (cursor != null && cursor.moveToNext()) {
                db.update("EProduct", values, "sid = ? and storeId = ? and serv = ?",
                        args);
            } else {
                values.put("serv", serv);
                values.put("sid", product.sid);
                values.put("storeId", storeId);
                db.insert("EProduct", null, values);
            }
            if (cursor != null) {
                cursor.close();
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Copies every product field into ContentValues. An empty image list is stored as an empty
     * string instead of JSON.
     */
    private ContentValues toCV(EProduct product) {
        ContentValues values = new ContentValues();
        values.put("productNumber", product.productNumber);
        values.put("barcode1", product.barcode1);
        values.put("barcode2", product.barcode2);
        values.put("title1", product.title1);
        values.put("title2", product.title2);
        values.put("title3", product.title3);

        values.put("promoPrice", product.promoPrice);
        values.put("promoStartDate", product.promoStartDate);
        values.put("promoEndDate", product.promoEndDate);

        values.put("price1", product.price1);
        values.put("price2", product.price2);
        values.put("price3", product.price3);
        values.put("price4", product.price4);
        values.put("price5", product.price5);
        values.put("price6", product.price6);
        values.put("packingBox", product.packingBox);
        values.put("packingBigBag", product.packingBigBag);
        values.put("packingBag", product.packingBag);
        values.put("basePrice", product.basePrice);
        values.put("soPrice", product.soPrice);
        values.put("buyerPrice", product.buyerPrice);

        values.put("categoryId1", product.categoryId1);
        values.put("categoryId2", product.categoryId2);

        values.put("isNew", product.isNew);
        values.put("isRecommend", product.isRecommend);
        values.put("isPromo", product.isPromo);
        values.put("outofStock", product.outofStock);
        values.put("showSaleNumber", product.showSaleNumber);

        values.put("totalSaleNumber", product.totalSaleNumber);
        values.put("totalStock", product.totalStock);

        if (!ListUtils.isEmpty(product.images)) {
            values.put("imagesJson", Json2Bean.toJsonFromBean(product.images));
        } else {
            values.put("imagesJson", "");
        }
        return values;
    }

}

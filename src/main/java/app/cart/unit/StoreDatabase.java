/*
 * Caches store categories and products in the local LitePal SQLite database and queries them for
 * browsing. The save methods map API beans to ContentValues. They stamp each row with an update
 * time and an expiry (30 days for categories, 2 days for products) and upsert inside one
 * transaction. The find and count methods return only rows whose expiry has not passed. Product
 * rows carry a comma-separated category path that buildProductWhere matches with LIKE, and the
 * writes are synchronized on the shared instance from getInstance.
 */
package app.cart.unit;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivofen.api.bean.CategoryInfo;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.req.ReqProduct;
import com.brivofen.api.bean.store.Category;
import com.brivofen.api.bean.store.Product;
import com.lorvatia.core.utils.DateUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.ptutu.global.LocalDB;

import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * 数据库管理类 LitePal
 */
public class StoreDatabase {

    /**
     * Created lazily by getInstance; creating it calls LocalDB's useDefDB once before any query.
     */
    public static StoreDatabase instance;
    private String tag = "DBHelper";

    public StoreDatabase() {
        LocalDB.getInstance().useDefDB();
    }

    /**
     * Builds the column values for one category row; the caller supplies the time stamps and adds
     * locIndex itself. A missing image stores empty strings for url and imageJson rather than
     * leaving the columns unset, so an update clears an older image.
     */
    private ContentValues categoryValues(Category category, int locIndex, String lastUpdateTime, String expireTime) {
        ContentValues values = new ContentValues();
        values.put("appMallStoreId", category.appMallStoreId);
        values.put("sid", category.sid);
        values.put("name", category.name);
        values.put("name2", category.name2);
        values.put("name3", category.name3);
        values.put("sort", category.sort);
        values.put("productCount", category.productCount);
        values.put("lastUpdateTime", lastUpdateTime);
        values.put("expireTime", expireTime);

        if (category.image != null) {
            values.put("url", category.image.thumbnailStaticUrl);
            values.put("imageJson", Json2Bean.toJsonFromBean(category.image));
        } else {
            values.put("url", "");
            values.put("imageJson", "");
        }

        values.put("parentId", category.parentId);
        return values;
    }

    /**
     * Double-checked creation: the class lock is only taken while no instance exists yet.
     */
    public static StoreDatabase getInstance() {

        if (instance == null) {
            synchronized (StoreDatabase.class) {
                if (instance == null) {
                    instance = new StoreDatabase();
                }
            }
        }
        return instance;
    }


    /**
     * Maps a product bean to column values without pid, appMallStoreId or the time stamps; the
     * save methods add those.
     */
    private ContentValues productValues(Product product) {
        ContentValues values = new ContentValues();
        values.put("productNumber", product.productNumber);
        values.put("barCode1", product.barCode1);
        values.put("title1", product.title1);
        values.put("title2", product.title2);
        values.put("title3", product.title3);
        values.put("promoPrice", product.promoPrice);
        values.put("promoStartDate", product.promoStartDate);
        values.put("promoEndDate", product.promoEndDate);
        values.put("showSaleNumber", product.showSaleNumber);
        values.put("saleNumber", product.saleNumber);
        values.put("stockAlarm", product.stockAlarm);

        values.put("newArrival", product.newArrival);
        values.put("recommended", product.recommended);
        values.put("specialPrice", product.specialPrice);
        values.put("unitPrice", product.unitPrice);
        values.put("boxPrice", product.boxPrice);
        values.put("bigBagPrice", product.bigBagPrice);
        values.put("bagPrice", product.bagPrice);

        values.put("secondPrice", product.secondPrice);
        values.put("thirdPrice", product.thirdPrice);
        values.put("soPrice", product.soPrice);
        values.put("basePrice", product.basePrice);


        values.put("packingBox", product.packingBox);
        values.put("packingBigBag", product.packingBigBag);
        values.put("packingBag", product.packingBag);

        values.put("unitWeight", product.unitWeight);
        values.put("unitVolume", product.unitVolume);

        values.put("bagWeight", product.bagWeight);
        values.put("bagVolume", product.bagVolume);

        values.put("boxWeight", product.boxWeight);
        values.put("boxVolume", product.boxVolume);

        // The path has the form ",parent,id": parentId 5 and id 12 give ",5,12", which
        // buildProductWhere can match for either category.
        String categoryPath = "";
        if (product.category != null) {
            categoryPath = categoryPath + String.format(",%s", product.category.id);
            categoryPath = String.format(",%s", product.category.parentId) + categoryPath;
            values.put("parentId", product.category.parentId);
            values.put("categoryId", product.category.id);
        } else {
            // A product without a category gets parent and category 0 and an empty path, so no
            // category filter matches it.
            values.put("parentId", 0);
            values.put("categoryId", 0);
        }

        values.put("categoryPath", categoryPath);
        String imageUrl = "";
        String imageThumbUrl = "";
        // Both URLs stay empty unless staticUrl is present, even when only a thumbnail URL exists.
        if (product.image != null && !StringUtils.isEmpty(product.image.staticUrl)) {
            imageUrl = product.image.staticUrl;
            imageThumbUrl = product.image.thumbnailStaticUrl;
        }
        values.put("imageUrl", imageUrl);
        values.put("imageThumbUrl", imageThumbUrl);

        // The JSON columns are only written for non-empty lists, so an update with an empty list
        // keeps the previous JSON in the row.
        if (!ListUtils.isEmpty(product.images)) {
            String imagesJson = Json2Bean.toJsonFromBean(product.images);
            values.put("imagesJson", imagesJson);
        }

        if (!ListUtils.isEmpty(product.colors)) {
            String string = Json2Bean.toJsonFromBean(product.colors);
            values.put("colorsJson", string);
        }

        values.put("sumStock", product.sumStock);
        values.put("categorySort", product.categorySort);
        values.put("inAppShop", product.inAppShop);

        values.put("outofStock", product.outofStock);
        return values;
    }

    public void deleteProducts(long appMallStoreId) {
        try {
            // Removes every cached product for the store; errors are ignored.
            DataSupport.deleteAll("product", "appMallStoreId=" + appMallStoreId);
        } catch (Exception e) {
        }
    }

    public void deleteProductByPid(long pid, long appMallStoreId) {
        try {
            DataSupport.deleteAll("product", "pid=? and appMallStoreId=?", String.valueOf(pid), String.valueOf(appMallStoreId));
        } catch (Exception e) {
        }
    }

    /**
     * Returns one page of a parent's categories that still have products and have not expired,
     * highest sort first. The expiry comparison is on text, which orders correctly because the
     * yyyy-MM-dd HH:mm:ss format is fixed-width and zero-padded.
     */
    public List<Category> findCategories(long appMallStoreId, long supplierId, long parentId, int offset, int limit) {
        return DataSupport.where("appMallStoreId =" + appMallStoreId + " and parentId =" + parentId + " and expireTime>=?"
                + " and productCount>0", DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss")
        ).order("sort desc").offset(offset).limit(limit).find(Category.class);
    }

    public Category findCategory(long appMallStoreId, long sid) {
        try {
            // Returns null both when no row matches and when the query throws.
            return DataSupport.where("appMallStoreId =" + appMallStoreId + " and sid =" + sid).findFirst(Category.class);
        } catch (Exception e) {

        }
        return null;
    }

    public int countCategories(long appMallStoreId) {
        // Counts with the same expiry and product-count filters as findCategories, but across all
        // parents.
        return DataSupport.where("appMallStoreId =" + appMallStoreId + " and expireTime>=?"
                + " and productCount>0", DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss")).count("Category");
    }

    public Product findProduct(long pid, long appMallStoreId) {
        try {
            return DataSupport.where("pid=? and appMallStoreId =?", pid + "", appMallStoreId + "").findFirst(Product.class);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds a raw SQL filter for product queries. For store 7, only new arrivals, category 12 and
     * no search word it yields " appMallStoreId = 7 and newArrival =1 and (categoryPath like
     * '%,12,%' or categoryPath like '%,12') and expireTime>='<now>' ".
     */
    public String buildProductWhere(ReqProduct req) {
        String where = " appMallStoreId = " + req.appMallStoreId;
        // Only the first set flag, in the order new arrival, recommended, special price, becomes a
        // condition; the others are ignored.
        if (req.onlyNewArrival == 1) {
            where = where + " and newArrival =" + req.onlyNewArrival;
        } else if (req.onlyRecommended == 1) {
            where = where + " and recommended =" + req.onlyRecommended;
        } else if (req.onlySpecialPrice == 1) {
            where = where + " and specialPrice =" + req.onlySpecialPrice;
        }

        // -1 means no category filter. The first pattern finds the id in the middle of the path
        // and the second at its end, since paths have no trailing comma.
        if (req.categoryId != -1) {
            where = where + " and (categoryPath like '%," + req.categoryId + ",%' or categoryPath like '%," + req.categoryId + "')";
        }

        // The search word is matched as a substring in the product number, the barcode and all
        // three titles.
        if (!StringUtils.isEmpty(req.searchWord)) {
            // quotes are doubled so the search word stays inside the SQL string literal
            String searchWord = req.searchWord.replace("'", "''");
            where = where + " and (productNumber like '%" + searchWord + "%' or barcode1 like '%" + searchWord + "%' or title1 like '%" +
                    searchWord + "%' or title2 like '%" + searchWord + "%' or title3 like '%" + searchWord + "%')";
        }
        where += " and expireTime>='" + DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss") + "' ";
        return where;
    }

    public List<Product> findProducts(ReqProduct req) {
        try {
            String where = buildProductWhere(req);
            // A custom sort is only used when orderBy looks like a plain column name; otherwise
            // products are ordered by categorySort descending.
            if (!StringUtils.isEmpty(req.orderBy) && isColumnName(req.orderBy)) {
                // createTime is served by lastUpdateTime, and the request object itself is changed
                // to that name.
                if (req.orderBy.equalsIgnoreCase("createTime"))
                    req.orderBy = "lastUpdateTime";
                String order = req.order;
                // Any direction other than asc or desc, compared case-insensitively, becomes asc,
                // so only these two words reach the SQL.
                if (StringUtils.isEmpty(order) || !(order.equalsIgnoreCase("asc") || order.equalsIgnoreCase("desc")))
                    order = "asc";

                String orderStr = req.orderBy + " " + order;

                return DataSupport.where(where).order(orderStr).offset(req.offset).limit(req.limit).find(Product.class);
            } else {
                return DataSupport.where(where).order("categorySort desc").offset(req.offset).limit(req.limit).find(Product.class);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Null, not an empty list, is returned when the query throws.
        return null;
    }

    private static boolean isColumnName(String name) {
        // Accepts a letter or underscore followed by letters, digits or underscores: "unitPrice"
        // passes, and "price desc" fails on the space.
        return name.matches("[A-Za-z_][A-Za-z0-9_]*");
    }

    /**
     * Replaces the store's whole category cache in one transaction; the method is synchronized so
     * concurrent saves on the instance do not interleave transactions.
     */
    public synchronized void saveCategories(List<Category> categoryList, long appMallStoreId) {

        try {

            SQLiteDatabase db = Connector.getDatabase();
            db.beginTransaction();
            String sTable = "category";
            try {
                try {
                    // Deleting first removes categories the server no longer sends. The select
                    // below then mostly finds nothing, and only a sid repeated in the list reaches
                    // the update branch.
                    db.delete(sTable, "appMallStoreId = ?", new String[]{appMallStoreId + ""});
                } catch (Exception e) {
                }

                try {
                    // Element 0 becomes lastUpdateTime and element 1 becomes expireTime; the
                    // arguments ask for 30 days.
                    String[] timeAndExpir = KFTApplication.getInstance().getTimeAndExpire(Calendar.DATE, 30);
                    int locIndex = 0;
                    for (Category category : categoryList) {
                        category.appMallStoreId = appMallStoreId;

                        ContentValues values = categoryValues(category, 0, timeAndExpir[0], timeAndExpir[1]);
                        locIndex++;
                        // locIndex records list position starting at 1, so the third category gets
                        // 3.
                        values.put("locIndex", locIndex);

                        String sql = "select * from " + "Category" + " where appMallStoreId = ? and sid = ? ";
                        String[] keys = new String[]{String.valueOf(appMallStoreId), String.valueOf(category.sid)};

                        Cursor cursor = db.rawQuery(sql, keys);
                        try {
                            // A row already present for this store and sid is updated in place;
                            // otherwise a new row is inserted.
                            if (cursor != null && cursor.moveToNext()) {
                                db.update(sTable, values, "appMallStoreId = ? and sid=?", keys);
                            } else {
                                db.insert(sTable, null, values);
                            }
                        } catch (Exception e) {
                            // A failing row is logged and skipped; the loop continues, and the
                            // other rows can still commit.
                            Logger.e(tag, e.getMessage());
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }

                    // Reached only if the loop finishes. An exception escaping it skips this line,
                    // so endTransaction rolls back everything, including the delete.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.e(tag, e.getMessage());
                }
            } finally {
                // Being in finally, this always closes the transaction, committing only when it
                // was marked successful.
                db.endTransaction();
            }

            Logger.d(tag, "product category completed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same upsert as saveCategories, but only the given parent's children are deleted first, so
     * other branches of the tree stay cached.
     */
    public synchronized void saveCategoriesByParent(List<Category> categoryList, long appMallStoreId, long parentId) {
        try {
            SQLiteDatabase db = Connector.getDatabase();
            db.beginTransaction();
            String sTable = "category";

            try {
                try {
                    db.delete(sTable, "appMallStoreId = ? and parentId = ?", new String[]{appMallStoreId + "", parentId + ""});
                } catch (Exception e) {
                }

                try {

                    String[] timeAndExpir = KFTApplication.getInstance().getTimeAndExpire(Calendar.DATE, 30);
                    int locIndex = 0;
                    for (Category category : categoryList) {
                        category.appMallStoreId = appMallStoreId;

                        ContentValues values = categoryValues(category, 0, timeAndExpir[0], timeAndExpir[1]);
                        locIndex++;
                        values.put("locIndex", locIndex);

                        String sql = "select * from " + "Category" + " where appMallStoreId = ? and sid = ? ";
                        String[] keys = new String[]{String.valueOf(appMallStoreId), String.valueOf(category.sid)};

                        Cursor cursor = db.rawQuery(sql, keys);
                        try {
                            if (cursor != null && cursor.moveToNext()) {
                                db.update(sTable, values, "appMallStoreId = ? and sid=?", keys);
                            } else {
                                db.insert(sTable, null, values);
                            }
                        } catch (Exception e) {
                            Logger.e(tag, e.getMessage());
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.e(tag, e.getMessage());
                }
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //同步商品
    public synchronized void saveProduct(Product data, long appMallStoreId) {
        // Upserts one product with a two-day expiry inside its own transaction.
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            String[] timeAndExpir = KFTApplication.getInstance().getTimeAndExpire(Calendar.DATE, 2);
            String sTable = "product";
            // Rows are identified by pid together with appMallStoreId, so the same pid can be
            // cached for several stores.
            String sql = "select pid from " + sTable + " where " + "pid = ? and appMallStoreId = ?";

            String[] keys = new String[]{String.valueOf(data.pid), String.valueOf(appMallStoreId)};
            ContentValues values = productValues(data);
            values.put("lastUpdateTime", timeAndExpir[0]);
            values.put("expireTime", timeAndExpir[1]);

            Cursor cursor = db.rawQuery(sql, keys);
            try {
                if (cursor != null && cursor.moveToNext()) {
                    db.update(sTable, values, "pid = ? and appMallStoreId = ?", keys);
                } else {
                    // The key columns are only added on insert, because an update already selects
                    // the row by them.
                    values.put("pid", data.pid);
                    values.put("appMallStoreId", appMallStoreId);
                    db.insert(sTable, null, values);
                }

            } catch (Exception e) {
                Logger.e(tag, e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Marked successful even if the upsert failed and was logged, since that exception is
            // caught above.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.e(tag, e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Batch form of saveProduct: all products share one time-stamp pair and one transaction.
     * Unlike the category saves, nothing is deleted first, so products missing from the list
     * remain and drop out of queries once expired.
     */
    public synchronized void saveProducts(List<Product> dataList, long appMallStoreId) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            String[] timeAndExpir = KFTApplication.getInstance().getTimeAndExpire(Calendar.DATE, 2);

            String sTable = "product";
            String sql = "select pid from " + sTable + " where " + "pid = ? and appMallStoreId = ?";

            for (Product product : dataList) {
                String[] keys = new String[]{String.valueOf(product.pid), String.valueOf(appMallStoreId)};
                ContentValues values = productValues(product);
                values.put("lastUpdateTime", timeAndExpir[0]);
                values.put("expireTime", timeAndExpir[1]);

                Cursor cursor = db.rawQuery(sql, keys);
                try {
                    if (cursor != null && cursor.moveToNext()) {
                        db.update(sTable, values, "pid = ? and appMallStoreId = ?", keys);
                    } else {
                        values.put("pid", product.pid);
                        values.put("appMallStoreId", appMallStoreId);
                        db.insert(sTable, null, values);
                    }
                } catch (Exception e) {
                    // A failed row is logged and the batch continues.
                    Logger.e(tag, e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(tag, e.getMessage());
        } finally {
            db.endTransaction();
        }
    }
}

/*
 * Wraps BuyerApi calls, turning typed requests and plain arguments into query maps or request
 * bodies and leaving out filters whose values mean none. The auth token goes into the inherited
 * mAuthToken, either from the constructor argument or, in the no-argument form, from the
 * AccessToken entry of the app-global shared preferences. Each method returns the service
 * Observable without subscribing.
 */
package app.buyer.api;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.brivofen.core.util.StringUtils;
import com.priratix.api.mall.buyer.bean.ReqProduct;
import com.priratix.api.mall.buyer.req.ReqCategory;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class StoreService extends Api<BuyerApi> {

    /**
     * Lets a caller choose the host and token directly instead of reading them from ConfigManager
     * and stored preferences.
     */
    public StoreService(String host, String authToken) {
        super(host, 0, 0, true);

        this.setAuthToken(authToken);
    }

    public StoreService() {
        super(ConfigManager.getInstance().getHost(), 0, 0, true);

        this.refreshAuthToken();
    }

    public Observable getStore(long storeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", storeId);
        return getApiService().getStoreSettings(params);
    }

    public Observable uploadStoreRecord(long storeId, String os, String device) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", storeId);
        params.put("device", device);
        params.put("os", os);
        return getApiService().recordStore(transferBody(params));
    }

    /**
     * Builds on getParams(reqProduct) and always adds storeId, the rest only when set: for example
     * currencyId 0, categoryId -2 and type "all" are all dropped, while currencyId 3, categoryId
     * 15 and type "NEW" are sent.
     */
    public Observable getProducts(ReqProduct reqProduct) {
        Map<String, Object> params = getParams(reqProduct);

        params.put("storeId", reqProduct.storeId);

        long currencyId = reqProduct.currencyId;
        if (currencyId > 0) params.put("currencyId", currencyId);

        // -2 and 0 both mean "no category filter"
        long categoryId = reqProduct.categoryId;
        if (categoryId != -2 && categoryId != 0) params.put("categoryId", categoryId);

        if (!StringUtils.isEmpty(reqProduct.type) && !reqProduct.type.equalsIgnoreCase("ALL")) {
            params.put("type", reqProduct.type);
        }
        if (!StringUtils.isEmpty(reqProduct.ids)) {
            params.put("ids", reqProduct.ids);
        }

        return getApiService().queryProducts(params);
    }

    /**
     * parentId is sent whatever its value, alongside storeId.
     */
    public Observable getCategories(ReqCategory req) {
        Map<String, Object> params = getParams(req);
        params.put("storeId", req.storeId);
        params.put("parentId", req.parentId);

        return getApiService().queryCategories(params);
    }

    /**
     * Starts from an empty map rather than getParams, so only currency, store and product id reach
     * the detail endpoint.
     */
    public Observable getProduct(ReqProduct reqProduct) {
        Map<String, Object> params = new HashMap<>();
        long currencyId = reqProduct.currencyId;
        if (currencyId > 0) params.put("currencyId", currencyId);

        params.put("storeId", reqProduct.storeId);
        params.put("productId", reqProduct.id);

        return getApiService().getProductDetail(params);
    }

    /**
     * Reads "AccessToken" with a null default, so a missing entry leaves the service holding a
     * null token.
     */
    public StoreService refreshAuthToken() {
        String accessToken = SPManager.getInstance().getAppGlobal().getString("AccessToken", null);
        this.setAuthToken(accessToken);
        return this;
    }

    @Override
    public Context getContext() {
        return ConfigManager.getInstance().getContext();
    }

    @Override
    public void setAuthToken(String mAuthToken) {
        this.mAuthToken = mAuthToken;
    }
}

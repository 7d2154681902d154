/*
 * Wraps the buyer store and address calls of BuyerStoreService as Rx Observables, one method per
 * request. Each method builds either a query map, which goes straight to a GET, or a body map or
 * bean, which goes through the inherited transferBody. It then returns the service call without
 * subscribing to it. The service instance comes from the inherited getApiService.
 */
package app.buyer.api;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.brivofen.core.util.StringUtils;
import com.priratix.api.mall.buyer.bean.BuyerAddress;
import com.priratix.api.mall.buyer.bean.ReqOrder;
import com.priratix.api.mall.buyer.req.ReqStore;
import com.priratix.global.ConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class BuyerStoreApi extends Api<BuyerStoreService> {


    /**
     * Host and debug flag come from the caller; the no-argument constructor instead takes its host
     * from ConfigManager's sso().
     */
    public BuyerStoreApi(String host, boolean debug) {
        super(host, 0, 0, debug);
    }

    public BuyerStoreApi() {
        super(ConfigManager.getInstance().sso(), 0, 0);
    }

    public Observable createAddress(BuyerAddress address) {
        return getApiService().createAddress(transferBody(address));
    }

    public Observable getAddress(long addressId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", addressId);
        return getApiService().queryAddress(params);
    }

    /**
     * Only page and limit of the ReqOrder are sent; its other fields are ignored here.
     */
    public Observable listAddresses(ReqOrder reqOrder) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", reqOrder.page);
        params.put("limit", reqOrder.limit);
        return getApiService().queryAddresses(params);
    }
    public Observable applyForStore(String data) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", data);
        return getApiService().applyForStore(transferBody(body));
    }

    public Observable deleteStores(List<Long> ids) {
        Map<String, Object> body = new HashMap<>();
        body.put("storeIds", ids);
        return getApiService().deleteStores(transferBody(body));
    }


    /**
     * Starts from the inherited getParams map and adds sw only when searchWord is non-empty, so a
     * blank search sends no sw key at all.
     */
    public Observable searchStores(ReqStore reqStore) {
        Map<String, Object> params = getParams(reqStore);
        if (!StringUtils.isEmpty(reqStore.searchWord)) {
            params.put("sw", reqStore.searchWord);
        }
        return getApiService().queryStores(params);
    }

    public Observable updateAddress(BuyerAddress address) {
        return getApiService().updateAddress(transferBody(address));
    }

    public Observable updateStoreMemo(long storeId, String memo) {
        Map<String, Object> body = new HashMap<>();
        body.put("storeId", storeId);
        body.put("buyerMemo", memo);
        return getApiService().updateStore(transferBody(body));
    }

    public Observable getStoresByApplyCode(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        return getApiService().queryStoresByApplyCode(params);
    }

    @Override
    public Context getContext() {
        return ConfigManager.getInstance().getContext();
    }

    /**
     * Empty override: a token handed in is dropped, so this class never keeps one in mAuthToken
     * the way the other API classes do.
     */
    @Override
    public void setAuthToken(String authToken) {
    }

    /**
     * Sends an empty query map, so the request carries no parameters of its own.
     */
    public Observable syncUserStores() {
        HashMap<String, Object> params = new HashMap<>();
        return getApiService().syncUserStores(params);
    }
}

/*
 * Issues web-shop order, address and Stripe payment requests on WebshopOrderService, each returned
 * as an unsubscribed Observable. Both constructors target ConfigManager's host with debug on. The
 * no-argument one reads the access token from the app-global preferences through loadAuthToken,
 * and the other takes it from the caller. Either way, setAuthToken keeps it in the inherited
 * mAuthToken. Queries start from the inherited getParams map and add only the filters that are
 * set, while writes go through transferBody.
 */
package app.buyer.api;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.utils.LogUtils;
import com.brivofen.core.util.StringUtils;
import com.priratix.api.mall.buyer.bean.ReqOrder;
import com.priratix.api.mall.buyer.req.ReqOrderDetail;
import com.priratix.api.mall.buyer.req.WebshopOrder;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class WebshopOrderApi extends Api<WebshopOrderService> {
    public WebshopOrderApi() {
        super(ConfigManager.getInstance().getHost(), 0, 0, true);
        loadAuthToken();
    }

    public WebshopOrderApi(String token) {
        super(ConfigManager.getInstance().getHost(), 0, 0, true);
        setAuthToken(token);
    }


    /**
     * Reads AccessToken with a null default, so a missing preference leaves the token null.
     * Returning this lets the call be chained after construction.
     */
    public WebshopOrderApi loadAuthToken() {
        String token = SPManager.getInstance().getAppGlobal().getString("AccessToken", null);
        setAuthToken(token);
        return this;
    }
    @Override
    public Context getContext() {
        return ConfigManager.getInstance().getContext();
    }

    public Observable deleteAddresses(List<Long> ids) {
        Map<String, Object> body = new HashMap<>();
        body.put("ids", ids);
        return getApiService().deleteAddresses(transferBody(body));
    }



    /**
     * storeId and orderId overwrite any same-named keys from getParams because they are put
     * afterwards.
     */
    public Observable getOrderDetails(ReqOrderDetail reqOrderDetail) {
        Map<String, Object> params = getParams(reqOrderDetail);
        params.put("storeId", reqOrderDetail.storeId);
        params.put("orderId", reqOrderDetail.orderId);
        return getApiService().queryOrderDetails(params);
    }

    public Observable submitOrderDetails(WebshopOrder order) {
        return getApiService().postOrderDetails(transferBody(order));
    }

    /**
     * The body carries id as storeId, id1 as orderId, and two return addresses; only the success
     * address embeds the price.
     */
    public Observable createStripePayment(long id, long id1, String priceNumber) {
        String encodedPriceNumber = priceNumber;
        try {
             // Encoding keeps characters such as spaces or an ampersand from breaking the success
             // address's query string; for example, 1 200 becomes 1+200. UTF-8 is a charset every
             // Java platform must support.
             encodedPriceNumber = URLEncoder.encode(priceNumber,"utf-8");
        } catch (UnsupportedEncodingException e) {
            // 编码失败时使用原值
        }
        LogUtils.d("stripe pay,  11:  " + priceNumber +", 22:" + encodedPriceNumber);

        String successUrl = "https://shop-h5.example/#/paySuccessApp?price=" + encodedPriceNumber + "&type=and";
        String cancelUrl = "https://shop-h5.example/#/payFailApp?type=and";

        Map<String, Object> body = new HashMap<>();
        body.put("storeId", id);
        body.put("orderId", id1);
        body.put("successUrl", successUrl);
        body.put("cancelUrl", cancelUrl);

        return getApiService().createStripePayment(transferBody(body));
    }

    /**
     * saveOrder and checkSaveOrder send the same storeId and orderId body and differ only in the
     * service method they call.
     */
    public Observable saveOrder(long id, long id1) {
        Map<String, Object> body = new HashMap<>();
        body.put("storeId", id);
        body.put("orderId", id1);

        return getApiService().saveOrder(transferBody(body));
    }

    public Observable checkSaveOrder(long id, long id1) {
        Map<String, Object> body = new HashMap<>();
        body.put("storeId", id);
        body.put("orderId", id1);

        return getApiService().checkSaveOrder(transferBody(body));
    }

    /**
     * Each filter is added only when its string is non-empty, so an unset filter sends no key at
     * all rather than an empty value.
     */
    public Observable listOrders(ReqOrder reqOrder) {
        Map<String, Object> params = getParams(reqOrder);
        if (!StringUtils.isEmpty(reqOrder.storeName)) {
            params.put("storeName", reqOrder.storeName);
        }
        if (!StringUtils.isEmpty(reqOrder.startDate)) {
            params.put("startDate", reqOrder.startDate);
        }
        if (!StringUtils.isEmpty(reqOrder.endDate)) {
            params.put("endDate", reqOrder.endDate);
        }
        if (!StringUtils.isEmpty(reqOrder.process)) {
            params.put("process", reqOrder.process);
        }
        if (!StringUtils.isEmpty(reqOrder.shippingStatuses)) {
            params.put("shippingStatuses", reqOrder.shippingStatuses);
        }
        if (!StringUtils.isEmpty(reqOrder.paidStatus)) {
            params.put("paidStatus", reqOrder.paidStatus);
        }

        return getApiService().queryOrders(params);
    }

    @Override
    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

    /**
     * The long id is sent under orderId, next to storeId and memo.
     */
    public Observable updateOrderMemo(long storeId, long id, String memo) {

        Map<String, Object> body = new HashMap<>();
        body.put("storeId", storeId);
        body.put("orderId", id);
        body.put("memo", memo);
        return getApiService().updateOrder(transferBody(body));
    }
}

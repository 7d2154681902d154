package standin;

import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the app's servers behind {@link StandIn}: the SSO sign-in server (/sso/api), the
 * region ERP/webshop (/b/api, /api/user/buyer), the mall (/be/api), the version check, the MapQuest
 * geocoder and the Stripe checkout page. Everything lives in memory, seeded from seed.json; replies
 * use the app's ResData shape ({"error":{"code":0},"data":...}), a bad request a non-zero code.
 */
final class Router {

    private final JsonObject db;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private static final String KFT_SECRET = "YOUR_APP_SECRET";
    private String kftCode;
    private long seq = 5000;
    /** Orders paid on the Stripe page (markPaid); only these answer success there. */
    private final Set<Long> paidAtCheckout = new HashSet<>();
    /** Requests ("GET /path") answered once with a server error (failOnce). */
    private final Set<String> failOnce = new HashSet<>();

    Router(JsonObject seed) {
        db = seed;
    }

    String code() {
        return db.get("code").getAsString();
    }

    synchronized void markPaid(long orderId) {
        byId("orders", orderId).addProperty("paidStatus", "Paid");
        paidAtCheckout.add(orderId);
    }

    synchronized void stock(long productId, double n) {
        byId("products", productId).addProperty("sumStock", n);
        byId("products", productId).addProperty("webshopStock", n);
    }

    synchronized void release(int versionCode, int minVersionCode) {
        JsonObject v = db.getAsJsonObject("version");
        v.addProperty("versionCode", versionCode);
        v.addProperty("versionName", "1." + (versionCode - 1) + ".0");
        v.addProperty("minVersionCode", minVersionCode);
    }

    synchronized void failOnce(String request) {
        failOnce.add(request);
    }

    synchronized MockResponse route(String host, RecordedRequest r) {
        HttpUrl u = r.getRequestUrl();
        JsonObject in = new JsonObject();
        for (String n : u.queryParameterNames()) {
            in.addProperty(n, u.queryParameter(n));
        }
        String ct = String.valueOf(r.getHeader("Content-Type"));
        String body = r.getBody().readUtf8();
        if (ct.contains("json") && body.startsWith("{")) {
            JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> in.add(e.getKey(), e.getValue()));
        } else if (ct.contains("form-urlencoded")) {
            for (String kv : body.split("&")) {
                String[] p = kv.split("=", 2);
                in.addProperty(dec(p[0]), p.length > 1 ? dec(p[1]) : "");
            }
        }
        kftCode = r.getHeader("Kft-Auth-Code");
        if (s(in, "storeId").matches("x[a-z]{2}\\d+")) {
            in.addProperty("storeId", Long.parseLong(s(in, "storeId").substring(3)));
        }
        JsonArray byHost = filter(t("stores"), "url", host);
        if (byHost.size() == 1 && !in.has("storeId") && !in.has("appMallStoreId")) {
            in.add("appMallStoreId", byHost.get(0).getAsJsonObject().get("id"));
        }
        try {
            String request = r.getMethod() + " " + u.encodedPath();
            if (failOnce.remove(request)) {
                throw new Fail(500, "Server busy");
            }
            Object out = handle(host, request, in, tokens.get(r.getHeader("X-Auth-Token")));
            if (out instanceof MockResponse) {
                return (MockResponse) out;
            }
            return json(obj("error", obj("code", 0, "message", "ok"), "data", out));
        } catch (Fail f) {
            return json(obj("error", obj("code", f.code, "message", f.getMessage()))).setResponseCode(f.code == 403 ? 403 : 200);
        }
    }

    private Object handle(String host, String key, JsonObject in, JsonObject me) {
        // Unlike Stripe's hosted checkout, this page takes no payment. It calls
        // window.mobile.onPaySuccess only for orders marked through markPaid, and onPayFail for
        // every other order id.
        if (key.startsWith("GET /checkout/")) {
            String ok = paidAtCheckout.contains(Long.parseLong(key.substring(14))) ? "onPaySuccess" : "onPayFail";
            return new MockResponse().setHeader("Content-Type", "text/html")
                    .setBody("<html><body><script>window.mobile." + ok + "()</script></body></html>");
        }
        switch (key) {
            case "GET /geocoding/v1/address": return json(geocode(s(in, "location")));
            case "GET /sso/api/servers": return json(t("servers"));
            case "GET /sso/api/areas": return page(t("areas"), in);
            case "POST /sso/api/session/login":
            case "POST /be/api/user/login": return login(in);
            case "POST /sso/api/code/email":
            case "POST /sso/api/code/cellphone":
                System.out.println("stand-in SSO: no code sent; the accepted code is " + code());
                return new JsonObject();
            case "POST /sso/api/account/register": return reset(in);
            case "POST /sso/api/account/register/cellphone":
            case "POST /sso/api/account/register/email": return register(in);
            case "GET /b/api/version/new": return db.get("version");
            case "GET /b/api/adsense": return obj("resource", filter(t("banners"), "storeId", l(in, "storeId")));
            case "GET /be/api/app/2/store/products": return page(products(in), in);
            case "GET /be/api/app/2/store/product/categories": return page(filter(t("categories"), "storeId", store(in).get("id").getAsLong()), in);
            case "GET /be/api/desk/desks": {
                JsonArray d = filter(t("desks"), "appMallStoreId", store(in).get("id").getAsLong());
                return obj("total", d.size(), "desks", d);
            }
            case "GET /be/api/app/2/store/handy-memos": {
                JsonArray a = new JsonArray();
                for (JsonElement e : filter(t("memos"), "appMallStoreId", store(in).get("id").getAsLong())) {
                    if (!in.has("types") || ("," + s(in, "types") + ",").contains("," + s(e.getAsJsonObject(), "type") + ",")) {
                        a.add(e);
                    }
                }
                return page(a, in);
            }
            case "GET /be/api/app/2/store/system-setting/app-settings": return settings(store(in));
            case "GET /be/api/supplier/supplier": return supplier(in);
            case "GET /be/api/kftmall/open-server/app-mall-store": {
                String sid = kft(s(in, "sid"));
                JsonObject st = store(Long.parseLong(sid.substring(3)));
                if (!sid.substring(1, 3).equalsIgnoreCase(s(st, "server"))) {
                    throw new Fail(404, "Store not found");
                }
                return obj("store", userStore(obj("storeId", st.get("id"))));
            }
            case "GET /be/api/kftmall/open-server/import-sale-order": {
                JsonObject o = one(filter(t("saleOrders"), "hId", kft(s(in, "hId"))), "Order");
                return obj("saleOrder", saleHead(o), "details", saleLines(o));
            }
            case "POST /be/api/customer/register-distributor": {
                JsonObject o = one(filter(t("saleOrders"), "hId", s(in, "soHid")), "Order"), d = in.deepCopy();
                d.addProperty("id", ++seq);
                d.add("storeId", o.get("storeId"));
                t("distributors").add(d);
                return d;
            }
        }
        if (me == null) {
            throw new Fail(403, "Login expired");
        }
        long uid = me.get("id").getAsLong();
        switch (key) {
            case "GET /sso/api/session/stores": {
                JsonArray a = new JsonArray();
                for (JsonElement e : me.getAsJsonArray("myStores")) {
                    JsonObject st = store(e.getAsJsonObject().get("storeId").getAsLong());
                    a.add(obj("id", st.get("id"), "storeId", st.get("id"), "name", st.get("name"), "server", st.get("server"),
                            "host", st.get("url"), "telephone", st.get("telephone"), "role", "buyer"));
                }
                return page(a, in);
            }
            case "PUT /sso/api/account/password":
                if (!s(me, "password").equals(s(in, "oldPassword"))) {
                    throw new Fail(401, "Wrong password");
                }
                me.add("password", need(in, "newPassword"));
                return new JsonObject();
            case "PUT /sso/api/session/qrcode": return obj("qrcode", need(in, "qrcode"), "status", need(in, "status"), "userId", uid);
            case "DELETE /sso/api/account":
                t("accounts").remove(me);
                tokens.values().removeIf(me::equals);
                return new JsonObject();
            case "POST /sso/api/resource/image": return obj("id", "img" + ++seq, "url", "https://sso.service.example/sso/api/resource/img" + seq);
            case "PUT /sso/api/account/profile":
                if (in.has("nickname")) {
                    me.add("nickname", in.get("nickname"));
                }
                if (in.has("avatarId")) {
                    me.add("avatarId", in.get("avatarId"));
                }
                return user(me);
            case "GET /b/api/my/profile":
            case "GET /be/api/app/user/profile": {
                JsonObject p = user(me);
                p.add("stores", ((JsonObject) handle(host, "GET /sso/api/session/stores", new JsonObject(), me)).get("list"));
                if (in.has("appMallStoreId")) {
                    JsonObject k = linkOf(me, l(in, "appMallStoreId"));
                    p.addProperty("groupPrice", k.has("groupPrice") ? s(k, "groupPrice") : "Price1");
                    p.addProperty("vatRate", s(k, "vatRate"));
                    p.addProperty("storeBlockUser", k.has("blocked") && k.get("blocked").getAsBoolean());
                }
                return p;
            }
            case "POST /be/api/app/2/user/code-login/confirm": return obj("id", uid, "status", "Confirmed");
            case "GET /api/user/buyer/stores": {
                JsonArray a = new JsonArray();
                for (JsonElement e : me.getAsJsonArray("myStores")) {
                    JsonObject b = buyerStore(me, e.getAsJsonObject());
                    if (s(b, "name").toLowerCase().contains(s(in, "sw").toLowerCase())) {
                        a.add(b);
                    }
                }
                return page(a, in);
            }
            case "GET /api/user/buyer/apply/code": {
                JsonArray a = new JsonArray();
                for (JsonElement e : filter(t("stores"), "applyCode", need(in, "code").getAsString())) {
                    a.add(storeRow(e.getAsJsonObject()));
                }
                return a;
            }
            case "POST /b/api/buyer/store/apply/code": {
                JsonObject b = buyerStore(me, link(me, byCode(s(in, "code"))));
                JsonObject i = b.deepCopy();
                i.add("store", b);
                i.addProperty("status", "Approved");
                return i;
            }
            case "POST /be/api/app/user/store": return userStore(link(me, byCode(s(in, "invitationCode"))));
            case "POST /be/api/app/2/user/store/add":
                return userStore(link(me, store(l(in, "appMallStoreId") > 0 ? l(in, "appMallStoreId") : l(in, "storeId"))));
            case "GET /be/api/app/2/user/store": return userStore(linkOf(me, l(in, "appMallStoreId") > 0 ? l(in, "appMallStoreId") : l(in, "storeId")));
            case "DELETE /b/api/buyer/stores":
            case "DELETE /be/api/app/user/stores":
                return obj("deletedCount", removeIds(me.getAsJsonArray("myStores"), "storeId", need(in, key.contains("/be/") ? "appMallStoreIds" : "storeIds").getAsJsonArray()));
            case "PUT /b/api/buyer/store":
            case "PUT /be/api/app/2/user/store":
                linkOf(me, l(in, "storeId") > 0 ? l(in, "storeId") : l(in, "appMallStoreId")).add("buyerMemo", in.has("buyerMemo") ? in.get("buyerMemo") : in.get("userMemo"));
                return new JsonObject();
            case "GET /api/user/buyer/user-store-sync":
            case "POST /b/api/buyer/store/record":
            case "POST /be/api/app/user/store/view": return new JsonObject();
            case "PUT /be/api/app/user/cart/currency":
                cart(me, l(in, "appMallStoreId")).add("currencyType", need(in, "currencyType"));
                return new JsonObject();
            case "GET /b/api/buyer/store": return settings(store(in));
            case "GET /b/api/buyer/product/categories": {
                long sid = store(in).get("id").getAsLong(), parent = l(in, "parentId");
                JsonArray a = new JsonArray();
                for (JsonElement e : filter(t("categories"), "storeId", sid)) {
                    if (l(e.getAsJsonObject(), "parentId") == parent) {
                        a.add(e);
                    }
                }
                return page(a, in);
            }
            case "GET /b/api/buyer/products": {
                JsonObject p = page(products(in), in);
                p.add("store", store(in));
                p.add("currency", store(in).get("currency"));
                return p;
            }
            case "GET /b/api/buyer/product": {
                JsonObject p = byId("products", l(in, "productId"));
                if (p == null) {
                    throw new Fail(404, "Product not found");
                }
                return p;
            }
            case "POST /b/api/buyer/address":
            case "POST /be/api/app/user/address": {
                JsonObject a = in.deepCopy();
                a.addProperty("id", ++seq);
                a.addProperty("appUserId", uid);
                t(key.contains("/be/") ? "userAddresses" : "addresses").add(a);
                return key.contains("/be/") ? obj("id", a.get("id")) : a;
            }
            case "GET /b/api/buyer/address": return address("addresses", uid, l(in, "id"));
            case "GET /be/api/app/user/address": return address("userAddresses", uid, l(in, "id"));
            case "PUT /b/api/buyer/address":
            case "PUT /be/api/app/user/address": {
                JsonObject a = address(key.contains("/be/") ? "userAddresses" : "addresses", uid, l(in, "id"));
                in.entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
                a.addProperty("appUserId", uid);
                return key.contains("/be/") ? obj("id", a.get("id")) : a;
            }
            case "GET /b/api/buyer/addresses": return page(filter(t("addresses"), "appUserId", uid), in);
            case "GET /be/api/app/user/addresses": {
                JsonObject p = page(filter(t("userAddresses"), "appUserId", uid), in);
                p.add("appUserAddresses", p.remove("list"));
                return p;
            }
            case "DELETE /b/api/buyer/addresses":
            case "DELETE /be/api/app/user/addresses":
                return obj("deletedCount", removeIds(filter(t(key.contains("/be/") ? "userAddresses" : "addresses"), "appUserId", uid), "id", need(in, "ids").getAsJsonArray()));
            case "POST /b/api/buyer/webshop/sale/details": return putLines(me, in);
            case "GET /b/api/buyer/webshop/sale/details": {
                JsonObject o = order(uid, l(in, "orderId"));
                JsonArray lines = new JsonArray();
                for (JsonElement e : filter(t("orderLines"), "orderId", o.get("id").getAsLong())) {
                    JsonObject d = e.getAsJsonObject().deepCopy();
                    d.add("totalStock", byId("products", l(d, "productId")).get("webshopStock"));
                    lines.add(d);
                }
                JsonObject p = page(lines, in);
                JsonObject head = o.deepCopy();
                head.addProperty("alowAnotherOrder", o.get("confirmed").getAsBoolean());
                p.add("order", head);
                p.add("store", store(o.get("storeId").getAsLong()));
                return p;
            }
            case "POST /b/api/buyer/webshop/sale/order/save/check":
            case "POST /b/api/buyer/webshop/sale/order/save": {
                JsonObject o = order(uid, l(in, "orderId"));
                double min = settings(store(o.get("storeId").getAsLong())).get("WebshopMinOrderPrice").getAsDouble();
                if (o.get("totalPrice").getAsDouble() <= 0 || o.get("totalPrice").getAsDouble() < min) {
                    throw new Fail(400, "Order total is below the minimum of " + min);
                }
                JsonArray lack = new JsonArray();
                for (JsonElement e : filter(t("orderLines"), "orderId", o.get("id").getAsLong())) {
                    JsonObject d = e.getAsJsonObject(), p = byId("products", l(d, "productId"));
                    if (key.endsWith("/check") && num(d, "totalNumber") > num(p, "webshopStock")) {
                        lack.add(obj("productId", p.get("id"), "color", s(d, "color"), "size", s(d, "size"), "stock", p.get("webshopStock"), "inWebshop", true));
                    }
                }
                if (lack.size() > 0) {
                    return json(obj("error", obj("code", 1001, "message", "Stock shortage"), "data", obj("list", lack)));
                }
                o.addProperty("confirmed", true);
                o.addProperty("orderNo", "WS" + o.get("id").getAsLong());
                return o;
            }
            case "GET /b/api/buyer/webshop/sale/orders": {
                JsonArray a = new JsonArray();
                for (JsonElement e : filter(t("orders"), "buyerId", String.valueOf(uid))) {
                    JsonObject o = e.getAsJsonObject();
                    if ((!in.has("storeId") || l(in, "storeId") == l(o, "storeId"))
                            && (!in.has("paidStatus") || s(in, "paidStatus").equals(s(o, "paidStatus")))
                            && (!in.has("shippingStatuses") || s(in, "shippingStatuses").contains(s(o, "shippingStatus")))
                            && (!in.has("sw") || (s(o, "orderNo") + s(o.getAsJsonObject("store"), "name")).contains(s(in, "sw")))
                            && (!in.has("startDate") || s(o, "orderDate").compareTo(s(in, "startDate").substring(0, 10)) >= 0
                                && s(o, "orderDate").compareTo(s(in, "endDate").substring(0, 10)) <= 0)) {
                        a.add(o);
                    }
                }
                return page(a, in);
            }
            case "PUT /b/api/buyer/webshop/sale/order": {
                JsonObject o = order(uid, l(in, "orderId"));
                o.add("memo", in.get("memo"));
                return obj("id", o.get("id"), "status", o.get("paidStatus"));
            }
            case "POST /b/api/buyer/online-pay/stripe":
                return obj("type", "url", "method", "GET", "url", "https://pay.service.example/checkout/" + order(uid, l(in, "orderId")).get("id").getAsLong());
            case "GET /b/api/store/supplier": return supplier(in);
            case "POST /b/api/store/supplier": {
                JsonObject sp = in.deepCopy();
                if (!s(sp, "wholesalerStoreId").matches("\\d*")) {
                    sp.add("wholesalerSid", sp.remove("wholesalerStoreId"));
                }
                sp.addProperty("id", ++seq);
                t("suppliers").add(sp);
                return sp;
            }
            case "GET /b/api/buyer/purchase/details": return page(filter(t("purchaseDetails"), "orderId", l(in, "orderId")), in);
            case "GET /b/api/buyer/purchase/orders": {
                JsonArray a = new JsonArray();
                for (JsonElement e : filter(t("purchaseOrders"), "storeId", l(in, "storeId"))) {
                    if (s(e.getAsJsonObject(), "orderNo").contains(s(in, "sw"))) {
                        a.add(e);
                    }
                }
                return page(a, in);
            }
            case "POST /b/api/store/purchase/orders/commit":
            case "POST /b/api/store/purchase/orders/cancel":
                for (JsonElement id : need(in, "orderIds").getAsJsonArray()) {
                    one(filter(t("purchaseOrders"), "id", id.getAsLong()), "Order").addProperty("stockStatus", key.endsWith("commit") ? "All" : "NotStocked");
                }
                return obj("id", uid, "status", "OK");
            case "GET /b/api/store/sale/scan/order-details": {
                JsonObject o = one(filter(t("saleOrders"), "id", l(in, "orderId")), "Order"), st = store(l(o, "storeId"));
                if (l(o, "storeId") != l(in, "storeId")) {
                    throw new Fail(404, "Order not found");
                }
                return obj("store", obj("id", st.get("id"), "name", st.get("name"), "url", st.get("url")), "serv", st.get("server"),
                        "order", saleHead(o), "list", saleLines(o));
            }
            case "GET /be/api/app/2/user/sale/order": {
                JsonArray so = filter(t("saleOrders"), "hId", s(in, "hId"));
                JsonObject o = so.size() > 0 ? so.get(0).getAsJsonObject() : asSale(order(uid, l(in, "hId"))), h = saleHead(o), st = store(l(o, "storeId"));
                JsonArray lines = saleLines(o);
                for (JsonElement e : lines) {
                    e.getAsJsonObject().addProperty("totalPrice", round(num(e.getAsJsonObject(), "number") * num(e.getAsJsonObject(), "soPrice")));
                }
                return obj("store", obj("id", st.get("id"), "storeName", st.get("name"), "url", st.get("url")), "currency", st.get("currency"),
                        "soId", h.get("orderNo"), "sumNumber", h.get("totalNumber"), "totalPrice", h.get("totalPrice"), "orderDateTime", h.get("orderDateTime"), "details", lines);
            }
            case "GET /be/api/purchase/orders": {
                JsonArray a = new JsonArray();
                for (JsonElement e : filter(t("mallPurchases"), "appUserId", uid)) {
                    JsonObject o = e.getAsJsonObject();
                    JsonArray lines = filter(t("mallPurchaseLines"), "purchaseOrderId", l(o, "id"));
                    o.addProperty("sumNumber", sum(lines, "number"));
                    o.addProperty("totalPrice", sum(lines, "totalPrice"));
                    if (s(o, "poId").contains(s(in, "searchWord"))) {
                        a.add(o);
                    }
                }
                JsonObject p = page(a, in);
                return obj("total", p.get("total"), "purchaseOrders", p.get("list"));
            }
            case "POST /be/api/app/2/kft/purchase/order": {
                JsonObject o = obj("id", ++seq, "poId", "PO-" + seq, "draftOf", uid, "supplier", need(in, "supplier"),
                        "currency", one(filter(t("stores"), "currencyCode", s(need(in, "currency").getAsJsonObject(), "code")), "Currency").get("currency"),
                        "stockStatus", "NotStocked", "orderDateTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                t("mallPurchases").add(o);
                return o;
            }
            case "POST /be/api/app/2/kft/purchase/details": {
                JsonObject o = one(filter(filter(t("mallPurchases"), "id", l(in, "purchaseOrderId")), "draftOf", uid), "Order");
                for (JsonElement e : need(in, "details").getAsJsonArray()) {
                    JsonObject d = e.getAsJsonObject(), p = d.getAsJsonObject("product");
                    double n = num(d, "unitNumber") + num(d, "bagNumber") * num(p, "packingBag") + num(d, "bigBagNumber") * num(p, "packingBigBag") + num(d, "boxNumber") * num(p, "packingBox");
                    t("mallPurchaseLines").add(obj("id", ++seq, "purchaseOrderId", o.get("id"), "poId", o.get("poId"), "productNumber", p.get("productNumber"),
                            "color", d.get("color"), "size", d.get("size"), "number", n, "poPrice", d.get("poPrice"), "unitPrice", d.get("unitPrice"),
                            "costPrice", p.get("costPrice"), "totalPrice", round(n * num(d, "unitPrice")), "product", p));
                }
                return new JsonObject();
            }
            case "POST /be/api/app/2/kft/purchase/save-commit": {
                JsonObject o = one(filter(filter(t("mallPurchases"), "id", l(in, "id")), "draftOf", uid), "Order");
                o.add("appUserId", o.remove("draftOf"));
                return o;
            }
            case "GET /be/api/purchase/order/details": {
                JsonObject p = page(filter(t("mallPurchaseLines"), "poId", s(in, "poId")), in);
                return obj("total", p.get("total"), "details", p.get("list"));
            }
            case "POST /be/api/purchase/orders/commit":
            case "POST /be/api/purchase/orders/cancel":
                for (JsonElement id : need(in, "ids").getAsJsonArray()) {
                    JsonObject o = one(filter(t("mallPurchases"), "id", id.getAsLong()), "Order");
                    if (l(o, "appUserId") == uid) {
                        o.addProperty("stockStatus", key.endsWith("commit") ? "Stocked" : "NotStocked");
                    }
                }
                return obj("id", uid);
            case "PUT /be/api/purchase/order/details":
                for (JsonElement e : need(in, "details").getAsJsonArray()) {
                    JsonObject d = one(filter(t("mallPurchaseLines"), "id", l(e.getAsJsonObject(), "id")), "Line");
                    if (l(d, "purchaseOrderId") == l(in, "purchaseOrderId")) {
                        d.add("unitPrice", e.getAsJsonObject().get("unitPrice"));
                        d.addProperty("totalPrice", round(num(d, "number") * num(d, "unitPrice")));
                    }
                }
                return obj("id", l(in, "purchaseOrderId"));
            case "POST /b/api/store/customer/distributor": {
                JsonObject d = obj("id", ++seq, "storeId", need(in, "storeId"), "distributorStoreId", need(in, "distributorStoreId"));
                t("distributors").add(d);
                return d;
            }
            case "PUT /b/api/store/purchase/order/import/store/update-order": {
                JsonObject sp = one(filter(t("suppliers"), "id", l(in, "supplierId")), "Supplier"), st = store(l(in, "storeId"));
                JsonObject o = obj("id", ++seq, "orderNo", "PO-" + seq, "storeId", st.get("id"), "supplierId", sp.get("id"), "supplier", sp,
                        "currencyId", in.get("currencyId"), "currency", st.get("currency"), "memo", in.get("memo"), "stockStatus", "NotStocked",
                        "orderDateTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                for (JsonElement e : need(in, "details").getAsJsonArray()) {
                    JsonObject d = e.getAsJsonObject(), p = d.getAsJsonObject("product");
                    d.addProperty("id", ++seq);
                    d.add("orderId", o.get("id"));
                    d.add("productId", p.get("id"));
                    d.addProperty("totalPrice", round(num(d, "totalNumber") * num(d, "poPrice")));
                    t("purchaseDetails").add(d);
                }
                return obj("id", o.get("id"), "order", purchaseTotals(o));
            }
            case "POST /b/api/store/purchase/order/import/scan/sale-order": {
                JsonObject o = one(filter(t("purchaseOrders"), "id", l(in, "orderId")), "Order"), prices = need(in, "details").getAsJsonObject();
                for (JsonElement e : filter(t("purchaseDetails"), "orderId", l(o, "id"))) {
                    JsonObject d = e.getAsJsonObject();
                    if (prices.has(s(d, "productId"))) {
                        d.add("price1", prices.get(s(d, "productId")));
                    }
                }
                return obj("id", o.get("id"), "order", o);
            }
            case "POST /be/api/app/user/cart/details": {
                JsonObject c = cart(me, l(in, "appMallStoreId"));
                for (JsonElement e : need(in, "details").getAsJsonArray()) {
                    JsonObject d = e.getAsJsonObject(), p = byId("products", l(d, "productId"));
                    if (p == null) {
                        throw new Fail(400, "Unknown product " + l(d, "productId"));
                    }
                    removeLine(c.getAsJsonArray("details"), d);
                    if (l(d, "number") > 0) {
                        d.addProperty("soPrice", d.get("soPrice") != null && d.get("soPrice").getAsDouble() > 0 ? d.get("soPrice").getAsDouble() : p.get("price1").getAsDouble());
                        d.addProperty("totalPrice", round(d.get("number").getAsDouble() * d.get("soPrice").getAsDouble()));
                        d.add("title1", p.get("title1"));
                        c.getAsJsonArray("details").add(d);
                    }
                }
                return obj("id", l(in, "appMallStoreId"), "totalPrice", sum(c.getAsJsonArray("details"), "totalPrice"), "sumNumber", sum(c.getAsJsonArray("details"), "number"));
            }
            case "DELETE /be/api/app/user/carts/stores":
                return obj("deletedCount", removeIds(filter(t("carts"), "appUserId", uid), "appMallStoreId", need(in, "appMallStoreIds").getAsJsonArray()));
            case "POST /be/api/app/2/products/check-oversale": {
                JsonArray a = new JsonArray();
                for (JsonElement e : need(in, "list").getAsJsonArray()) {
                    JsonObject p = byId("products", l(e.getAsJsonObject(), "productId"));
                    double stock = p == null ? 0 : num(p, "webshopStock");
                    a.add(obj("productId", l(e.getAsJsonObject(), "productId"), "stockNumber", stock,
                            "oversale", num(e.getAsJsonObject(), "number") > stock, "inAppShop", p != null && l(p, "storeId") == l(in, "appMallStoreId")));
                }
                return obj("list", a);
            }
            case "POST /be/api/app/2/user/cart/commit": {
                JsonObject c = cart(me, l(in, "appMallStoreId"));
                JsonArray lines = c.getAsJsonArray("details");
                if (lines.size() == 0) {
                    throw new Fail(400, "The cart is empty");
                }
                JsonObject o = obj("id", ++seq, "appUserId", uid, "appMallStoreId", c.get("appMallStoreId"), "appUserAddressId", in.get("appUserAddressId"),
                        "memo", in.get("memo"), "currencyCode", in.get("currencyCode"), "currencyType", c.get("currencyType"), "status", "Sent",
                        "currencyName", in.has("currencyName") ? in.get("currencyName") : store(l(in, "appMallStoreId")).getAsJsonObject("currency").get("name"),
                        "orderDateTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '), "sumNumber", sum(lines, "number"), "totalPrice", sum(lines, "totalPrice"));
                for (JsonElement e : lines) {
                    e.getAsJsonObject().add("appUserOrderId", o.get("id"));
                    t("mallOrderLines").add(e);
                }
                t("mallOrders").add(o);
                t("carts").remove(c);
                return o;
            }
            case "GET /be/api/app/2/user/orders": {
                JsonArray a = new JsonArray();
                for (JsonElement e : filter(t("mallOrders"), "appUserId", uid)) {
                    JsonObject o = e.getAsJsonObject();
                    String words = s(o, "id") + " " + s(o, "psoId") + " " + s(o, "memo") + " " + (o.has("appMallStore") ? s(o.getAsJsonObject("appMallStore"), "storeName") : "");
                    if ((!in.has("status") || s(in, "status").equalsIgnoreCase(s(o, "status")))
                            && words.toLowerCase().contains(s(in, "searchWord").toLowerCase())
                            && (!in.has("startDateTime") || (s(o, "orderDateTime").compareTo(s(in, "startDateTime")) >= 0
                                    && s(o, "orderDateTime").compareTo(s(in, "endDateTime")) <= 0))) {
                        a.add(o);
                    }
                }
                return page(a, in);
            }
            case "GET /be/api/app/2/user/order/details": {
                JsonObject o = byId("mallOrders", l(in, "appUserOrderId"));
                if (o == null || l(o, "appUserId") != uid) {
                    throw new Fail(404, "Order not found");
                }
                JsonObject p = page(filter(t("mallOrderLines"), "appUserOrderId", o.get("id").getAsLong()), in);
                p.add("order", o);
                return p;
            }
            default:
                throw new Fail(404, "No such endpoint: " + key);
        }
    }

    /** Throws unless the request's Kft-Auth-Code is "1|time|md5(secret time secret)"; returns value. */
    private String kft(String value) {
        String[] c = dec(String.valueOf(kftCode)).split("\\|");
        if (c.length != 3 || !c[2].equals(md5(KFT_SECRET + c[1] + KFT_SECRET))) {
            throw new Fail(401, "Bad Kft-Auth-Code");
        }
        return value;
    }

    private static String md5(String v) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(v.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject one(JsonArray rows, String what) {
        if (rows.size() == 0) {
            throw new Fail(404, what + " not found");
        }
        return rows.get(0).getAsJsonObject();
    }

    /** A supplier's sale order as scanned: its lines with product data, totals from the lines. */
    private JsonArray saleLines(JsonObject o) {
        JsonArray a = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject d = e.getAsJsonObject().deepCopy(), p = byId("products", l(d, "productId"));
            JsonObject pr = obj("id", p.get("id"), "productNumber", p.get("productNumber"), "title1", p.get("title1"), "barcode1", p.get("barcode1"),
                    "barCode1", p.get("barcode1"), "price1", p.get("price1"), "packingBag", p.get("packingBag"), "packingBox", p.get("packingBox"));
            d.add("totalNumber", d.get("number"));
            d.add("unitNumber", d.get("number"));
            d.add("price1", d.get("soPrice"));
            d.add("product", pr);
            a.add(d);
        }
        return a;
    }

    /** The buyer's webshop order as its store's sale order: its lines, each line's count as "number". */
    private JsonObject asSale(JsonObject w) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : filter(t("orderLines"), "orderId", l(w, "id"))) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.add("number", d.get("totalNumber"));
            lines.add(d);
        }
        return obj("id", w.get("id"), "storeId", w.get("storeId"), "orderNo", w.get("orderNo"), "orderDateTime", w.get("orderDateTime"), "lines", lines);
    }

    private JsonObject saleHead(JsonObject o) {
        JsonArray lines = o.getAsJsonArray("lines");
        double total = 0;
        for (JsonElement e : lines) {
            total += num(e.getAsJsonObject(), "number") * num(e.getAsJsonObject(), "soPrice");
        }
        JsonObject st = store(l(o, "storeId"));
        return obj("id", o.get("id"), "orderNo", o.get("orderNo"), "orderDateTime", o.get("orderDateTime"), "detailsCount", lines.size(),
                "totalNumber", sum(lines, "number"), "totalPrice", round(total), "currencyId", st.get("currencyId1"), "currency", st.get("currency"));
    }

    /** Stores the purchase order with its totals made from its lines. */
    private JsonObject purchaseTotals(JsonObject o) {
        JsonArray lines = filter(t("purchaseDetails"), "orderId", l(o, "id"));
        o.addProperty("detailsCount", lines.size());
        o.addProperty("totalNumber", sum(lines, "totalNumber"));
        o.addProperty("totalPrice", sum(lines, "totalPrice"));
        t("purchaseOrders").add(o);
        return o;
    }

    private JsonObject login(JsonObject in) {
        String name = need(in, "username").getAsString();
        for (JsonElement e : t("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (name.equalsIgnoreCase(s(a, "username")) || name.equalsIgnoreCase(s(a, "email")) || name.equals(s(a, "cellphone"))) {
                if (!s(a, "password").equals(s(in, "password"))) {
                    throw new Fail(401, "Wrong password");
                }
                String token = "tok" + a.get("id").getAsLong() + "x" + ++seq;
                tokens.put(token, a);
                JsonObject u = user(a);
                u.addProperty("accessToken", token);
                u.addProperty("oneAccessToken", token);
                u.add("userId", a.get("id"));
                return u;
            }
        }
        throw new Fail(404, "Account not found");
    }

    /** Register with code (forgot password): an account found by name, e-mail or cellphone gets the new password. */
    private JsonObject reset(JsonObject in) {
        String name = s(in, "username");
        for (JsonElement e : t("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (code().equals(s(in, "code")) && (name.equalsIgnoreCase(s(a, "username")) || name.equalsIgnoreCase(s(a, "email")) || name.equals(s(a, "cellphone")))) {
                a.add("password", need(in, "password"));
                return login(obj("username", name, "password", s(a, "password")));
            }
        }
        return register(in);
    }

    private JsonObject register(JsonObject in) {
        if (!in.has("cellphone") && !code().equals(s(in, "code"))) {
            throw new Fail(400, "Wrong verification code");
        }
        String name = in.has("username") ? s(in, "username") : in.has("email") ? s(in, "email") : s(in, "cellphone");
        if (name.isEmpty() || filter(t("accounts"), "username", name).size() > 0) {
            throw new Fail(409, "Account exists or name missing");
        }
        JsonObject a = in.deepCopy();
        a.addProperty("id", ++seq);
        a.addProperty("oneId", ++seq);
        a.addProperty("username", name);
        a.addProperty("status", "Active");
        a.remove("code");
        a.add("myStores", new JsonArray());
        t("accounts").add(a);
        return login(a);
    }

    private JsonObject putLines(JsonObject me, JsonObject in) {
        long storeId = need(in, "storeId").getAsLong();
        JsonObject o = l(in, "orderId") > 0 ? order(me.get("id").getAsLong(), l(in, "orderId")) : null;
        if (o == null) {
            o = obj("id", ++seq, "storeId", store(storeId).get("id"), "buyerId", me.get("id").getAsString(), "orderDate", LocalDate.now().toString(),
                    "confirmed", false, "paidStatus", "NotPaid", "shippingStatus", "NotPicked", "store", store(storeId), "currency", store(storeId).get("currency"));
            t("orders").add(o);
        }
        for (String k : new String[]{"memo", "buyerAddress", "currencyId"}) {
            if (in.has(k)) {
                o.add(k, in.get(k));
            }
        }
        JsonArray lines = filter(t("orderLines"), "orderId", o.get("id").getAsLong());
        for (JsonElement e : in.has("details") ? in.getAsJsonArray("details") : new JsonArray()) {
            JsonObject d = e.getAsJsonObject(), p = byId("products", l(d, "productId"));
            if (p == null) {
                throw new Fail(400, "Unknown product " + l(d, "productId"));
            }
            removeLine(lines, d);
            double n = num(d, "number") > 0 ? num(d, "number") : num(d, "unitNumber") + num(d, "bagNumber") * num(p, "packingBag")
                    + num(d, "bigBagNumber") * num(p, "packingBigBag") + num(d, "boxNumber") * num(p, "packingBox");
            if (n > 0) {
                double price = num(d, "soPrice") > 0 ? num(d, "soPrice") : num(p, "price1");
                JsonObject line = obj("id", ++seq, "orderId", o.get("id"), "storeId", o.get("storeId"), "soPrice", price, "totalNumber", n, "totalPrice", round(n * price));
                d.entrySet().forEach(x -> line.add(x.getKey(), line.has(x.getKey()) ? line.get(x.getKey()) : x.getValue()));
                for (String k : new String[]{"title1", "title2", "productNumber", "barcode1", "price1", "basePrice", "packingBag", "packingBigBag", "packingBox"}) {
                    line.add(k, p.get(k));
                }
                lines.add(line);
            }
        }
        db.add("orderLines", rest(t("orderLines"), o.get("id").getAsLong(), lines));
        JsonObject st = settings(store(o.get("storeId").getAsLong()));
        double total = sum(lines, "totalPrice"), tax = st.get("EnableSaleOrderTax").getAsBoolean() ? st.get("DefaultTaxRate").getAsDouble() : 0;
        o.addProperty("detailsCount", String.valueOf(lines.size()));
        o.addProperty("totalNumber", sum(lines, "totalNumber"));
        o.addProperty("totalPrice", total);
        o.addProperty("taxRate", tax);
        o.addProperty("totalPricePreTax", total);
        o.addProperty("totalTaxPrice", round(total * tax / 100));
        o.addProperty("totalPriceAfterTax", round(total + total * tax / 100));
        o.addProperty("modified", true);
        return o;
    }

    private JsonArray rest(JsonArray all, long orderId, JsonArray lines) {
        JsonArray a = new JsonArray();
        for (JsonElement e : all) {
            if (l(e.getAsJsonObject(), "orderId") != orderId) {
                a.add(e);
            }
        }
        a.addAll(lines);
        return a;
    }

    private static void removeLine(JsonArray lines, JsonObject d) {
        for (int i = lines.size() - 1; i >= 0; i--) {
            JsonObject x = lines.get(i).getAsJsonObject();
            if (l(x, "productId") == l(d, "productId") && s(x, "color").equals(s(d, "color")) && s(x, "size").equals(s(d, "size"))) {
                lines.remove(i);
            }
        }
    }

    private JsonObject order(long uid, long id) {
        JsonObject o = byId("orders", id);
        if (o == null || l(o, "buyerId") != uid) {
            throw new Fail(404, "Order not found");
        }
        return o;
    }

    private JsonObject cart(JsonObject me, long storeId) {
        store(storeId);
        for (JsonElement e : filter(t("carts"), "appUserId", me.get("id").getAsLong())) {
            if (l(e.getAsJsonObject(), "appMallStoreId") == storeId) {
                return e.getAsJsonObject();
            }
        }
        JsonObject c = obj("appUserId", me.get("id"), "appMallStoreId", storeId, "details", new JsonArray());
        t("carts").add(c);
        return c;
    }

    private JsonArray products(JsonObject in) {
        long cat = l(in, "categoryId");
        String sw = s(in, "sw").toLowerCase(), ids = "," + s(in, "ids").replaceAll("[\\[\\] ]", "") + ",";
        JsonArray a = new JsonArray();
        for (JsonElement e : filter(t("products"), "storeId", store(in).get("id").getAsLong())) {
            JsonObject p = e.getAsJsonObject();
            if ((cat <= 0 || l(p, "categoryId1") == cat || l(p, "categoryId2") == cat)
                    && (s(p, "title1") + " " + s(p, "productNumber")).toLowerCase().contains(sw)
                    && (!in.has("ids") || ids.contains("," + l(p, "id") + ","))) {
                a.add(p);
            }
        }
        return a;
    }

    private JsonObject settings(JsonObject st) {
        JsonObject o = st.getAsJsonObject("settings").deepCopy();
        for (String k : new String[]{"name", "telephone", "whatsapp", "description", "address", "currencyId1", "currencyId2", "currencyId3", "server"}) {
            o.add(k, st.get(k));
        }
        o.add("storeId", st.get("id"));
        for (String k : new String[]{"currency1", "currency2", "currency3"}) {
            o.add(k, st.get("currency"));
        }
        return o;
    }

    private JsonObject supplier(JsonObject in) {
        JsonArray a = filter(t("suppliers"), "storeId", store(in).get("id").getAsLong());
        if (a.size() == 0) {
            throw new Fail(404, "No supplier");
        }
        return a.get(0).getAsJsonObject();
    }

    /**
     * Unlike the MapQuest geocoder, which resolves arbitrary addresses, this one answers only from
     * the seeded places. It returns the first place whose match text occurs in the query, or whose
     * latLng lies within 0.1 degrees of a "lat,lng" query. When nothing matches, it returns an
     * empty locations list with status 0.
     */
    private JsonObject geocode(String location) {
        JsonObject g = JsonParser.parseString("{\"info\":{\"statuscode\":0},\"results\":[{\"providedLocation\":{},\"locations\":[]}]}").getAsJsonObject();
        JsonObject r = g.getAsJsonArray("results").get(0).getAsJsonObject();
        r.getAsJsonObject("providedLocation").addProperty("location", location);
        for (JsonElement e : t("places")) {
            JsonObject ll = e.getAsJsonObject().getAsJsonObject("latLng");
            if (location.toLowerCase().contains(s(e.getAsJsonObject(), "match").toLowerCase())
                    || location.matches("-?[\\d.]+,-?[\\d.]+") && Math.abs(Double.parseDouble(location.split(",")[0]) - num(ll, "lat")) < 0.1
                    && Math.abs(Double.parseDouble(location.split(",")[1]) - num(ll, "lng")) < 0.1) {
                r.getAsJsonArray("locations").add(e);
                break;
            }
        }
        return g;
    }

    private JsonObject buyerStore(JsonObject me, JsonObject link) {
        JsonObject b = storeRow(store(link.get("storeId").getAsLong()));
        b.add("buyerMemo", link.get("buyerMemo"));
        b.add("appUserId", me.get("id"));
        return b;
    }

    /** The store as the buyer side sees it: without its settings, its id also as storeId. */
    private static JsonObject storeRow(JsonObject st) {
        JsonObject b = st.deepCopy();
        b.remove("settings");
        b.add("storeId", b.get("id"));
        return b;
    }

    private JsonObject userStore(JsonObject link) {
        JsonObject st = store(link.get("storeId").getAsLong());
        JsonObject u = obj("id", st.get("id"), "appMallStoreId", st.get("id"), "storeId", st.get("id").getAsString(), "storeName", st.get("name"),
                "url", st.get("url"), "phone", st.get("telephone"), "intro", st.get("description"), "userMemo", link.get("buyerMemo"));
        JsonObject m = u.deepCopy();
        m.remove("userMemo");
        m.add("currencyCode", st.get("currencyCode"));
        u.add("appMallStore", m);
        return u;
    }

    private JsonObject link(JsonObject me, JsonObject st) {
        long id = st.get("id").getAsLong();
        for (JsonElement e : me.getAsJsonArray("myStores")) {
            if (l(e.getAsJsonObject(), "storeId") == id) {
                return e.getAsJsonObject();
            }
        }
        JsonObject k = obj("storeId", id, "buyerMemo", "");
        me.getAsJsonArray("myStores").add(k);
        return k;
    }

    private JsonObject linkOf(JsonObject me, long storeId) {
        for (JsonElement e : me.getAsJsonArray("myStores")) {
            if (l(e.getAsJsonObject(), "storeId") == storeId) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(404, "Store not in your list");
    }

    private JsonObject byCode(String code) {
        JsonArray a = filter(t("stores"), "applyCode", code);
        if (code.isEmpty() || a.size() == 0) {
            throw new Fail(404, "Unknown store code");
        }
        return a.get(0).getAsJsonObject();
    }

    private JsonObject store(JsonObject in) {
        return store(in.has("storeId") ? l(in, "storeId") : in.has("appMallStoreId") ? l(in, "appMallStoreId") : t("stores").get(0).getAsJsonObject().get("id").getAsLong());
    }

    private JsonObject store(long id) {
        JsonObject st = byId("stores", id);
        if (st == null) {
            throw new Fail(404, "Store not found");
        }
        return st;
    }

    private JsonObject address(String table, long uid, long id) {
        JsonObject a = byId(table, id);
        if (a == null || l(a, "appUserId") != uid) {
            throw new Fail(404, "Address not found");
        }
        return a;
    }

    private static JsonObject user(JsonObject a) {
        JsonObject u = a.deepCopy();
        u.remove("password");
        u.remove("myStores");
        return u;
    }

    /** A JSON object from key/value pairs (JsonElement, Number, String or Boolean values). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v == null ? null : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** Removes the rows whose key is in ids from rows and from the table they belong to. */
    private int removeIds(JsonArray rows, String key, JsonArray ids) {
        List<JsonElement> gone = new ArrayList<>();
        for (JsonElement e : rows) {
            for (JsonElement id : ids) {
                if (l(e.getAsJsonObject(), key) == id.getAsLong()) {
                    gone.add(e);
                }
            }
        }
        for (JsonElement e : gone) {
            rows.remove(e);
            for (Map.Entry<String, JsonElement> tb : db.entrySet()) {
                if (tb.getValue().isJsonArray()) {
                    tb.getValue().getAsJsonArray().remove(e);
                }
            }
        }
        return gone.size();
    }

    private JsonObject page(JsonArray rows, JsonObject in) {
        int limit = in.has("limit") ? (int) l(in, "limit") : 20;
        int from = in.has("offset") ? (int) l(in, "offset") : (Math.max(1, (int) l(in, "page")) - 1) * limit;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + limit); i++) {
            list.add(rows.get(i));
        }
        return obj("page", from / Math.max(1, limit) + 1, "limit", limit, "total", rows.size(),
                "totalPage", (rows.size() + limit - 1) / Math.max(1, limit), "list", list);
    }

    private JsonArray filter(JsonArray rows, String key, Object value) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rows) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && (value instanceof Long ? v.getAsDouble() == (Long) value : v.getAsString().equals(value))) {
                a.add(e);
            }
        }
        return a;
    }

    private JsonObject byId(String table, long id) {
        for (JsonElement e : t(table)) {
            if (l(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray t(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    private static JsonElement need(JsonObject in, String k) {
        if (!in.has(k) || in.get(k).isJsonNull()) {
            throw new Fail(400, k + " is required");
        }
        return in.get(k);
    }

    private static long l(JsonObject o, String k) {
        return (long) num(o, k);
    }

    private static double num(JsonObject o, String k) {
        JsonElement v = o.get(k);
        return v == null || v.isJsonNull() || s(o, k).isEmpty() ? 0 : v.getAsDouble();
    }

    private static String s(JsonObject o, String k) {
        JsonElement v = o == null ? null : o.get(k);
        return v == null || v.isJsonNull() || !v.isJsonPrimitive() ? "" : v.getAsString();
    }

    private static double sum(JsonArray rows, String k) {
        double t = 0;
        for (JsonElement e : rows) {
            t += num(e.getAsJsonObject(), k);
        }
        return round(t);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String dec(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    private static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    /** A request the stand-in refuses; its code and message go into ResData.error. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}

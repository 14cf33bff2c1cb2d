/*
 * Answers each mall request by switching on its route string, with one case per path. Each case
 * works on two things: the signed-in user's JSON object from the request (`r.u`) and the server's
 * shared data document (`x.d`). Cases read and change the state held on `MallServer`: users,
 * carts, orders, stock, pending pays and transfer vouchers. A case returns one of three things: a
 * JSON value shaped by `x.as` into the app's entity type, `OK` for a success with no data, or
 * `NONE` for a path it does not serve. A refused request is thrown as `err(message)`. Routes
 * depend on earlier calls: `app/orders/addOrder` creates an order with status 1 and takes its
 * amounts off stock, and a later payment, callback or accepted voucher settles that order. The
 * static helpers at the end build shared parts such as banners, module rows, delivery plans, area
 * names, the wallet view and live goods.
 */
package com.callelio.stub.server;

import com.callelio.mall.http.entity.*;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.tencent.liteav.liveroom.user.LiveInfoModel;
import com.tencent.liteav.liveroom.user.RoomManager;
import com.tencent.liteav.liveroom.user.SkuCouponModel;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.callelio.stub.server.MallServer.*;

/** The paths of MallServer (stand-in for the mall app's backend), one case each. */
final class Routes {
    static final Object NONE = new Object();
    static final String OK = "";

    static Object handle(MallServer x, MallServer.Req r) {
        JsonObject u = r.u, d = x.d, b, o;
        switch (r.route) {
            // ---------------------------------------------------------------- account
            case "app/sendSms": {
                b = r.jo();
                String phone = s(b, "phone");
                int type = i(b, "use_type");
                if (phone == null || !phone.matches("1\\d{10}")) throw err("手机号格式错误");
                if (type == 1 && x.userByPhone(phone) != null) throw err("该手机号已注册");
                if (type == 3 && x.userByPhone(phone) == null) throw err("该手机号未注册");
                String code = String.format("%06d", x.rnd.nextInt(1000000));
                x.codes.put(phone, code);
                System.out.println("[mall-server] SMS " + type + " to " + phone + ": " + code);
                return OK;
            }
            case "app/registered": {
                b = r.jo();
                String phone = s(b, "phone");
                if (phone == null || !phone.matches("1\\d{10}")) throw err("手机号格式错误");
                if (x.userByPhone(phone) != null) throw err("该手机号已注册");
                if (s(b, "password") == null) throw err("请设置密码");
                x.bindCode(null, s(b, "recommenderCode"));
                x.checkCode(phone, s(b, "code"));
                JsonObject nu = x.newUser(phone);
                nu.addProperty("password", s(b, "password"));
                x.put(nu, "registration", s(b, "registration"));
                x.bindCode(nu, s(b, "recommenderCode"));
                return OK;
            }
            case "app/signIn": {
                b = r.jo();
                String phone = s(b, "username"), pwd = s(b, "password");
                JsonObject who = phone == null ? null : x.userByPhone(phone);
                if (pwd != null) {
                    if (who == null || !pwd.equalsIgnoreCase(s(who, "password"))) throw err("账号或密码错误");
                } else {
                    if (phone == null || !phone.matches("1\\d{10}")) throw err("手机号格式错误");
                    x.checkCode(phone, s(b, "code"));
                    if (who == null) who = x.newUser(phone);
                }
                if (s(b, "openId") != null) {
                    who.addProperty("openId", s(b, "openId"));
                    x.put(who, "unionId", s(b, "unionId"));
                    if (!who.has("avatar")) x.put(who, "avatar", s(b, "headImgUrl"));
                    if (s(b, "nickname") != null) who.addProperty("nickname", s(b, "nickname"));
                }
                return x.login(who);
            }
            case "app/quickSignIn": {
                String t = s(r.jo(), "operatorToken"), phone = t == null ? "" : t.replaceAll("\\D", "");
                if (phone.length() < 11) throw err("一键登录失败，请使用验证码登录");
                phone = phone.substring(phone.length() - 11);
                JsonObject who = x.userByPhone(phone);
                return x.login(who != null ? who : x.newUser(phone));
            }
            case "app/wechatSignIn": {
                String openId = s(r.jo(), "openId");
                for (JsonObject w : x.users.values()) if (openId != null && openId.equals(s(w, "openId"))) return x.login(w);
                throw err("该微信尚未绑定手机号");
            }
            case "user/editPwd": {
                b = r.jo();
                JsonObject who = x.userByPhone(String.valueOf(s(b, "phone")));
                if (who == null) throw err("该手机号未注册");
                if (s(b, "password") == null) throw err("请输入新密码");
                x.checkCode(s(b, "phone"), s(b, "code"));
                who.addProperty("password", s(b, "password"));
                return OK;
            }
            case "user/bindCityPartner": {
                String code = s(r.jo(), "recommenderCode");
                JsonObject cp = find(d.getAsJsonArray("partners"), "code", code);
                if (cp == null) throw err("推荐码不存在");
                JsonArray list = new JsonArray();
                if (u != null) {
                    x.bindCode(u, code);
                    list = x.partnersOf(u);
                } else list.add(x.o("id", s(cp, "id"), "name", s(cp, "name"), "phone", s(cp, "phone")));
                return x.as(CityPartnerResult.class, x.o("id", s(cp, "id"), "phone", s(cp, "phone"), "list", list));
            }
            case "app/category/getAllCategory": {
                JsonArray out = new JsonArray();
                for (JsonObject c : objs(d.getAsJsonArray("categories")))
                    out.add(x.o("id", s(c, "id"), "categoryName", s(c, "name"), "iconUrl", x.img(s(c, "icon")), "picUrl", x.img(s(c, "icon")),
                            "isChecked", has(a(u, "attention"), s(c, "id"))));
                return x.as(list(CategoryResult.class), out);
            }
            case "app/category/selectAttention": {
                JsonArray ids = new JsonArray();
                for (JsonElement e : r.ja()) if (find(d.getAsJsonArray("categories"), "id", e.getAsString()) != null) ids.add(e.getAsString());
                if (ids.size() == 0) throw err("请至少选择一个分类");
                if (u != null) u.add("attention", ids);
                return OK;
            }
            case "user/userMsg":
                return x.userView(u);
            case "user/modifyUser":
                b = r.jo();
                u.addProperty("manageType", i(b, "manageType"));
                if (s(b, "storeName") != null) u.addProperty("storeName", s(b, "storeName"));
                if (s(b, "address") != null) u.addProperty("address", s(b, "address"));
                return OK;
            case "user/updateUserInfo":
                b = r.jo();
                if (s(b, "avatarUrl") != null) u.addProperty("avatar", s(b, "avatarUrl"));
                if (s(b, "nickname") != null) {
                    if (s(b, "nickname").trim().isEmpty()) throw err("昵称不能为空");
                    u.addProperty("nickname", s(b, "nickname"));
                }
                return OK;
            case "app/install":
                u.add("device", r.json());
                return OK;
            case "push/resetToken":
                x.put(u, "pushToken", s(r.jo(), "deviceToken"));
                return OK;
            case "app/dict/list": {
                JsonElement e = r.body.trim().isEmpty() ? null : JsonParser.parseString(r.body);
                String key = e == null || e.isJsonNull() ? null : e.isJsonObject() ? s(e.getAsJsonObject(), "type") : e.getAsString();
                return key == null || !d.getAsJsonObject("dict").has(key) ? OK : s(d.getAsJsonObject("dict"), key);
            }
            // ---------------------------------------------------------------- home
            case "app/banner/bannerAndSku": {
                JsonObject now = null;
                for (JsonObject l : objs(d.getAsJsonArray("lives"))) if (now == null && i(l, "status") == 2) now = x.liveInfo(r, l, false);
                return x.as(BannerSkuResult.class, x.o("key", s(d.getAsJsonObject("search"), "key"), "value", s(d.getAsJsonObject("search"), "value"),
                        "cityPartnerList", x.partnersOf(u), "bannerList", banners(x), "live", now));
            }
            case "app/home/template": {
                JsonArray out = new JsonArray();
                for (JsonElement t : d.getAsJsonArray("template")) {
                    JsonArray ta = t.getAsJsonArray();
                    int cat = ta.get(0).getAsInt();
                    JsonObject mr = x.o("category", cat), first = module(x, ta.get(1).getAsString());
                    if (cat == 5 || cat == 6)
                        mr.add("skuPage", x.o("moduleId", s(first, "id"), "moduleName", s(first, "moduleName"), "records", moduleSkus(x, r, first)));
                    else {
                        JsonArray rows = new JsonArray();
                        for (int k = 1; k < ta.size(); k++) rows.add(row(x, module(x, ta.get(k).getAsString())));
                        mr.add("moduleList", rows);
                    }
                    out.add(mr);
                }
                return x.as(list(ModuleResult.class), out);
            }
            case "app/home/module":
                return x.as(ModuleUnit.class, module(x, r.q("id")));
            case "app/category/checkBanner": {
                JsonObject m = find(d.getAsJsonArray("modules"), "id", r.q("id"));
                if (m == null) {
                    JsonObject bn = find(d.getAsJsonArray("banners"), "id", r.q("id"));
                    if (bn == null) throw err("模块不存在");
                    m = x.o("id", s(bn, "id"), "moduleName", s(bn, "title"), "pageUrl", s(bn, "url"), "category", 3, "dataRule", 1);
                }
                return x.as(ModuleUnit.class, m);
            }
            case "app/home/getModuleById":
                return x.skuList(r, moduleSkus(x, r, module(x, r.q("id"))));
            case "app/floatButton/getFloatButtonList":
                return x.as(ModuleRow.class, row(x, module(x, s(d, "floatButton"))));
            case "app/category/getCategoryByScroe": {
                JsonArray out = new JsonArray(), rest = new JsonArray();
                for (JsonObject c : objs(d.getAsJsonArray("categories")))
                    (has(a(u, "attention"), s(c, "id")) ? out : rest).add(x.o("id", s(c, "id"), "categoryName", s(c, "name"),
                            "picUrl", x.img(s(c, "icon")), "iconUrl", x.img(s(c, "icon"))));
                out.addAll(rest);
                return x.as(list(TabResult.class), out);
            }
            case "app/bottom/getBottomList": {
                JsonArray out = new JsonArray();
                for (JsonObject t : objs(d.getAsJsonArray("tabs")))
                    out.add(x.o("key", s(t, "key"), "name", s(t, "name"), "defaultIcon", x.img("tab/" + s(t, "key") + ".png"),
                            "activeIcon", x.img("tab/" + s(t, "key") + "_on.png")));
                return x.as(list(TabItem.class), out);
            }
            case "app/popups/allPopups": {
                JsonArray tv = new JsonArray(), wait = new JsonArray(), cps = new JsonArray();
                for (JsonObject v : x.vouchers)
                    if (s(v, "userId").equals(s(u, "id")) && !v.has("shown")) {
                        v.addProperty("shown", true);
                        tv.add(v);
                    }
                for (JsonObject or : x.ordersOf(u)) {
                    if (i(or, "status") == 1)
                        wait.add(x.o("orderId", s(or, "orderId"), "title", "待支付订单", "content", "订单" + s(or, "orderNumber") + "待支付￥" + s(or, "payMoney"), "type", 1));
                    else if (or.has("returnAmount") && !or.has("refundShown")) {
                        or.addProperty("refundShown", true);
                        wait.add(x.o("orderId", s(or, "orderId"), "title", "退款通知", "content", "订单" + s(or, "orderNumber") + "已退款￥" + s(or, "returnAmount") + "至钱包", "type", 3));
                    }
                }
                for (JsonObject uc : objs(a(u, "coupons")))
                    if (i(uc, "status") == 0 && !uc.has("shown")) {
                        uc.addProperty("shown", true);
                        JsonObject cp = x.coupon(s(uc, "couponId"));
                        cps.add(x.o("id", s(uc, "id"), "name", s(cp, "name"), "discount", s(cp, "discount"), "explain", s(cp, "explain")));
                    }
                JsonArray ladders = new JsonArray();
                for (JsonObject l : objs(a(u, "ladders")))
                    if (!l.has("shown")) {
                        l.addProperty("shown", true);
                        JsonArray ol = new JsonArray();
                        for (JsonElement id : a(l, "orders")) ol.add(x.orderInfo(r, x.order(r, id.getAsString())));
                        ladders.add(x.o("title", s(l, "title"), "totalLessAmount", s(l, "totalLessAmount"), "orderList", ol));
                    }
                JsonArray pops = new JsonArray();
                for (JsonObject p : objs(d.getAsJsonArray("popups")))
                    pops.add(x.o("title", s(p, "title"), "detailUrl", s(p, "detailUrl"), "imageUrl", x.img(s(p, "imageUrl"))));
                boolean auth = u.has("cert") && u.getAsJsonObject("cert").size() > 0;
                return x.as(PopupResult.class, x.o("transferVouchers", tv, "waitPayOrBackMoneyOrderList", wait, "ladderGroupList", ladders,
                        "couponListPopUps", cps, "popupsList", pops, "authResult", x.o("isAuth", auth ? 1 : 0, "authTip", auth ? null : "请完成实名认证")));
            }
            case "app/version/newest":
                return x.as(UpgradeEntity.class, d.get("version"));
            case "index/operationActivity/list": {
                JsonArray out = new JsonArray();
                for (JsonObject e : objs(d.getAsJsonArray("entrances"))) {
                    JsonObject c = e.deepCopy();
                    c.addProperty("iconUrl", x.img(s(e, "iconUrl")));
                    out.add(c);
                }
                return x.as(list(EntranceResult.class), out);
            }
            // ---------------------------------------------------------------- categories, search, products
            case "app/categories/isUpdate": {
                String ver = Integer.toHexString(d.get("categories").hashCode());
                boolean changed = !ver.equals(s(u, "catVer"));
                u.addProperty("catVer", ver);
                return changed;
            }
            case "app/categories/categoryList": {
                JsonArray out = new JsonArray();
                List<JsonObject> cats = objs(d.getAsJsonArray("categories"));
                String cid = r.q("categoryId") != null && find(d.getAsJsonArray("categories"), "id", r.q("categoryId")) != null ? r.q("categoryId") : s(cats.get(0), "id");
                for (JsonObject c : cats) {
                    JsonArray subs = new JsonArray();
                    List<JsonObject> sl = objs(c.getAsJsonArray("subs"));
                    String sid = find(c.getAsJsonArray("subs"), "id", r.q("subCategoryId")) != null ? r.q("subCategoryId") : s(sl.get(0), "id");
                    for (JsonObject sc : sl)
                        subs.add(x.o("id", s(sc, "id"), "categoryName", s(sc, "name"), "selected", s(c, "id").equals(cid) && s(sc, "id").equals(sid) ? 2 : 0,
                                "subCategory", new JsonArray()));
                    // the app reads three levels: tab, group header ("group"), and the subs under it
                    JsonObject g = c.getAsJsonObject("group");
                    JsonArray groups = new JsonArray();
                    groups.add(x.o("id", s(g, "id"), "categoryName", s(g, "name"), "picUrl", x.img(s(c, "icon")), "subCategory", subs));
                    out.add(x.o("id", s(c, "id"), "categoryName", s(c, "name"), "iconUrl", x.img(s(c, "icon")), "picUrl", x.img(s(c, "icon")),
                            "selected", s(c, "id").equals(cid) ? 2 : 0, "isChecked", has(a(u, "attention"), s(c, "id")), "subCategory", groups));
                }
                return x.as(list(CategoryResult.class), out);
            }
            case "app/categories/skuList": {
                JsonObject page = x.skuList(r, x.listing(r, r.q("subCategoryId") != null ? r.q("subCategoryId") : r.q("categoryId"), null)).getAsJsonObject();
                page.add("bannerList", banners(x));
                return page;
            }
            case "app/categories/skuListByCategoriesId": {
                List<JsonObject> all = objs(x.listing(r, r.q("categoriesId"), null));
                int by = r.qi("orderType", 0);
                if (by == 1 || by == 2) {
                    all.sort(Comparator.comparing(v -> by == 1 ? n(s(v, "price")) : BigDecimal.valueOf(i(v, "actualStocks"))));
                    if ("1".equals(r.q("order")) || "desc".equalsIgnoreCase(r.q("order"))) java.util.Collections.reverse(all);
                }
                return x.skuList(r, arr(all));
            }
            case "app/category/getListByCategoryId":
                return x.skuList(r, x.listing(r, r.q("categoryId"), null));
            case "app/category/getBanner": {
                JsonObject p = x.page(objs(x.listing(r, catName(x, r.q("id")) != null ? r.q("id") : null, null)), r);
                p.add("bannerList", banners(x));
                return x.as(SkuList.class, p);
            }
            case "app/skuListByType": {
                JsonArray out = new JsonArray();
                for (JsonObject v : objs(x.listing(r, null, null))) if (i(v, "productType") == r.qi("type", 1)) out.add(v);
                return x.skuList(r, out);
            }
            case "app/productList": {
                String text = r.q("productName");
                if (text != null) {
                    JsonArray h = a(u, "search");
                    h.remove(new JsonPrimitive(text));
                    JsonArray nh = new JsonArray();
                    nh.add(text);
                    for (int k = 0; k < Math.min(9, h.size()); k++) nh.add(h.get(k));
                    u.add("search", nh);
                }
                return x.skuList(r, x.listing(r, null, text));
            }
            case "app/searchPage": {
                JsonArray seen = new JsonArray(), buy = new JsonArray();
                for (JsonElement e : a(u, "seen")) {
                    String[] k = e.getAsString().split("#");
                    seen.add(x.view(r, x.sku(k[0]), k[1], 1));
                }
                Set<String> got = new LinkedHashSet<>();
                for (JsonObject or : x.ordersOf(u))
                    for (JsonObject l : objs(or.getAsJsonArray("lines")))
                        if (got.add(s(l, "skuId") + "#" + s(l, "wareroomId"))) buy.add(x.view(r, x.sku(s(l, "skuId")), s(l, "wareroomId"), 1));
                return x.as(SearchHistoryResult.class, x.o("searchList", a(u, "search"), "seenList", seen, "buyList", buy));
            }
            case "app/delSearch":
                u.add("search", new JsonArray());
                return OK;
            case "app/product/sku": {
                JsonObject sk = x.sku(r.q("skuId"));
                String id = s(sk, "id"), w = r.q("wareroomId");
                if (w != null) {
                    JsonArray seen = a(u, "seen");
                    seen.remove(new JsonPrimitive(id + "#" + w));
                    JsonArray ns = new JsonArray();
                    ns.add(id + "#" + w);
                    for (int k = 0; k < Math.min(9, seen.size()); k++) ns.add(seen.get(k));
                    u.add("seen", ns);
                }
                JsonArray att = new JsonArray(), kv = new JsonArray(), imgs = new JsonArray();
                // the product's specs (skus of one "product") as sold from the warehouse asked for
                for (String wh : x.whs(r)) if (sk.getAsJsonObject("stocks").has(wh) && (w == null || wh.equals(w)) && att.size() == 0)
                    for (JsonObject sp : x.skus.values()) if (sp == sk || sk.has("product") && sk.get("product").equals(sp.get("product"))) att.add(x.view(r, sp, wh, 1));
                StringBuilder at = new StringBuilder();
                for (Map.Entry<String, JsonElement> e : sk.getAsJsonObject("attrs").entrySet()) {
                    kv.add(x.o("key", e.getKey(), "value", e.getValue().getAsString()));
                    at.append(e.getKey()).append("：").append(e.getValue().getAsString()).append("\n");
                }
                imgs.add(x.o("category", 0, "url", x.img("sku/" + id + ".png")));
                imgs.add(x.o("category", 0, "url", x.img("sku/" + id + "_2.png")));
                JsonArray cat = new JsonArray(), brand = new JsonArray();
                cat.add(x.img("cat/" + s(sk, "cat") + "_info.png"));
                brand.add(x.img("brand/" + s(sk, "brand") + ".png"));
                return x.as(ProductInfo.class, x.o("skuId", id, "productBusinessView", s(sk, "brand"), "productBusinessExplainView", "品牌：" + s(sk, "brand"),
                        "productAttributeView", at.toString().trim(), "productIntroductionView", s(sk, "title"), "afterSaleFree", "到货24小时内可申请售后",
                        "imgList", imgs, "categoryImgList", cat, "brandUrlList", brand, "skuAttList", att, "attrValueList", kv));
            }
            case "app/product/skuRoute": {
                JsonObject sk = x.sku(r.q("skuId"));
                String w = r.q("wareroomId"), addr = r.q("userAddrId");
                if (addr == null && x.defaultAddress(u) != null) addr = s(x.defaultAddress(u), "id");
                String city = x.cityOf(r, addr);
                JsonObject cur = x.route(w, r.q("routeCityId"), city);
                if (cur == null) throw err("该仓库暂无配送路线");
                JsonArray rl = new JsonArray();
                for (JsonObject t : objs(d.getAsJsonArray("routes"))) if (s(t, "warehouseId").equals(w) && t != cur) rl.add(plan(x, r, sk, w, t, false));
                JsonObject res = plan(x, r, sk, w, cur, true), ad = addr == null ? null : x.address(u, addr);
                res.add("routeChargeList", rl);
                x.put(res, "userAddrId", addr);
                x.put(res, "address", ad == null ? null : s(ad, "address"));
                res.add("couponsList", x.coupons(u, 0, null));
                res.add("batchImageList", batch(x, sk));
                return x.as(DeliveryPlanResult.class, res);
            }
            case "app/product/batchImage":
                return x.as(BatchMediaList.class, x.page(objs(batch(x, x.sku(r.q("skuId")))), r));
            case "app/product/skuPhotoText": {
                JsonObject sk = x.sku(r.q("skuId"));
                StringBuilder h = new StringBuilder("<h3>" + s(sk, "title") + "</h3>");
                for (Map.Entry<String, JsonElement> e : sk.getAsJsonObject("attrs").entrySet())
                    h.append("<p>").append(e.getKey()).append("：").append(e.getValue().getAsString()).append("</p>");
                return h.append("<img src=\"").append(x.img("sku/" + s(sk, "id") + "_detail.png")).append("\"/>").toString();
            }
            case "group/skuList":
            case "app/getRecomProductBySku": {
                JsonObject sk = x.sku(r.q("skuId"));
                JsonArray same = new JsonArray(), other = new JsonArray();
                for (JsonObject v : objs(x.listing(r, null, null)))
                    if (!s(v, "id").equals(s(sk, "id"))) (x.sku(s(v, "id")).get("cat").equals(sk.get("cat")) ? same : other).add(v);
                if (r.route.startsWith("app")) same.addAll(other);
                return x.skuList(r, same);
            }
            case "app/getSkuBuyRollingBarrage": {
                Map<String, Integer> by = new LinkedHashMap<>();
                int total = 0;
                for (JsonObject or : x.orders)
                    for (JsonObject l : objs(or.getAsJsonArray("lines")))
                        if (s(l, "skuId").equals(r.q("skuId")) && i(or, "status") > 1) {
                            by.merge(s(or, "cityId"), 1, Integer::sum);
                            total++;
                        }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, Integer> e : by.entrySet()) {
                    JsonObject c = x.cityNode(e.getKey());
                    list.add(x.o("province", province(x, e.getKey()), "city", s(c, "name"), "count", String.valueOf(e.getValue())));
                }
                return x.as(GroupBuyBarrage.class, x.o("groupMid", total, "groupPrefix", "已有", "groupSuffix", "单购买", "list", list));
            }
            case "app/skuMessageByOrderId": {
                JsonArray out = new JsonArray();
                for (JsonObject l : objs(x.order(r, r.q("orderId")).getAsJsonArray("lines")))
                    out.add(x.view(r, x.sku(s(l, "skuId")), s(l, "wareroomId"), i(l, "num")));
                return x.as(list(Sku.class), out);
            }
            // ---------------------------------------------------------------- favourites, cart
            case "userFavorites/addToFavorites":
                for (JsonObject f : objs(r.ja())) {
                    String key = s(x.sku(s(f, "skuId")), "id") + "#" + s(f, "wareroomId");
                    if (find(a(u, "favs"), "key", key) == null)
                        a(u, "favs").add(x.o("key", key, "skuId", s(f, "skuId"), "wareroomId", s(f, "wareroomId")));
                }
                return OK;
            case "userFavorites/delFav":
                for (JsonObject f : objs(r.ja())) {
                    JsonObject have = find(a(u, "favs"), "key", s(f, "skuId") + "#" + s(f, "wareroomId"));
                    if (have != null) a(u, "favs").remove(have);
                }
                return OK;
            case "userFavorites/favoritesSkuList": {
                // type is the app's sort key: 2 newest first (by warehouse), 1 by category
                boolean byCat = r.qi("type", 2) == 1;
                List<JsonObject> all = new ArrayList<>();
                List<JsonObject> favs = objs(a(u, "favs"));
                for (int k = favs.size() - 1; k >= 0; k--)
                    all.add(x.view(r, x.sku(s(favs.get(k), "skuId")), s(favs.get(k), "wareroomId"), 1));
                if (byCat) all.sort(Comparator.comparing(v -> String.valueOf(s(v, "category"))));
                JsonObject p = x.page(all, r);
                Map<String, JsonObject> groups = new LinkedHashMap<>();
                for (JsonObject v : objs(p.getAsJsonArray("records")))
                    a(groups.computeIfAbsent(s(v, byCat ? "category" : "warehouseName"), k -> x.o("warehouseName", k, "checked", false)), "list").add(v);
                p.add("records", arr(groups.values()));
                return x.as(CollectionList.class, p);
            }
            case "cart/addToCart":
                for (JsonObject c : objs(r.ja())) {
                    JsonObject sk = x.sku(s(c, "skuId"));
                    String w = s(c, "wareroomId");
                    if (!x.whs(r).contains(w)) throw err("该仓库不在当前城市合伙人范围内");
                    int num = Math.max(1, i(c, "num"));
                    JsonObject line = x.cartLine(u, s(sk, "id"), w);
                    int have = line == null ? 0 : i(line, "num");
                    if (have + num > x.stockOf(s(sk, "id"), w)) throw err(s(sk, "title") + " 库存不足");
                    if (line == null) a(u, "cart").add(line = x.o("skuId", s(sk, "id"), "wareroomId", w));
                    line.addProperty("num", have + num);
                    line.addProperty("sel", 1);
                    x.put(line, "supplierId", s(c, "supplierId"));
                    x.put(line, "routeCityId", s(c, "routeCityId"));
                }
                return OK;
            case "cart/editCart": {
                b = r.jo();
                JsonObject line = x.cartLine(u, s(b, "skuId"), s(b, "wareroomId"));
                if (line == null) throw err("购物车中没有该商品");
                int num = i(b, "num"), st = x.stockOf(s(b, "skuId"), s(b, "wareroomId"));
                if (num > st) throw err("库存不足，仅剩" + st);
                if (num <= 0) a(u, "cart").remove(line);
                else line.addProperty("num", num);
                JsonObject res = x.cartResult(r, s(b, "userAddrId")), v = x.view(r, x.sku(s(b, "skuId")), s(b, "wareroomId"), Math.max(1, num));
                res.addProperty("price", s(v, "price"));
                res.addProperty("singlePrice", s(v, "singlePrice"));
                res.addProperty("countRange", s(v, "countRange"));
                return x.as(CartResult.class, res);
            }
            case "cart/selected": {
                b = r.jo();
                JsonArray sel = b.has("skuList") && b.get("skuList").isJsonArray() ? b.getAsJsonArray("skuList") : null;
                for (JsonObject l : x.cartLines(u, false)) {
                    boolean hit = sel == null;
                    if (sel != null) for (JsonObject c : objs(sel))
                        hit |= s(l, "skuId").equals(s(c, "skuId")) && s(l, "wareroomId").equals(s(c, "wareroomId"));
                    if (hit) l.addProperty("sel", i(b, "status") == 1 ? 1 : 0);
                }
                return x.as(CartResult.class, x.cartResult(r, null));
            }
            case "cart/count":
                return x.cartLines(u, false).size();
            case "cart/cartList":
                return x.as(CartResult.class, x.cartResult(r, r.q("userAddrId")));
            case "cart/delCartSku":
                for (JsonObject c : objs(r.ja())) {
                    JsonObject line = x.cartLine(u, s(c, "skuId"), s(c, "wareroomId"));
                    if (line != null) a(u, "cart").remove(line);
                }
                return OK;
            case "cart/chargeDetails": {
                b = r.jo();
                List<JsonObject> lines = b.has("skuList") ? objs(b.getAsJsonArray("skuList")) : x.cartLines(u, true);
                MallServer.Calc c = x.calc(r, lines, x.cityOf(r, s(b, "userAddrId")));
                x.bestCoupon(u, c);
                return x.as(CartDetailResult.class, x.o("totalAmount", m(c.total().subtract(c.coupon)), "couponAmount", m(c.coupon), "list", c.list));
            }
            // ---------------------------------------------------------------- addresses, areas
            case "user/addressList":
                return x.as(list(Address.class), a(u, "addrs"));
            case "app/addr/addr": {
                JsonObject ad = x.address(u, r.q("id"));
                if (ad == null) throw err("地址不存在");
                return x.as(Address.class, ad);
            }
            case "unloadPlaces/unloadPlacesListByCityId": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject p : objs(d.getAsJsonArray("unloadPlaces"))) {
                    String dist = s(p, "areaId"), city = cityOfDistrict(x, dist);
                    if (r.q("areaId") == null || r.q("areaId").equals(dist) || r.q("areaId").equals(city))
                        all.add(x.o("id", s(p, "id"), "addrName", s(p, "addrName"), "mobile", s(p, "mobile"), "address", s(p, "address"),
                                "districtId", dist, "districtName", areaName(x, dist), "cityId", city, "cityName", areaName(x, city),
                                "provinceId", province(x, city) == null ? null : provinceId(x, city), "provinceName", province(x, city), "isUnload", 1, "unloadId", s(p, "id")));
                }
                return x.as(AvailableAddressResult.class, x.page(all, r));
            }
            case "user/editUserAddress": {
                b = r.jo();
                if (s(b, "addrName") == null || s(b, "address") == null) throw err("请填写收货人和详细地址");
                if (s(b, "mobile") == null || !s(b, "mobile").matches("1\\d{10}")) throw err("手机号格式错误");
                if (x.cityNode(s(b, "cityId")) == null) throw err("请选择所在城市");
                if (i(b, "isUnload") == 1 && find(d.getAsJsonArray("unloadPlaces"), "id", s(b, "unloadId")) == null) throw err("卸货点不存在");
                JsonObject ad = s(b, "id") == null ? null : x.address(u, s(b, "id"));
                if (s(b, "id") != null && ad == null) throw err("地址不存在");
                if (ad == null) {
                    a(u, "addrs").add(ad = new JsonObject());
                    b.addProperty("id", x.id());
                }
                for (Map.Entry<String, JsonElement> e : b.entrySet()) ad.add(e.getKey(), e.getValue());
                if (s(ad, "cityName") == null) ad.addProperty("cityName", areaName(x, s(ad, "cityId")));
                if (i(ad, "isDefault") == 1 || a(u, "addrs").size() == 1)
                    for (JsonObject other : objs(a(u, "addrs"))) other.addProperty("isDefault", other == ad ? 1 : 0);
                return x.as(AddressResult.class, x.o("addrId", s(ad, "id")));
            }
            case "user/delAddress": {
                JsonObject ad = x.address(u, r.q("addreId"));
                if (ad == null) throw err("地址不存在");
                a(u, "addrs").remove(ad);
                if (i(ad, "isDefault") == 1 && a(u, "addrs").size() > 0) a(u, "addrs").get(0).getAsJsonObject().addProperty("isDefault", 1);
                return OK;
            }
            case "areas/cityList": {
                JsonArray hot = new JsonArray(), all = new JsonArray();
                for (JsonObject p : objs(d.getAsJsonArray("areas")))
                    for (JsonObject c : objs(p.getAsJsonArray("cities"))) {
                        all.add(x.cityKey(c));
                        if (i(c, "hot") == 1) hot.add(x.cityKey(c));
                    }
                return x.as(CityResult.class, x.o("hotCityList", hot, "cityList", all));
            }
            case "areas/cityDefault": {
                b = r.jo();
                String name = s(b, "areaName");
                if (s(b, "userAddrId") != null) {
                    JsonObject ad = x.address(u, s(b, "userAddrId"));
                    if (ad == null) throw err("地址不存在");
                    return x.as(CityKeyResult.class, x.cityKey(x.cityNode(s(ad, "cityId"))));
                }
                for (JsonObject p : objs(d.getAsJsonArray("areas")))
                    for (JsonObject c : objs(p.getAsJsonArray("cities")))
                        if (name != null && !name.isEmpty() && (s(c, "name").startsWith(name) || name.startsWith(s(c, "name").replace("市", ""))))
                            return x.as(CityKeyResult.class, x.cityKey(c));
                throw err("当前城市暂未开通");
            }
            case "areas/getAreasListByCityOrOrder": {
                Set<String> ok = x.reachable(r, r.q("wareroomIds"), r.q("orderId"));
                JsonArray out = new JsonArray();
                for (JsonObject p : objs(d.getAsJsonArray("areas"))) {
                    JsonArray cs = new JsonArray();
                    for (JsonObject c : objs(p.getAsJsonArray("cities")))
                        if (ok == null || ok.contains(s(c, "id"))) {
                            JsonArray ds = new JsonArray();
                            for (JsonObject di : objs(c.getAsJsonArray("districts"))) ds.add(x.o("id", s(di, "id"), "name", s(di, "name")));
                            cs.add(x.o("id", s(c, "id"), "name", s(c, "name"), "areList", ds));
                        }
                    if (cs.size() > 0) out.add(x.o("id", s(p, "id"), "name", s(p, "name"), "cityList", cs));
                }
                return x.as(list(AreaResult.class), out);
            }
            case "areas/getCityIdsByOrderId": {
                Set<String> ok = x.reachable(r, r.q("wareroomIds"), r.q("orderId"));
                return ok == null ? OK : String.join(",", ok);
            }
            // ---------------------------------------------------------------- orders and pay
            case "app/orders/addOrder": {
                b = r.jo();
                JsonObject ad = x.address(u, s(b, "addressId"));
                if (ad == null) throw err("请选择收货地址");
                List<JsonObject> lines = b.has("skuList") ? objs(b.getAsJsonArray("skuList")) : new ArrayList<>();
                if (lines.isEmpty()) throw err("请选择商品");
                for (JsonObject l : lines) {
                    JsonObject sk = x.sku(s(l, "skuId"));
                    if (!x.whs(r).contains(s(l, "wareroomId"))) throw err("该仓库不在当前城市合伙人范围内");
                    if (i(l, "num") <= 0) throw err("购买数量有误");
                    if (x.stockOf(s(sk, "id"), s(l, "wareroomId")) < i(l, "num")) throw err(s(sk, "title") + " 库存不足");
                    JsonObject rt = x.route(s(l, "wareroomId"), null, s(ad, "cityId"));
                    if (rt == null || !s(rt, "cityId").equals(s(ad, "cityId"))) throw err("收货地址不在配送范围内");
                }
                MallServer.Calc c = x.calc(r, lines, s(ad, "cityId"));
                JsonArray stored = new JsonArray();
                for (int k = 0; k < lines.size(); k++) {
                    JsonObject l = lines.get(k), v = c.list.get(k).getAsJsonObject();
                    String key = s(l, "skuId") + "#" + s(l, "wareroomId");
                    x.stock.put(key, x.stock.get(key) - i(l, "num"));
                    stored.add(x.o("skuId", s(l, "skuId"), "wareroomId", s(l, "wareroomId"), "num", i(l, "num"), "price", s(v, "singlePrice"), "fixed", true,
                            "supplierId", s(v, "supplierId"), "routeCityId", s(v, "routeCityId")));
                }
                long t = System.currentTimeMillis();
                String oid = x.id(), total = m(c.total());
                JsonObject or = x.o("orderId", oid, "orderNumber", new SimpleDateFormat("yyyyMMdd").format(new Date(t)) + oid, "userId", s(u, "id"),
                        "created", t, "createdAt", now(t), "status", 1, "totalAmount", total, "freightAmount", m(c.freight.add(c.transfer)),
                        "payAmount", total, "payMoney", total, "kinds", lines.size(), "count", c.count,
                        "address", s(ad, "provinceName") + s(ad, "cityName") + s(ad, "districtName") + s(ad, "address"),
                        "addrName", s(ad, "addrName"), "mobile", s(ad, "mobile"), "logistics", s(ad, "logistics"), "remarks", s(b, "remarks"),
                        "isInvoice", i(b, "isInvoice"), "productType", 1, "aliPay", x.aliPay, "wxPay", x.wxPay, "transferStatus", 2, "payType", 0,
                        "arrivalDateView", c.arrival(), "expectedTime", c.arrival(), "feeView", "运费￥" + m(c.freight) + " 中转费￥" + m(c.transfer),
                        "lines", stored, "addrId", s(ad, "id"), "cityId", s(ad, "cityId"));
                x.orders.add(or);
                return x.as(PreOrderResult.class, x.o("orderId", oid, "orderNo", s(or, "orderNumber"), "price", total));
            }
            case "app/orders/checkSkuPriceAndStock": {
                b = r.jo();
                JsonArray bad = new JsonArray();
                BigDecimal total;
                if (s(b, "orderId") != null) {
                    o = x.order(r, s(b, "orderId"));
                    if (i(o, "status") != 1) throw err("订单状态已变更，请刷新");
                    List<JsonObject> keep = new ArrayList<>();
                    for (JsonObject l : objs(o.getAsJsonArray("lines"))) {
                        BigDecimal now = x.price(x.sku(s(l, "skuId")), i(l, "num"));
                        int num = i(l, "num"), left = num + Math.min(0, x.stockOf(s(l, "skuId"), s(l, "wareroomId")));
                        int type = left <= 0 ? 3 : left < num ? 1 : now.compareTo(n(s(l, "price"))) != 0 ? 2 : 0;
                        if (type != 0) {
                            JsonObject v = x.view(r, x.sku(s(l, "skuId")), s(l, "wareroomId"), Math.max(1, left));
                            v.addProperty("type", type);
                            v.addProperty("quantity", num);
                            bad.add(v);
                        }
                        if (left > 0) keep.add(x.o("skuId", s(l, "skuId"), "wareroomId", s(l, "wareroomId"), "num", left, "routeCityId", s(l, "routeCityId")));
                    }
                    total = bad.size() == 0 ? n(s(o, "totalAmount")) : x.calc(r, keep, s(o, "cityId")).total();
                } else {
                    List<JsonObject> keep = new ArrayList<>();
                    for (JsonObject l : objs(b.getAsJsonArray("skuList"))) {
                        int st = x.stockOf(s(l, "skuId"), s(l, "wareroomId")), num = i(l, "num");
                        JsonObject v = x.view(r, x.sku(s(l, "skuId")), s(l, "wareroomId"), Math.max(1, Math.min(num, st)));
                        int type = st <= 0 ? 3 : st < num ? 1 : s(l, "price") != null && n(s(l, "price")).compareTo(n(s(v, "price"))) != 0 ? 2 : 0;
                        if (type == 1) l.addProperty("num", st);
                        if (type != 3) keep.add(l);
                        if (type != 0) {
                            v.addProperty("type", type);
                            v.addProperty("quantity", num);
                            bad.add(v);
                        }
                    }
                    total = x.calc(r, keep, x.cityOf(r, s(b, "userAddrId"))).total();
                }
                return x.as(SkuCheck.class, x.o("jumpCheck", bad.size() == 0, "totalMoney", m(total), "totalAmount", m(total), "list", bad));
            }
            case "app/orders/getExpectedSkuAmount": {
                b = r.jo();
                MallServer.Calc c = x.calc(r, objs(b.getAsJsonArray("skuList")), x.cityOf(r, s(b, "userAddrId")));
                x.bestCoupon(u, c);
                JsonObject cp = c.uc == null ? null : x.coupon(s(c.uc, "couponId"));
                return x.as(CalcAmountResult.class, x.o("totalAmount", m(c.total().subtract(c.coupon)), "couponAmount", m(c.coupon),
                        "couponName", s(cp, "name"), "arrivalDateView", c.arrival(), "list", c.list));
            }
            case "app/orders/checkOrderStatus":
                return x.as(OrderStatus.class, x.o("status", i(x.order(r, r.q("orderId")), "status")));
            case "app/orders/checkOrderIsTimeOut":
                return i(x.order(r, r.q("orderId")), "status") == -1 ? "1" : "0";
            case "app/orders/updateOrder": {
                b = r.jo();
                o = x.order(r, s(b, "orderId"));
                if (i(o, "status") != 1) throw err("订单状态已变更，请刷新");
                JsonArray keep = new JsonArray();
                for (JsonObject l : objs(o.getAsJsonArray("lines"))) {
                    String key = s(l, "skuId") + "#" + s(l, "wareroomId");
                    int cut = i(b, "updateNumType") == 1 ? Math.min(i(l, "num"), Math.max(0, -x.stockOf(s(l, "skuId"), s(l, "wareroomId")))) : 0;
                    if (cut > 0) {
                        x.stock.put(key, x.stock.get(key) + cut);
                        l.addProperty("num", i(l, "num") - cut);
                    }
                    if (i(b, "updatePriceType") == 1) l.addProperty("price", m(x.price(x.sku(s(l, "skuId")), i(l, "num"))));
                    if (i(l, "num") > 0) keep.add(l);
                }
                if (keep.size() == 0) throw err("商品已售罄，请取消订单");
                o.add("lines", keep);
                o.addProperty("kinds", keep.size());
                MallServer.Calc c = x.calc(r, objs(o.getAsJsonArray("lines")), s(o, "cityId"));
                o.addProperty("count", c.count);
                o.addProperty("totalAmount", m(c.total()));
                o.addProperty("payAmount", m(c.total()));
                o.addProperty("payMoney", m(c.total()));
                return OK;
            }
            case "app/pay/payment": {
                b = r.jo();
                o = x.order(r, s(b, "out_trade_no"));
                if (i(o, "status") == 4 && i(o, "deliverStatus") == 2) {
                    if (i(b, "payType") != 1 && i(b, "payType") != 2) throw err("补差价仅支持微信或支付宝");
                    BigDecimal agio = n(s(o, "lessOrUpAmount")), w = i(b, "use_wallet_type") == 1 ? agio.min(n(s(u, "walletAmount")).max(ZERO)) : ZERO;
                    if (w.signum() > 0 && s(b, "wallet_pwd") != null && !s(b, "wallet_pwd").equals(s(u, "walletPwd"))) throw err("支付密码错误");
                    o.addProperty("agioWallet", m(w));
                    JsonObject ap = x.newPay(u, "agio", s(o, "orderId"), agio.subtract(w), i(b, "payType"));
                    if (w.compareTo(agio) < 0) return x.as(PrePayResult.class, ap);
                    x.confirm(x.pays.get(s(ap, "clazzNo")));
                    return x.as(PrePayResult.class, x.o("payResult", true, "payMoney", "0.00", "clazzId", s(o, "orderId"), "wxPay", 1, "aliPay", 1));
                }
                if (i(o, "status") != 1) throw err("订单状态已变更，请刷新");
                BigDecimal goods = ZERO, coupon = ZERO;
                for (JsonObject l : objs(o.getAsJsonArray("lines"))) goods = goods.add(n(s(l, "price")).multiply(BigDecimal.valueOf(i(l, "num"))));
                JsonObject uc = find(a(u, "coupons"), "id", s(b, "user_coupon_id")), cp = uc == null ? null : x.coupon(s(uc, "couponId"));
                if (s(b, "user_coupon_id") != null && !s(b, "user_coupon_id").isEmpty()) {
                    if (uc == null || i(uc, "status") != 0 || n(s(cp, "threshold")).compareTo(goods) > 0) throw err("优惠券不可用");
                    coupon = n(s(cp, "discount"));
                }
                BigDecimal rest = n(s(o, "totalAmount")).subtract(coupon).max(ZERO), wallet = ZERO;
                if (i(b, "use_wallet_type") == 1) {
                    wallet = rest.min(n(s(u, "walletAmount")).max(ZERO));
                    if (wallet.signum() > 0 && s(b, "wallet_pwd") != null && !s(b, "wallet_pwd").equals(s(u, "walletPwd"))) throw err("支付密码错误");
                }
                BigDecimal due = rest.subtract(wallet);
                int type = i(b, "payType");
                x.put(o, "userCouponId", uc == null ? null : s(uc, "id"));
                x.put(o, "couponName", cp == null ? null : s(cp, "name"));
                o.addProperty("couponAmount", m(coupon));
                o.addProperty("walletPayAmount", m(wallet));
                o.addProperty("payMoney", m(due));
                o.addProperty("payAmount", m(due));
                o.addProperty("payType", type);
                if (due.signum() == 0) {
                    x.settle(u, o);
                    return x.as(PrePayResult.class, x.o("payResult", true, "payMoney", "0.00", "clazzId", s(o, "orderId"), "clazzNo", s(o, "orderNumber"), "wxPay", 1, "aliPay", 1));
                }
                if (type == 6 || type == 7)
                    return x.as(PrePayResult.class, x.o("payResult", true, "payMoney", m(due), "clazzId", s(o, "orderId"), "clazzNo", s(o, "orderNumber"), "wxPay", 1, "aliPay", 1));
                if (type != 1 && type != 2) throw err("不支持的支付方式");
                return x.as(PrePayResult.class, x.newPay(u, "order", s(o, "orderId"), due, type));
            }
            case "app/pay/recharge": {
                b = r.jo();
                JsonObject offer = find(d.getAsJsonArray("recharges"), "id", s(b, "wallet_recharges_id"));
                BigDecimal amount = offer != null ? n(s(offer, "transferAmount")) : n(s(b, "total_amount"));
                if (amount.signum() <= 0) throw err("充值金额有误");
                int type = i(b, "pay_type");
                String rid = x.id();
                a(u, "recharges").add(x.o("id", rid, "clazzNo", "R" + rid, "amount", m(amount), "giveAmount", offer == null ? "0.00" : m(n(s(offer, "give"))),
                        "describe", offer == null ? "钱包充值" : s(offer, "describe"), "result", false, "createdAt", now(System.currentTimeMillis()),
                        "payType", type, "isInvoice", i(b, "is_invoice")));
                if (type == 6 || type == 7)
                    return x.as(PrePayResult.class, x.o("payResult", true, "payMoney", m(amount), "clazzId", rid, "clazzNo", "R" + rid, "wxPay", 1, "aliPay", 1));
                return x.as(PrePayResult.class, x.newPay(u, "recharge", rid, amount, type == 3 ? 1 : type == 4 ? 2 : type));
            }
            case "app/pay/wxPayCallback":
            case "app/pay/aliPayCallback": {
                int type = r.route.contains("wx") ? 1 : 2;
                String no = r.q("out_trade_no");
                if (no == null && !r.body.trim().isEmpty()) no = s(r.jo(), "out_trade_no");
                JsonObject p = null;
                for (JsonObject q : x.pays.values())
                    if (!q.get("paid").getAsBoolean() && s(q, "userId").equals(s(u, "id")) && i(q, "type") == type && (no == null || no.equals(s(q, "no")))) p = q;
                if (p == null) throw err("没有待确认的支付");
                x.confirm(p);
                return OK;
            }
            case "payType/getPayType":
                return x.as(PrePayResult.class, x.o("wxPay", x.wxPay, "aliPay", x.aliPay, "payResult", false));
            case "app/orders/orderStatusCount": {
                int[] c = new int[4];
                for (JsonObject or : x.ordersOf(u)) {
                    int st = i(or, "status");
                    c[0] += st == 1 ? 1 : 0;
                    c[1] += st == 4 ? 1 : 0;
                    c[2] += st == 5 ? 1 : 0;
                    c[3] += i(or, "returnStatus") > 0 || i(or, "cancelStatus") > 0 ? 1 : 0;
                }
                return x.as(OrderOverview.class, x.o("waitPay", c[0], "waitSend", c[1], "waitReceipt", c[2], "afterSale", c[3]));
            }
            case "app/orders/orderList": {
                int want = r.qi("status", 0);
                List<JsonElement> all = new ArrayList<>();
                for (JsonObject or : x.ordersOf(u)) {
                    int st = i(or, "status");
                    if (want == 0 || st == want || want == 8 && st == 9 || want == -1 && st == 10) all.add(x.orderInfo(r, or));
                }
                return x.as(OrderInfoList.class, x.page(all, r));
            }
            case "app/orders/orderMsg":
            case "app/orders/orderSuccess":
                return x.orderInfo(r, x.order(r, r.q("orderId")));
            case "app/orders/editOrderStatus": {
                b = r.jo();
                o = x.order(r, s(b, "orderId"));
                int st = i(o, "status"), want = i(b, "status");
                if (want == -1) {
                    if (st == 1) x.close(o, -1);
                    else if (st == 4 && i(o, "cancelStatus") == 0) o.addProperty("cancelStatus", 1);
                    else throw err("订单已发货，无法取消");
                    o.addProperty("closeType", i(b, "closeType"));
                    o.addProperty("cancelRemark", s(b, "remarks") == null || s(b, "remarks").isEmpty() ? "用户取消" : s(b, "remarks"));
                } else if (want == 8) {
                    if (st != 5) throw err("订单尚未发货");
                    o.addProperty("status", 8);
                    o.addProperty("received", System.currentTimeMillis());
                } else if (want == 9) {
                    if (st != 5 && st != 8 || i(o, "returnStatus") != 0) throw err("当前订单不能退货");
                    if (st == 8 && o.get("received").getAsLong() + 48 * 3600000L < System.currentTimeMillis()) {
                        o.addProperty("returnStatus", 2);
                        o.addProperty("returnRemark", "已超过收货后48小时的退货期限");
                    } else {
                        o.addProperty("status", 9);
                        o.addProperty("returnStatus", 3);
                        o.addProperty("returnRemark", s(b, "remarks"));
                        x.refund(u, o, "退货退款");
                    }
                } else throw err("不支持的订单操作");
                return OK;
            }
            case "orderCancel/orderAuditMsg":
                o = x.order(r, r.q("orderId"));
                return x.as(OrderCancelMsg.class, x.o("cancelRemark", s(o, "cancelRemark"), "cancelAmount", o.has("returnAmount") ? s(o, "returnAmount") : m(n(s(o, "walletPayAmount")).add(n(s(o, "payMoney"))))));
            case "orderReturn/orderAuditMsg":
                o = x.order(r, r.q("orderId"));
                return x.as(OrderReturnMsg.class, x.o("status", i(o, "returnStatus") == 2 ? 2 : i(o, "returnStatus") > 0 ? 1 : 0, "remark", s(o, "returnRemark")));
            case "app/orders/oversold":
                o = x.order(r, r.q("orderId"));
                return x.as(OverSoldResult.class, o.has("overSold") ? o.get("overSold") : x.o("content", "", "status", 0, "coupon", new JsonArray()));
            case "app/orders/itemCode": {
                JsonArray out = new JsonArray();
                for (JsonObject l : objs(x.order(r, r.q("orderId")).getAsJsonArray("lines")))
                    if (r.q("skuId") == null || r.q("skuId").equals(s(l, "skuId"))) {
                        JsonObject sk = x.sku(s(l, "skuId"));
                        out.add(x.o("title", s(sk, "title"), "weight", m(n(s(sk, "weight")).multiply(BigDecimal.valueOf(i(l, "num")))) + "kg",
                                "count", i(l, "num") + s(sk, "unit")));
                    }
                return x.as(list(CopyCodeResult.class), out);
            }
            case "app/orders/getOrderLogisticsByOrderId": {
                o = x.order(r, r.q("orderId"));
                JsonArray out = new JsonArray(), ds = d.getAsJsonArray("drivers");
                // goods handed to the user's usual carrier (address "logistics") are not on the mall's vehicles
                if (i(o, "status") >= 5 && (s(o, "logistics") == null || s(o, "logistics").isEmpty()))
                    out.add(ds.get(Math.abs(s(o, "orderId").hashCode()) % ds.size()));
                return x.as(list(LogisticsResult.class), out);
            }
            case "app/orders/changeOrderAddr": {
                b = r.jo();
                o = x.order(r, s(b, "orderId"));
                JsonObject ad = x.address(u, s(b, "addrId"));
                if (ad == null) throw err("地址不存在");
                if (i(o, "status") != 1 && i(o, "status") != 4) throw err("订单已发货，无法修改地址");
                for (JsonObject l : objs(o.getAsJsonArray("lines")))
                    if (x.route(s(l, "wareroomId"), null, s(ad, "cityId")) == null || !s(x.route(s(l, "wareroomId"), null, s(ad, "cityId")), "cityId").equals(s(ad, "cityId")))
                        throw err("新地址不在配送范围内");
                o.addProperty("addrId", s(ad, "id"));
                o.addProperty("cityId", s(ad, "cityId"));
                o.addProperty("address", s(ad, "provinceName") + s(ad, "cityName") + s(ad, "districtName") + s(ad, "address"));
                o.addProperty("addrName", s(ad, "addrName"));
                o.addProperty("mobile", s(ad, "mobile"));
                return OK;
            }
            case "app/orders/getPendingPayTransferOrderList": {
                JsonArray out = new JsonArray();
                for (JsonObject or : x.ordersOf(u))
                    if (i(or, "status") == 1 && (i(or, "payType") == 6 || i(or, "payType") == 7))
                        out.add(x.o("clazzId", s(or, "orderId"), "clazzNo", s(or, "orderNumber"), "payMoney", s(or, "payMoney"), "createdAt", s(or, "createdAt"), "orderStatus", 1));
                return x.as(list(AvailableTransfer.class), out);
            }
            // ---------------------------------------------------------------- wallet
            case "userWallet/userWallet":
                return wallet(x, u);
            case "userWallet/getBankCardList":
                return x.as(BankResult.class, x.page(objs(a(u, "cards")), r));
            case "userWallet/bindBankCard": {
                b = r.jo();
                if (s(b, "cardNo") == null || !s(b, "cardNo").matches("\\d{12,19}")) throw err("银行卡号有误");
                if (s(b, "userName") == null || s(b, "bankName") == null) throw err("请填写持卡人和开户行");
                x.checkCode(s(u, "phone"), s(b, "code"));
                a(u, "cards").add(x.o("id", x.id(), "bankName", s(b, "bankName"), "cardNo", s(b, "cardNo"), "userName", s(b, "userName")));
                return OK;
            }
            case "userWallet/delCard": {
                JsonObject c = find(a(u, "cards"), "id", s(r.jo(), "id"));
                if (c == null) throw err("银行卡不存在");
                a(u, "cards").remove(c);
                return OK;
            }
            case "userWallet/toWithdraw":
                return x.as(PreWithdraw.class, x.o("userWallet", wallet(x, u), "bankCard", a(u, "cards").size() > 0 ? a(u, "cards").get(0) : null));
            case "userWallet/withdrawBalance": {
                b = r.jo();
                JsonObject c = find(a(u, "cards"), "id", s(b, "cardId"));
                if (c == null) throw err("请选择银行卡");
                if (s(u, "walletPwd") == null) throw err("请先设置支付密码");
                if (!s(u, "walletPwd").equals(s(b, "pwd"))) throw err("支付密码错误");
                BigDecimal amt = n(s(b, "amount"));
                if (amt.signum() <= 0 || amt.compareTo(canWithdraw(u)) > 0) throw err("提现金额超出可提现余额");
                x.trade(u, "提现至" + s(c, "bankName"), amt.negate(), 3);
                return OK;
            }
            case "userWalletDetail/userWalletDetail": {
                List<JsonObject> t = objs(a(u, "trades"));
                java.util.Collections.reverse(t);
                return x.as(TradeResult.class, x.page(t, r));
            }
            case "walletRecharges/getWalletRechargesList": {
                JsonArray out = new JsonArray();
                for (JsonObject rc : objs(d.getAsJsonArray("recharges")))
                    out.add(x.o("id", s(rc, "id"), "transferAmount", s(rc, "transferAmount"), "describe", s(rc, "describe")));
                return x.as(list(RechargeDiscount.class), out);
            }
            case "userWallet/getWalletRechagesResult": {
                JsonObject rc = find(a(u, "recharges"), "id", r.q("userWalletDetailId"));
                if (rc == null) throw err("充值记录不存在");
                return x.as(RechargeResult.class, rc);
            }
            case "userWallet/editPwd":
                b = r.jo();
                if (s(u, "walletPwd") != null && !s(u, "walletPwd").equals(s(b, "oldPassword"))) throw err("原支付密码错误");
                if (s(b, "password") == null) throw err("请输入新密码");
                u.addProperty("walletPwd", s(b, "password"));
                return OK;
            case "userWallet/resetPwd":
                b = r.jo();
                if (!s(u, "phone").equals(s(b, "phone"))) throw err("请使用本账号手机号");
                if (s(b, "password") == null) throw err("请输入新密码");
                x.checkCode(s(u, "phone"), s(b, "code"));
                u.addProperty("walletPwd", s(b, "password"));
                return OK;
            case "userWallet/checkWalletPwd":
                if (s(u, "walletPwd") == null) throw err("请先设置支付密码");
                if (!s(u, "walletPwd").equals(s(r.jo(), "walletPwd"))) throw err("支付密码错误");
                return OK;
            case "userCoupons/getCouponsListByUserId":
                return x.as(list(CouponResult.class), x.coupons(u, r.qi("status", 0), null));
            case "userCoupons/getCouponsListByOrder": {
                b = r.jo();
                BigDecimal goods = ZERO;
                if (s(b, "orderId") != null) {
                    for (JsonObject l : objs(x.order(r, s(b, "orderId")).getAsJsonArray("lines")))
                        goods = goods.add(n(s(l, "price")).multiply(BigDecimal.valueOf(i(l, "num"))));
                } else if (b.has("skuList")) goods = x.calc(r, objs(b.getAsJsonArray("skuList")), r.city()).goods;
                return x.as(list(CouponResult.class), x.coupons(u, 0, goods));
            }
            // ---------------------------------------------------------------- transfers, invoices, real name
            case "bankTransferOrders/addBankTransfer": {
                b = r.jo();
                o = x.order(r, s(b, "order_id"));
                if (i(o, "status") != 1) throw err("订单状态已变更，请刷新");
                o.addProperty("payType", i(b, "type"));
                o.addProperty("transferStatus", 1);
                return OK;
            }
            case "transferBanks/getTransferBankMsgByType": {
                JsonObject bank = d.getAsJsonObject("transferBanks").getAsJsonObject(r.q("type"));
                if (bank == null) throw err("不支持的转账方式");
                return x.as(TransferBankInfo.class, bank);
            }
            case "transferVouchers/getTransferVouchersList": {
                List<JsonObject> mine = new ArrayList<>();
                for (int k = x.vouchers.size() - 1; k >= 0; k--) if (s(x.vouchers.get(k), "userId").equals(s(u, "id"))) mine.add(x.vouchers.get(k));
                return x.as(TransferList.class, x.page(mine, r));
            }
            case "transferVouchers/uploadVoucher": {
                b = r.jo();
                if (!b.has("images") || b.getAsJsonArray("images").size() == 0) throw err("请上传转账凭证");
                BigDecimal money = n(s(b, "money")), due;
                String no, title;
                JsonObject rc = null;
                if (i(b, "category") == 2) {
                    rc = find(a(u, "recharges"), "id", s(b, "clazzId"));
                    if (rc == null) rc = find(a(u, "recharges"), "clazzNo", s(b, "clazzId"));
                    if (rc == null || rc.get("result").getAsBoolean()) throw err("充值记录不存在或已到账");
                    due = n(s(rc, "amount"));
                    no = s(rc, "clazzNo");
                    title = "钱包充值";
                } else {
                    o = x.order(r, s(b, "clazzId"));
                    if (i(o, "status") != 1) throw err("订单状态已变更，请刷新");
                    due = n(s(o, "payMoney"));
                    no = s(o, "orderNumber");
                    title = "订单支付";
                }
                boolean enough = money.compareTo(due) >= 0;
                x.vouchers.add(x.o("id", x.id(), "userId", s(u, "id"), "clazzId", s(b, "clazzId"), "clazzNo", no, "title", title,
                        "content", enough ? "转账已确认" : "转账金额不足，请重新上传", "payMoney", m(money), "createdAt", now(System.currentTimeMillis()),
                        "status", enough ? 1 : 2, "category", i(b, "category") == 2 ? 2 : 1, "bankCategory", i(b, "bankCategory"), "images", b.get("images")));
                if (enough) {
                    if (rc != null) x.recharged(u, s(rc, "id"));
                    else {
                        o = x.order(r, s(b, "clazzId"));
                        o.addProperty("isTransfer", 1);
                        x.settle(u, o);
                    }
                }
                return OK;
            }
            case "transferVouchers/getWaitInvoicesList":
            case "invoices/getInvoicedList": {
                boolean done = r.route.startsWith("invoices");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject v : x.vouchers)
                    if (s(v, "userId").equals(s(u, "id")) && i(v, "status") == 1 && v.has("invoiced") == done)
                        out.add(x.o("transferVoucherId", s(v, "id"), "clazzId", s(v, "clazzId"), "clazzNo", s(v, "clazzNo"),
                                "realTransferAmount", s(v, "payMoney"), "createdAt", s(v, "createdAt"), "category", i(v, "category"), "status", done ? 1 : 0));
                return x.as(InvoiceList.class, x.page(out, r));
            }
            case "invoices/getInvoiceHistoricalMsg":
                return x.as(InvoiceInfo.class, u.has("invoiceInfo") ? u.get("invoiceInfo") : new JsonObject());
            case "invoices/invoicing": {
                b = r.jo();
                if (s(b, "invoiceTitle") == null || s(b, "email") == null) throw err("请填写发票抬头和邮箱");
                JsonObject v = null;
                for (JsonObject c : x.vouchers)
                    if (s(c, "userId").equals(s(u, "id")) && i(c, "status") == 1 && !c.has("invoiced")
                            && (s(c, "id").equals(s(b, "transferVoucherId")) || s(b, "transferVoucherId") == null && s(c, "clazzId").equals(s(b, "clazzId")))) v = c;
                if (v == null) throw err("该笔转账不可开票");
                v.add("invoiced", b);
                u.add("invoiceInfo", b);
                return OK;
            }
            case "inboundImages/getSkuQuarantineReport": {
                Set<String> ids = new LinkedHashSet<>();
                for (JsonElement e : a(u, "quarantine")) ids.add(e.getAsString());
                for (JsonObject or : x.ordersOf(u)) for (JsonObject l : objs(or.getAsJsonArray("lines"))) ids.add(s(l, "skuId"));
                List<JsonObject> out = new ArrayList<>();
                for (String id : ids) {
                    JsonObject sk = x.sku(id);
                    for (String w : sk.getAsJsonObject("stocks").keySet()) {
                        JsonObject v = x.view(r, sk, w, 1);
                        v.addProperty("images", x.img("quarantine/" + id + "_" + w + ".png"));
                        out.add(v);
                        break;
                    }
                }
                return x.as(QuarantineList.class, x.page(out, r));
            }
            case "unload/getUnloadImgToken":
                return x.as(UploadImgToken.class, x.o("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16),
                        "accessKeySecret", UUID.randomUUID().toString().replace("-", ""), "securityToken", UUID.randomUUID().toString()));
            case "user/certification": {
                JsonObject cert = u.has("cert") ? u.getAsJsonObject("cert") : new JsonObject();
                for (JsonObject c : objs(r.ja())) {
                    int t = i(c, "authType");
                    String val = t == 3 ? s(c, "supervisionCode") : s(c, "imageUrl");
                    if (t < 1 || t > 3 || val == null || val.isEmpty()) throw err("认证资料不完整");
                    cert.addProperty(String.valueOf(t), val);
                }
                u.add("cert", cert);
                return OK;
            }
            case "user/certificationInfo": {
                JsonObject cert = u.has("cert") ? u.getAsJsonObject("cert") : new JsonObject();
                JsonArray done = new JsonArray();
                String[] names = {"", "身份证", "营业执照", "监管码"};
                for (int t = 1; t <= 3; t++) if (cert.has(String.valueOf(t))) done.add(names[t] + "已提交");
                return x.as(RealNameAuthResult.class, x.o("idCard", cert.has("1") ? x.o("imageUrl", s(cert, "1")) : null,
                        "business", cert.has("2") ? x.o("imageUrl", s(cert, "2")) : null,
                        "supperCode", cert.has("3") ? x.o("supervisionCode", s(cert, "3")) : null, "authList", done));
            }
            // ---------------------------------------------------------------- live, reviews
            case "live": {
                JsonArray now = new JsonArray(), pre = new JsonArray();
                for (JsonObject l : objs(d.getAsJsonArray("lives")))
                    if (i(l, "status") == 2) now.add(x.liveInfo(r, l, false));
                    else if (i(l, "status") == 1) pre.add(x.liveInfo(r, l, false));
                return x.as(LiveResult.class, x.o("now", now, "preview", pre));
            }
            case "live/list":
                return x.as(LiveList.class, x.lives(r, r.qi("status", 0), null));
            case "live/searchByType":
                return x.as(LiveList.class, x.lives(r, r.qi("type", 0), r.q("searchValue")));
            case "live/search": {
                JsonArray out = new JsonArray();
                for (int t = 2; t >= 1; t--) addGroup(x, r, out, t);
                addGroup(x, r, out, 3);
                return x.as(list(LiveGroup.class), out);
            }
            case "live/detail":
                return x.as(LiveInfo.class, x.liveInfo(r, x.live(r.q("id")), true));
            case "live/reservation": {
                JsonObject l = x.live(s(r.jo(), "liveBroadcastId"));
                if (i(l, "status") != 1) throw err("该直播不可预约");
                JsonPrimitive id = new JsonPrimitive(s(l, "id")), who = new JsonPrimitive(s(u, "id"));
                if (!a(u, "reserved").remove(id)) {
                    a(u, "reserved").add(id);
                    a(l, "reservers").add(who);
                } else a(l, "reservers").remove(who);
                return OK;
            }
            case "live/attention": {
                JsonObject an = x.anchor(s(r.jo(), "anchorId"));
                if (an == null) throw err("主播不存在");
                JsonPrimitive id = new JsonPrimitive(s(an, "id"));
                if (!a(u, "followed").remove(id)) a(u, "followed").add(id);
                return OK;
            }
            case "live/anchor": {
                JsonObject an = find(d.getAsJsonArray("anchors"), "phone", s(u, "phone"));
                JsonArray all = new JsonArray();
                if (an != null) for (JsonObject l : objs(d.getAsJsonArray("lives")))
                    if (s(l, "anchorId").equals(s(an, "id")) && (r.qi("status", 0) == 0 || i(l, "status") == r.qi("status", 0))) all.add(x.liveInfo(r, l, false));
                return x.as(LiveList.class, x.page(objs(all), r));
            }
            case "live/recentPreview": {
                JsonObject an = find(d.getAsJsonArray("anchors"), "phone", s(u, "phone")), best = null;
                if (an != null) for (JsonObject l : objs(d.getAsJsonArray("lives")))
                    if (s(l, "anchorId").equals(s(an, "id")) && i(l, "status") == 1 && (best == null || s(l, "start").compareTo(s(best, "start")) < 0)) best = l;
                return x.as(LiveInfo.class, best != null ? x.liveInfo(r, best, true)
                        : x.o("tips", "暂无预约的直播，请联系客服预约", "phone", s(d.getAsJsonObject("dict"), "service_phone")));
            }
            case "live/add": {
                b = r.jo();
                if (s(b, "title") == null || s(b, "title").trim().isEmpty()) throw err("请填写直播标题");
                JsonObject an = find(d.getAsJsonArray("anchors"), "phone", s(u, "phone"));
                if (i(an, "anytimeLive") != 1) throw err("暂无随时播权限");
                // an anytime live offers the mall's live coupons, as a booked one offers those its booking set
                JsonArray goods = new JsonArray(), coupons = new JsonArray();
                for (JsonObject cp : objs(d.getAsJsonArray("coupons"))) coupons.add(s(cp, "id"));
                if (b.has("skuList")) for (JsonElement e : b.getAsJsonArray("skuList")) goods.add(s(x.sku(e.getAsString()), "id"));
                String id = x.id();
                JsonObject l = x.o("id", id, "title", s(b, "title"), "anchorId", s(an, "id"), "cover", s(b, "cover"), "describe", s(b, "description"),
                        "highlights", s(b, "liveHighlights"), "roomId", Integer.parseInt(id), "status", 1, "audienceNum", 0, "goods", goods,
                        "coupons", coupons, "start", now(System.currentTimeMillis()), "liveType", i(b, "liveType"));
                d.getAsJsonArray("lives").add(l);
                return x.as(LiveInfo.class, x.liveInfo(r, l, true));
            }
            case "wareroom/select": {
                JsonArray out = new JsonArray();
                for (String w : x.whs(r)) out.add(x.o("id", w, "name", s(x.warehouse(w), "name")));
                return x.as(list(Warehouse.class), out);
            }
            case "live/turnOn":
            case "live/shutDown": {
                b = r.jo();
                JsonObject l = x.live(s(b, "id")), an = x.anchor(s(l, "anchorId"));
                if (an == null || !s(u, "phone").equals(s(an, "phone"))) throw err("只有主播可以操作直播间");
                boolean on = r.route.endsWith("turnOn");
                l.addProperty("status", on ? 2 : 3);
                if (!on) {
                    l.addProperty("audienceNum", i(b, "liveViewNums"));
                    x.put(l, "likeNum", s(b, "likeNum"));
                    x.put(l, "liveDuration", s(b, "liveDuration"));
                }
                return OK;
            }
            case "live/detailSlide": {
                JsonObject l = x.live(r.q("id")), an = x.anchor(s(l, "anchorId")), sku = null;
                if (s(l, "explaining") != null) sku = liveSku(x, r, s(l, "explaining"));
                return x.as(LiveInfoModel.class, x.o("id", s(l, "id"), "roomId", i(l, "roomId"), "anchorId", s(an, "id"), "anchorName", s(an, "name"),
                        "anchorAvatar", x.img(s(an, "avatar")), "cover", x.img(s(l, "cover")), "useCdnPlay", false,
                        "follow", has(a(u, "followed"), s(an, "id")), "linkMic", i(l, "linkMic") == 1, "virtualViewNum", i(l, "audienceNum"), "sku", sku));
            }
            case "live/skuAndCouponList": {
                JsonObject l = x.live(r.q("id"));
                JsonArray goods = new JsonArray(), cps = new JsonArray();
                for (JsonElement g : a(l, "goods")) goods.add(liveSku(x, r, g.getAsString()));
                for (JsonElement c : a(l, "coupons")) {
                    JsonObject cp = x.coupon(c.getAsString());
                    cps.add(x.o("couponId", s(cp, "id"), "name", s(cp, "name"), "explain", s(cp, "explain"),
                            "receive", has(a(u, "received"), s(l, "id") + "#" + s(cp, "id"))));
                }
                return x.as(SkuCouponModel.class, x.o("goods", goods, "coupon", cps));
            }
            case "live/skuExplain": {
                b = r.jo();
                JsonObject l = x.live(s(b, "liveBroadcastId"));
                if (!has(a(l, "goods"), s(b, "skuId"))) throw err("该商品不在直播间");
                l.addProperty("explaining", s(b, "skuId"));
                return OK;
            }
            case "live/couponGrant":
            case "live/couponReceive": {
                b = r.jo();
                JsonObject l = x.live(s(b, "liveBroadcastId"));
                String cid = s(b, "couponId");
                if (!has(a(l, "coupons"), cid)) throw err("该优惠券不在直播间");
                if (r.route.endsWith("Grant")) {
                    if (!has(a(l, "granted"), cid)) a(l, "granted").add(cid);
                    return OK;
                }
                if (has(a(u, "received"), s(l, "id") + "#" + cid)) throw err("已领取过该优惠券");
                a(u, "received").add(s(l, "id") + "#" + cid);
                a(u, "coupons").add(x.o("id", x.id(), "couponId", cid, "status", 0));
                return OK;
            }
            case "": {
                if (!"getRoomList".equals(r.q("method"))) return NONE;
                JsonArray out = new JsonArray();
                for (JsonObject l : objs(d.getAsJsonArray("lives")))
                    if (i(l, "status") == 2) out.add(x.o("userId", s(l, "anchorId"), "roomName", s(l, "title"), "roomId", String.valueOf(i(l, "roomId"))));
                return x.as(list(RoomManager.RoomInfo.class), out);
            }
            case "content/getContentPage": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject v : objs(d.getAsJsonArray("reviews"))) all.add(review(x, v));
                return x.as(ReviewResult.class, x.page(all, r));
            }
            case "content/getContentMsg": {
                JsonObject v = find(d.getAsJsonArray("reviews"), "id", r.q("id"));
                if (v == null) throw err("内容不存在");
                return x.as(ReviewInfo.class, review(x, v));
            }
            default:
                return NONE;
        }
    }

    // ---------------------------------------------------------------- helpers

    static JsonArray banners(MallServer x) {
        JsonArray out = new JsonArray();
        for (JsonObject bn : objs(x.d.getAsJsonArray("banners")))
            out.add(x.o("source", 0, "id", bn.get("id"), "url", s(bn, "url"), "title", s(bn, "title"), "category", 1,
                    "imageUrl", x.img(s(bn, "imageUrl")), "startColor", s(bn, "startColor"), "endColor", s(bn, "endColor")));
        return x.as(list(BannerResult.class), out).getAsJsonArray();
    }

    static JsonObject module(MallServer x, String id) {
        JsonObject m = find(x.d.getAsJsonArray("modules"), "id", id);
        if (m == null) throw err("模块不存在");
        return m;
    }

    static JsonObject row(MallServer x, JsonObject m) {
        JsonArray items = new JsonArray();
        items.add(x.o("id", s(m, "id"), "name", s(m, "moduleName"), "imageUrl", x.img(s(m, "imageUrl"))));
        return x.o("modulesId", s(m, "id"), "name", s(m, "moduleName"), "imageUrl", x.img(s(m, "imageUrl")), "aspectRatio", 2.5, "detailList", items);
    }

    static JsonArray moduleSkus(MallServer x, MallServer.Req r, JsonObject m) {
        JsonArray out = new JsonArray();
        for (JsonElement id : a(m, "skus")) {
            JsonObject sk = x.sku(id.getAsString());
            for (String w : x.whs(r)) if (sk.getAsJsonObject("stocks").has(w)) out.add(x.view(r, sk, w, 1));
        }
        return out;
    }

    static String catName(MallServer x, String id) {
        return id == null ? null : x.catName(id);
    }

    static JsonObject plan(MallServer x, MallServer.Req r, JsonObject sk, String w, JsonObject t, boolean current) {
        JsonObject v = x.view(r, sk, w, 1);
        MallServer.Calc c = x.new Calc();
        c.days = i(t, "days");
        return x.o("supplierId", s(t, "supplierId"), "routeCityId", s(t, "id"), "productTypeView", s(v, "productTypeView"), "price", s(v, "price"),
                "oldPrice", s(v.getAsJsonArray("tieredList").get(0).getAsJsonObject(), "price"), "singleStartPrice", s(v, "singleStartPrice"), "singleEndPrice", s(v, "singleEndPrice"),
                "deliveryCity", s(x.cityNode(s(t, "cityId")), "name"), "arrivalDate", c.date(), "transferFee", s(t, "transfer"),
                "freightFee", s(t, "freight"), "shelfLife", s(sk.getAsJsonObject("attrs"), "保质期"),
                "productionDate", new SimpleDateFormat("yyyy-MM").format(new Date()), "weight", s(v, "weight"),
                "actualStocks", i(v, "actualStocks"), "skuTieredList", v.get("tieredList"), "current", current);
    }

    static JsonArray batch(MallServer x, JsonObject sk) {
        JsonArray out = new JsonArray();
        out.add(x.o("category", 0, "url", x.img("batch/" + s(sk, "id") + "_1.png")));
        out.add(x.o("category", 1, "url", "https://video.mall.example/batch/" + s(sk, "id") + ".mp4", "videoCover", x.img("batch/" + s(sk, "id") + "_v.png")));
        return out;
    }

    static String cityOfDistrict(MallServer x, String dist) {
        for (JsonObject p : objs(x.d.getAsJsonArray("areas")))
            for (JsonObject c : objs(p.getAsJsonArray("cities")))
                if (find(c.getAsJsonArray("districts"), "id", dist) != null) return s(c, "id");
        return null;
    }

    static String areaName(MallServer x, String id) {
        for (JsonObject p : objs(x.d.getAsJsonArray("areas")))
            for (JsonObject c : objs(p.getAsJsonArray("cities"))) {
                if (s(c, "id").equals(id)) return s(c, "name");
                JsonObject di = find(c.getAsJsonArray("districts"), "id", id);
                if (di != null) return s(di, "name");
            }
        return null;
    }

    static JsonObject provinceOf(MallServer x, String city) {
        for (JsonObject p : objs(x.d.getAsJsonArray("areas"))) if (find(p.getAsJsonArray("cities"), "id", city) != null) return p;
        return null;
    }

    static String province(MallServer x, String city) {
        return s(provinceOf(x, city), "name");
    }

    static String provinceId(MallServer x, String city) {
        return s(provinceOf(x, city), "id");
    }

    static JsonObject wallet(MallServer x, JsonObject u) {
        JsonArray ts = a(u, "trades");
        JsonObject last = ts.size() == 0 ? new JsonObject() : ts.get(ts.size() - 1).getAsJsonObject();
        return x.as(WalletResult.class, x.o("amount", s(u, "walletAmount"), "isSetPwd", s(u, "walletPwd") == null ? "" : "1",
                "date", s(last, "date"), "describe", s(last, "describe"), "tradeAmount", s(last, "tradeAmount"), "type", i(last, "type"),
                "canWithdrawAmount", m(canWithdraw(u)), "giveAmount", u.has("giveAmount") ? s(u, "giveAmount") : "0.00",
                "bindBank", a(u, "cards").size() > 0 ? 1 : 0, "isInvoice", invoiced(u) ? 1 : 0)).getAsJsonObject();
    }

    /** Money recharged with an invoice is withdrawn through the city partner. */
    static boolean invoiced(JsonObject u) {
        for (JsonObject rc : objs(a(u, "recharges"))) if (rc.get("result").getAsBoolean() && i(rc, "isInvoice") == 1) return true;
        return false;
    }

    static BigDecimal canWithdraw(JsonObject u) {
        return n(s(u, "walletAmount")).subtract(n(s(u, "giveAmount"))).max(ZERO);
    }

    static void addGroup(MallServer x, MallServer.Req r, JsonArray out, int t) {
        int c = i(x.lives(r, t, r.q("searchValue")), "total");
        if (c > 0) out.add(x.o("type", t, "typeName", LIVE_TYPES[t], "searchCount", String.valueOf(c)));
    }

    static JsonObject liveSku(MallServer x, MallServer.Req r, String id) {
        JsonObject sk = x.sku(id);
        String w = sk.getAsJsonObject("stocks").keySet().iterator().next();
        JsonObject v = x.view(r, sk, w, 1);
        return x.o("id", id, "wareroomId", w, "title", s(v, "title"), "price", s(v, "price"), "priceUnit", s(v, "priceUnit"), "images", s(v, "images"));
    }

    static JsonObject review(MallServer x, JsonObject v) {
        JsonObject c = v.deepCopy();
        c.addProperty("coverImage", x.img(s(v, "coverImage")));
        return c;
    }
}

/*
 * Part of the stand-in for the app's own server (see StubServer): matches, news and tipping an
 * author.
 */
package com.ixlenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * matchApi/getMatchList, matchApi/hotNews and baseApi/pay (a tip). Data keys:
 * <ul>
 * <li>"matches": MatchBean fields plus areaId/cityId, projectCode and level (the three filters);
 * isFocus is answered from "focus" (type 40; 0 = followed, 1 = not).</li>
 * <li>"news": HotNews fields; answered newest (publishtime) first.</li>
 * <li>"tips": {@code prices[]} {priceId, price, tip}: the amounts a tip page offers;
 * {@code orders[]}: the tip orders baseApi/pay creates (state 0 unpaid; billing never pays them here).</li>
 * </ul>
 */
final class MatchActions {

    /** The 互动 page (hot photos) the news answer points at. */
    static final String HOT_PHOTOS_URL = "http://app.example:8080/ApiServer/matchApi/hotPhotos";

    private MatchActions() {
    }

    static void register(StubServer s) {
        // filters "loc,proj,level" ("0" or absent = any; loc is a district or a city), paged
        s.open("matchApi/getMatchList", r -> {
            String[] f = (r.str("filters") + ",,").split(",", -1);
            String loc = any(f[0]), proj = any(f[1]), level = any(f[2]);
            JsonArray found = new JsonArray();
            for (JsonElement e : r.state.list("matches")) {
                JsonObject m = e.getAsJsonObject();
                if ((loc.isEmpty() || State.sameId(State.str(m, "areaId"), loc) || State.sameId(State.str(m, "cityId"), loc))
                        && (proj.isEmpty() || State.sameId(State.str(m, "projectCode"), proj))
                        && (level.isEmpty() || State.sameId(State.str(m, "level"), level))) {
                    found.add(TrainActions.focusView(r, m, "40", State.str(m, "matchId")));
                }
            }
            return r.page(found);
        });

        // the news, newest first, paged; the only answer with a hotPhotosUrl
        s.open("matchApi/hotNews", r -> {
            JsonArray sorted = new JsonArray();
            r.state.list("news").asList().stream()
                    .sorted((x, y) -> State.str(y.getAsJsonObject(), "publishtime").compareTo(State.str(x.getAsJsonObject(), "publishtime")))
                    .forEach(sorted::add);
            r.hotPhotosUrl(HOT_PHOTOS_URL);
            return r.page(sorted);
        });

        // a tip order for the object the page names, unpaid; the answer is what the pay SDKs are handed
        s.user("baseApi/pay", r -> {
            String payMode = r.str("payMode").trim();
            if (!payMode.equals("aliPay") && !payMode.equals("weixinPay")) {
                throw new StubServer.Fail("请选择支付方式");
            }
            String objectId = r.need("objectId", "打赏对象不存在");
            JsonObject tips = r.state.obj("tips");
            String priceIdOrValue = r.str("priceIdOrValue").trim();
            JsonObject price = tips.has("prices") ? State.find(tips.getAsJsonArray("prices"), "priceId", priceIdOrValue) : null;
            double amount;
            try {
                amount = price != null ? Double.parseDouble(State.str(price, "price")) : Double.parseDouble(priceIdOrValue);
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                throw new StubServer.Fail("打赏金额不正确");
            }
            if (!tips.has("orders")) {
                tips.add("orders", new JsonArray());
            }
            JsonArray orders = tips.getAsJsonArray("orders");
            String orderNo = "90" + AfterSalesActions.stamp() + (orders.size() + 1);
            boolean named = "0".equals(r.str("memo").trim());
            JsonObject o = new JsonObject();
            o.addProperty("orderNo", orderNo);
            o.addProperty("type", r.str("type"));
            o.addProperty("objectId", objectId);
            o.addProperty("userId", r.userId());
            o.addProperty("memo", named ? "0" : "1");
            o.addProperty("nickname", named ? State.str(r.user(), "nickname") : "匿名");
            o.addProperty("amount", String.format(java.util.Locale.ROOT, "%.2f", amount));
            o.addProperty("paymentType", payMode);
            o.addProperty("state", 0);
            o.addProperty("createtime", AfterSalesActions.now());
            orders.add(o);

            JsonObject out = new JsonObject();
            out.addProperty("state", 0);
            out.addProperty("subjectName", "打赏");
            out.addProperty("projectName", price != null ? State.str(price, "tip") : "打赏");
            for (String k : new String[] {"amount", "paymentType", "createtime"}) {
                out.add(k, o.get(k));
            }
            AfterSalesActions.payFields(out, orderNo, payMode);
            return out;
        });
    }

    /** A filter value, "" for any ("0" or blank). */
    private static String any(String v) {
        v = v.trim();
        return v.equals("0") ? "" : v;
    }
}

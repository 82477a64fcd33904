/*
 * Part of the stand-in for the app's own server (see StubServer): club activities — an activity's
 * detail, signing up for it, the user's activity orders — and the hot activity / 干货 posts.
 */
package com.ixlenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

/**
 * trainApi/getClubActivityDetail, trainApi/orderClubActivity, myApi/getMyClubActivityOrderList,
 * myApi/getMyClubActivityOrderDetail, homeApi/getInteractNews. Data: "clubActivities" (ClubEventBean
 * fields: clubActivityId, clubId, clubActivityTitle, clubActivityImg, startTime, endTime,
 * cutOffTime, nownum, limitPersonNums, clubActivityAmount, ...; contactname/contacttel/contactHead
 * of the organiser), "interactNews" (DrysalteryBean: title, img, createtime, command) and the
 * activity orders, type "80" in the shared "orders" (after-sales in {@link AfterSalesActions}).
 */
final class ActivityActions {

    private ActivityActions() {
    }

    static void register(StubServer s) {
        // ClubEventBean
        s.open("trainApi/getClubActivityDetail", r -> activity(r).deepCopy());

        // signs the user up: refused after the sign-up deadline or when the activity is full;
        // a free activity's order needs no payment (paid at once), else it waits unpaid
        s.user("trainApi/orderClubActivity", r -> {
            JsonObject a = activity(r);
            if (!LocalDateTime.now().isBefore(LocalDateTime.parse(State.str(a, "cutOffTime"), AfterSalesActions.TIME))) {
                throw new StubServer.Fail("活动报名已截止");
            }
            int nownum = AfterSalesActions.intField(a, "nownum");
            if (nownum >= AfterSalesActions.intField(a, "limitPersonNums")) {
                throw new StubServer.Fail("活动报名人数已满");
            }
            double amount = Double.parseDouble("0" + State.str(a, "clubActivityAmount"));
            JsonArray orders = r.state.list("orders");
            String orderNo = "80" + AfterSalesActions.stamp() + String.format("%03d", orders.size() % 1000);
            String now = AfterSalesActions.now();
            JsonObject o = new JsonObject();
            o.addProperty("orderNo", orderNo);
            o.addProperty("orderno", orderNo);
            o.addProperty("type", "80");
            o.addProperty("state", amount == 0 ? 1 : 0);
            o.addProperty("userId", r.userId());
            o.addProperty("amount", State.str(a, "clubActivityAmount"));
            o.addProperty("paymentType", amount == 0 ? "" : r.str("payMode"));
            o.addProperty("createtime", now);
            o.addProperty("updatetime", now);
            o.addProperty("clubActivityId", State.str(a, "clubActivityId"));
            o.addProperty("clubId", State.str(a, "clubId"));
            o.addProperty("appointId", State.str(a, "clubActivityId"));
            o.addProperty("subject", State.str(a, "clubActivityTitle"));
            o.addProperty("body", State.str(a, "clubActivityTitle"));
            for (String f : new String[] {"clubActivityImg", "detailAddress", "startTime", "contactname", "contacttel", "contactHead"}) {
                o.addProperty(f, State.str(a, f));
            }
            if (amount > 0) {
                // what the billing provider answers for a new payment (its SDKs are stand-ins that do not pay)
                AfterSalesActions.payFields(o, orderNo, r.str("payMode"));
            }
            orders.add(o);
            a.addProperty("nownum", nownum + 1);
            JsonObject answer = new JsonObject();
            answer.addProperty("orderNo", orderNo);
            answer.addProperty("orderno", orderNo);
            return answer;
        });

        // the user's activity orders under a tab (99/0/1/2/3), newest first
        s.user("myApi/getMyClubActivityOrderList", r -> AfterSalesActions.myOrdersInTab(r, "80"));

        // one of the user's activity orders (EventOrderBean and EventOrderDetialBean)
        s.user("myApi/getMyClubActivityOrderDetail", r -> {
            JsonObject o = AfterSalesActions.myOrder(r);
            if (!"80".equals(State.str(o, "type"))) {
                throw new StubServer.Fail("订单不存在");
            }
            return o.deepCopy();
        });

        // DrysalteryBean pages
        s.open("homeApi/getInteractNews", r -> r.page(r.state.list("interactNews").deepCopy()));
    }

    private static JsonObject activity(Req r) {
        JsonObject a = State.find(r.state.list("clubActivities"), "clubActivityId", r.str("clubActivityId").trim());
        if (a == null) {
            throw new StubServer.Fail("活动不存在");
        }
        return a;
    }
}

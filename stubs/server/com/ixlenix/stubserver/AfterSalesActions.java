/*
 * Part of the stand-in for the app's own server (see StubServer): the after-sales actions every
 * kind of order shares — rating, refund request, lesson-start/completion confirmation, cancelling
 * an unpaid order and deleting an order from the user's lists.
 */
package com.ixlenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * myApi/publishComment, myApi/updateMyTrainState, trainApi/cancelOrderUnpay, myApi/deleteMyTrain,
 * generic over the shared "orders" list: venue orders (type "70"), activity orders ("80") and
 * training orders ("10"/"20"/"30"/"31"/"32"). Each order has at least orderNo, type, state
 * (int, the app's order state codes), userId, amount, createtime; the fields read here besides:
 * <ul>
 * <li>{@code appointId}: the rated object (venue id for 70, activity id for 80, coach or club id
 * for training); {@code clubId}, {@code venueId}: copied into the comment when present;
 * {@code subject}: the comment's subject line.</li>
 * <li>{@code venuePlaceHourIds} ("id,id", venue orders): the slots the order holds. While the
 * order is not closed ({@link #holdsSlots}) those slots are taken; cancelling it frees them.</li>
 * <li>{@code clubActivityId} (activity orders): cancelling gives the place back (the activity's
 * nownum in "clubActivities").</li>
 * <li>{@code totalNum}, {@code startcoursenums}, {@code orderStartCourseHistory[]}{startcoursenum,
 * confirmtime} (training): lesson starts confirmed so far.</li>
 * </ul>
 * Comments go to the shared "comments" list in the shape EvaluationItemBean reads (content, score,
 * userHead, realname, subject, createtime, reply "") plus type ("10" coach, "30" club, "70" venue,
 * "80" activity), objectId (the order's appointId), clubId/venueId when the order has them,
 * orderNo and userId; newest last.
 */
final class AfterSalesActions {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** States in which an order no longer holds anything: refunded, timed out, course cancelled, payment cancelled. */
    private static final Set<Integer> CLOSED = new HashSet<>(Arrays.asList(5, 8, 9, 10));
    /** States an order cannot be deleted in: unpaid, paid, started, refund pending. */
    private static final Set<Integer> IN_PROGRESS = new HashSet<>(Arrays.asList(0, 1, 2, 4));

    private AfterSalesActions() {
    }

    static void register(StubServer s) {
        // rate a finished order (state 3) -> rated (7); the comment lists read "comments"
        s.user("myApi/publishComment", r -> {
            JsonObject order = myOrder(r);
            if (state(order) != 3) {
                throw new StubServer.Fail("该订单当前不能评价");
            }
            JsonObject me = r.user();
            JsonObject c = new JsonObject();
            c.addProperty("commentId", String.valueOf(State.nextId(r.state.list("comments"), "commentId")));
            String type = r.str("type").trim();
            c.addProperty("type", type.isEmpty() ? commentType(State.str(order, "type")) : type);
            String objectId = State.str(order, "appointId");
            c.addProperty("objectId", objectId.isEmpty() ? r.str("appointId") : objectId);
            for (String f : new String[] {"clubId", "venueId"}) {
                if (order.has(f)) {
                    c.addProperty(f, State.str(order, f));
                }
            }
            c.addProperty("orderNo", State.str(order, "orderNo"));
            c.addProperty("userId", r.userId());
            c.addProperty("realname", State.str(me, "nickname").isEmpty() ? State.str(me, "realname") : State.str(me, "nickname"));
            c.addProperty("userHead", State.str(me, "headUrl"));
            c.addProperty("subject", State.str(order, "subject"));
            c.addProperty("content", r.str("content"));
            c.addProperty("score", String.valueOf(r.integer("score", 5)));
            c.addProperty("createtime", now());
            c.addProperty("reply", "");
            r.state.list("comments").add(c);
            setState(order, 7);
            return null;
        });

        // 1 refund request (paid, no lesson started) -> 4; 2 a lesson started (paid or
        // started) -> 2, or 3 when all lessons are started; 3 completed (paid) -> 3
        s.user("myApi/updateMyTrainState", r -> {
            JsonObject order = myOrder(r);
            int now = state(order);
            switch (r.str("state")) {
                case "1":
                    if (now != 1 || intField(order, "startcoursenums") > 0) {
                        throw new StubServer.Fail("该订单当前不能申请退款");
                    }
                    order.addProperty("reason", r.str("reason"));
                    setState(order, 4);
                    break;
                case "2": {
                    if (now != 1 && now != 2) {
                        throw new StubServer.Fail("该订单当前不能确认开课");
                    }
                    int started = intField(order, "startcoursenums") + 1;
                    int total = intField(order, "totalNum");
                    order.addProperty("startcoursenums", started);
                    if (!order.has("orderStartCourseHistory") || !order.get("orderStartCourseHistory").isJsonArray()) {
                        order.add("orderStartCourseHistory", new JsonArray());
                    }
                    JsonObject h = new JsonObject();
                    h.addProperty("startcoursenum", started);
                    h.addProperty("confirmtime", System.currentTimeMillis());
                    order.getAsJsonArray("orderStartCourseHistory").add(h);
                    setState(order, started >= total ? 3 : 2);
                    break;
                }
                case "3":
                    if (now != 1) {
                        throw new StubServer.Fail("该订单当前不能确认完成");
                    }
                    setState(order, 3);
                    break;
                default:
                    throw new StubServer.Fail("不支持的订单操作");
            }
            return null;
        });

        // an unpaid order (0) is closed as payment cancelled (10); its venue slots are free
        // again, an activity order's place too (the activity's nownum)
        s.user("trainApi/cancelOrderUnpay", r -> {
            JsonObject order = myOrder(r);
            if (state(order) != 0) {
                throw new StubServer.Fail("只能取消待支付的订单");
            }
            setState(order, 10);
            JsonObject activity = State.find(r.state.list("clubActivities"), "clubActivityId", State.str(order, "clubActivityId"));
            if (activity != null && State.str(order, "type").equals("80")) {
                activity.addProperty("nownum", Math.max(0, intField(activity, "nownum") - 1));
            }
            return null;
        });

        // an order that is no longer in progress leaves the user's lists (and the data)
        s.user("myApi/deleteMyTrain", r -> {
            JsonObject order = myOrder(r);
            if (IN_PROGRESS.contains(state(order))) {
                throw new StubServer.Fail("进行中的订单不能删除");
            }
            r.state.list("orders").remove(order);
            return null;
        });
    }

    /** The logged-in user's order named by the orderNo param; a Fail when there is none. */
    static JsonObject myOrder(Req r) {
        JsonObject order = State.find(r.state.list("orders"), "orderNo", r.str("orderNo").trim());
        if (order == null || !State.sameId(State.str(order, "userId"), r.userId())) {
            throw new StubServer.Fail("订单不存在");
        }
        return order;
    }

    /**
     * Whether the order belongs under a tab of the venue and activity order lists (state param):
     * 99 全部, 0 已预约 (unpaid), 1 已付款 (paid), 2 已结束 (started or done: 2, 3), 3 关闭 (4 and up:
     * refunds, rated, timed out, cancelled).
     */
    static boolean inListTab(JsonObject order, String tab) {
        int st = state(order);
        switch (tab.trim()) {
            case "0":
                return st == 0;
            case "1":
                return st == 1;
            case "2":
                return st == 2 || st == 3;
            case "3":
                return st >= 4;
            default:
                return true;
        }
    }

    /** The user's orders of the type under the list tab (state param, 99 = all), newest first. */
    static JsonArray myOrdersInTab(Req r, String type) {
        String tab = r.str("state", "99");
        JsonArray out = new JsonArray();
        JsonArray orders = r.state.list("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            if (type.equals(State.str(o, "type")) && State.sameId(State.str(o, "userId"), r.userId()) && inListTab(o, tab)) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    /** Whether the order still holds its venue slots (it is not closed). */
    static boolean holdsSlots(JsonObject order) {
        return !CLOSED.contains(state(order));
    }

    /** Whether a live order holds the slot (venuePlaceHourId). */
    static boolean slotTaken(State st, String venuePlaceHourId) {
        for (JsonElement e : st.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (holdsSlots(o) && slotIds(o).contains(venuePlaceHourId)) {
                return true;
            }
        }
        return false;
    }

    static Set<String> slotIds(JsonObject order) {
        Set<String> ids = new HashSet<>();
        for (String id : State.str(order, "venuePlaceHourIds").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static int state(JsonObject order) {
        return intField(order, "state");
    }

    static void setState(JsonObject order, int state) {
        order.addProperty("state", state);
        order.addProperty("updatetime", now());
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The current time as yyyyMMddHHmmss, the middle part of new order numbers. */
    static String stamp() {
        return LocalDateTime.now().format(STAMP);
    }

    /**
     * The fields the billing provider would answer for a new payment of the order, put into o: what the
     * pay SDKs are handed (their stand-ins never pay).
     */
    static void payFields(JsonObject o, String orderNo, String payMode) {
        // Every value here is made locally: partnerId is a constant, prepayId is "wx" plus the
        // orderNo, nonceStr and sign are hex String hash codes of the order number (and of the
        // order number plus pay mode), and timeStamp is the current time in seconds. WeChat Pay
        // works differently: the prepay id comes back from the merchant's unified order request,
        // and the sign is computed over the parameters with the merchant's key.
        o.addProperty("partnerId", "1900000109");
        o.addProperty("prepayId", "wx" + orderNo);
        o.addProperty("nonceStr", Integer.toHexString(orderNo.hashCode()));
        o.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("sign", Integer.toHexString((orderNo + payMode).hashCode()).toUpperCase());
    }

    /** The field as an int (0 when missing or not a number). */
    static int intField(JsonObject o, String field) {
        try {
            return (int) Double.parseDouble(State.str(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The comment type of an order type: 10/20 coach "10", 30/31/32 club "30", 70 venue, 80 activity. */
    private static String commentType(String orderType) {
        switch (orderType) {
            case "10":
            case "20":
                return "10";
            case "30":
            case "31":
            case "32":
                return "30";
            default:
                return orderType;
        }
    }
}

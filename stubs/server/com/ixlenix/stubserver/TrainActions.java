/*
 * Part of the stand-in for the app's own server (see StubServer): coaches, clubs, classes, lesson
 * booking and training orders, online learning and follows.
 */
package com.ixlenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.function.Predicate;

/**
 * Coach/club/class details and lists, the course and activity comment lists, lesson booking (getAppointInfo,
 * orderLession), the training orders (myTrainDetail, myLessions, myOrderDetail), getLearns, focus
 * and getMyFocus. Data keys:
 * <ul>
 * <li>"coaches" (CoachBean fields, plus {@code lessons[]}{pId, title, projectName, minnum, price}:
 * the private lessons booked with type 10), "clubs" (ClubBean fields, plus {@code lessons[]} booked
 * with type 31, {@code venueId} of its venue under "venues" and {@code members[]}: the user ids that
 * joined it), "classes" (ClassBean fields; {@code type} "20" a coach's class with {@code teacherid},
 * "32" a club's with {@code clubId}; pId counts per type), "learns" (StudyOnlineBean).</li>
 * <li>"focus": one {userId, type, objectId} per follow (type 10 coach, 20/32 class, 30 club, 40
 * match); the objects' isFocus is answered from it (0 = followed, 1 = not).</li>
 * <li>"orders" (shared): training orders of types 10/31 (private lessons, amount = price × count)
 * and 20/32 (classes, amount = the class price), in the shape OrderItemBean reads plus pId, clubId
 * (club orders) and the pay fields; the after-sales actions (AfterSalesActions) change them.</li>
 * <li>"comments" (shared, written by publishComment): type "30" club courses, "80" club activities,
 * matched by clubId or objectId.</li>
 * </ul>
 */
final class TrainActions {

    private static final String[] TRAIN_TYPES = {"10", "20", "31", "32"};

    private TrainActions() {
    }

    static void register(StubServer s) {
        // CoachBean with the viewer's isFocus
        s.open("homeApi/getTeacherDetail", r -> {
            JsonObject c = State.find(r.state.list("coaches"), "teacherId", r.str("teacherId").trim());
            if (c == null) {
                throw new StubServer.Fail("教练不存在");
            }
            return focusView(r, c, "10", State.str(c, "teacherId"));
        });

        // ClubBean with its venue, the viewer's isFocus and the latest course comments
        s.open("homeApi/getClubDetail", r -> {
            JsonObject c = club(r, r.str("clubId"));
            JsonObject out = focusView(r, c, "30", State.str(c, "clubId"));
            JsonObject venue = State.find(r.state.list("venues"), "venueId", State.str(c, "venueId"));
            if (venue != null) {
                JsonObject v = new JsonObject();
                v.add("venueId", venue.get("venueId"));
                v.add("venueName", venue.get("venueName"));
                v.addProperty("avgPrice", VenueActions.avgPrice(r, venue));
                v.addProperty("avgScore", VenueActions.avgScore(r, venue));
                out.add("venueDetail", v);
            }
            JsonArray comments = courseComments(r.state, State.str(c, "clubId"));
            JsonArray first = new JsonArray();
            for (int i = 0; i < comments.size() && i < 3; i++) {
                first.add(comments.get(i));
            }
            out.add("comments", first);
            out.addProperty("commentsTotalCount", comments.size());
            return out;
        });

        // the club's activities, paged
        s.open("trainApi/getClubActivityList", r -> {
            String clubId = State.str(club(r, r.str("clubId")), "clubId");
            return r.page(copies(State.filter(r.state.list("clubActivities"),
                    a -> State.sameId(State.str(a, "clubId"), clubId))));
        });

        // the clubs the user joined (type "1")
        s.user("myApi/myClub", r -> {
            if (!"1".equals(r.str("type", "1"))) {
                throw new StubServer.Fail("不支持的类型");
            }
            String me = r.userId();
            return pageIfAsked(r, copies(State.filter(r.state.list("clubs"), c -> {
                for (JsonElement m : c.has("members") ? c.getAsJsonArray("members") : new JsonArray()) {
                    if (State.sameId(m.getAsString(), me)) {
                        return true;
                    }
                }
                return false;
            })));
        });

        // the comment lists, newest first
        s.open("trainApi/getCourseAllComments", r -> r.page(courseComments(r.state, r.need("clubId", "缺少俱乐部"))));
        // (trainApi/getVenueAllComments: VenueActions)
        s.open("trainApi/getClubActivityAllComments", r -> {
            String clubId = r.need("clubId", "缺少俱乐部");
            JsonArray acts = State.filter(r.state.list("clubActivities"), a -> State.sameId(State.str(a, "clubId"), clubId));
            return r.page(comments(r.state, "80", c -> State.sameId(State.str(c, "clubId"), clubId)
                    || State.find(acts, "clubActivityId", State.str(c, "objectId")) != null));
        });

        // a coach's classes (type 10 -> classes "20") or a club's lessons (30 -> "32")
        s.open("trainApi/getClassesOrClubLessions", r -> {
            String objectId = r.str("objectId").trim();
            String type = r.str("type").trim();
            if (!"10".equals(type) && !"30".equals(type)) {
                throw new StubServer.Fail("不支持的类型");
            }
            String classType = "10".equals(type) ? "20" : "32";
            String owner = "10".equals(type) ? "teacherid" : "clubId";
            return pageIfAsked(r, copies(State.filter(r.state.list("classes"), c ->
                    classType.equals(State.str(c, "type")) && State.sameId(State.str(c, owner), objectId))));
        });

        // ClassBean with the viewer's isFocus
        s.open("trainApi/getClassOrClubLessionsDetail", r -> {
            JsonObject c = classOf(r, r.str("type"), r.str("pId"));
            return focusView(r, c, State.str(c, "type"), State.str(c, "pId"));
        });

        // what can be booked: private lessons of a coach (10) or club (31), or one class (20/32)
        s.user("trainApi/getAppointInfo", r -> {
            String type = r.str("type").trim();
            String id = r.str("appointId").trim();
            JsonObject info = new JsonObject();
            JsonArray items = new JsonArray();
            if ("10".equals(type) || "31".equals(type)) {
                JsonObject owner = "10".equals(type) ? State.find(r.state.list("coaches"), "teacherId", id) : club(r, id);
                if (owner == null) {
                    throw new StubServer.Fail("教练不存在");
                }
                String name = State.str(owner, "10".equals(type) ? "realname" : "clubname");
                for (JsonElement e : owner.has("lessons") ? owner.getAsJsonArray("lessons") : new JsonArray()) {
                    JsonObject l = e.getAsJsonObject().deepCopy();
                    l.addProperty("subjectName", name);
                    l.addProperty("subjectIcon", State.str(owner, "head"));
                    items.add(l);
                }
                if (items.size() == 0) {
                    throw new StubServer.Fail("暂无可预约的课程");
                }
                info.addProperty("title", name);
            } else {
                JsonObject c = openClass(r, type, id);
                JsonObject l = new JsonObject();
                l.add("pId", c.get("pId"));
                l.add("title", c.get("classesname"));
                l.add("projectName", c.get("classesname"));
                l.add("subjectName", c.get("subjectName"));
                l.add("subjectIcon", c.get("subjectHead"));
                l.add("minnum", c.get("classesnum"));
                l.add("price", c.get("price"));
                items.add(l);
                info.addProperty("title", "");
            }
            info.add("appintInfo", items);
            JsonArray modes = new JsonArray();
            modes.add(payMode("支付宝", "aliPay"));
            modes.add(payMode("微信支付", "weixinPay"));
            info.add("payModes", modes);
            return info;
        });

        // an unpaid training order for the chosen lesson and count
        s.user("trainApi/orderLession", r -> {
            String type = r.str("type").trim();
            String pId = r.str("pId").trim();
            String payMode = r.str("payMode").trim();
            if (!"aliPay".equals(payMode) && !"weixinPay".equals(payMode)) {
                throw new StubServer.Fail("请选择支付方式");
            }
            JsonObject order = new JsonObject();
            String orderNo = "T" + AfterSalesActions.stamp() + String.format("%04d", r.state.list("orders").size() + 1);
            int num;
            double amount;
            JsonObject owner;
            if ("10".equals(type) || "31".equals(type)) {
                JsonArray owners = r.state.list("10".equals(type) ? "coaches" : "clubs");
                JsonObject lesson = null;
                owner = null;
                for (JsonElement e : owners) {
                    JsonArray ls = e.getAsJsonObject().has("lessons") ? e.getAsJsonObject().getAsJsonArray("lessons") : new JsonArray();
                    if (State.find(ls, "pId", pId) != null) {
                        owner = e.getAsJsonObject();
                        lesson = State.find(ls, "pId", pId);
                    }
                }
                if (lesson == null) {
                    throw new StubServer.Fail("课程不存在");
                }
                int min = lesson.get("minnum").getAsInt();
                num = r.integer("lessionsNum", 0);
                if (num < min) {
                    throw new StubServer.Fail("最低课时数：" + min);
                }
                amount = lesson.get("price").getAsDouble() * num;
                boolean coach = "10".equals(type);
                order.addProperty("appointId", owner.get(coach ? "teacherId" : "clubId").getAsInt());
                order.addProperty("title", State.str(lesson, "title"));
                order.addProperty("projectName", State.str(lesson, "projectName"));
                order.addProperty("subjectName", State.str(owner, coach ? "realname" : "clubname"));
                order.addProperty("starttime", "");
                order.addProperty("ClassImg", State.str(owner, "head"));
            } else {
                JsonObject c = openClass(r, type, pId);
                boolean coach = "20".equals(type);
                owner = coach ? State.find(r.state.list("coaches"), "teacherId", State.str(c, "teacherid"))
                        : club(r, State.str(c, "clubId"));
                num = c.get("classesnum").getAsInt();
                amount = c.get("price").getAsDouble();
                order.addProperty("appointId", Integer.parseInt(State.str(c, coach ? "teacherid" : "clubId")));
                order.addProperty("title", State.str(c, "classesname"));
                order.addProperty("projectName", State.str(c, "projectName"));
                order.addProperty("subjectName", State.str(c, "subjectName"));
                order.addProperty("starttime", State.str(c, "starttime") + " 00:00:00");
                order.addProperty("ClassImg", State.str(c, "classHead"));
            }
            if ("31".equals(type) || "32".equals(type)) {
                order.addProperty("clubId", State.str(owner, "clubId"));
            }
            String now = AfterSalesActions.now();
            order.addProperty("orderNo", orderNo);
            order.addProperty("type", type);
            order.addProperty("state", 0);
            order.addProperty("userId", r.userId());
            order.addProperty("pId", Integer.parseInt(pId));
            order.addProperty("amount", String.format(java.util.Locale.ROOT, "%.2f", amount));
            order.addProperty("createtime", now);
            order.addProperty("updatetime", now);
            order.addProperty("subject", State.str(order, "title"));
            order.addProperty("body", State.str(order, "subjectName") + " · " + State.str(order, "projectName"));
            order.addProperty("titleName", State.str(order, "subjectName"));
            order.addProperty("lessionsnum", String.valueOf(num));
            order.addProperty("totalNum", num);
            order.addProperty("totalNumDispaly", "共" + num + "课时");
            order.addProperty("startcoursenums", 0);
            order.add("orderStartCourseHistory", new JsonArray());
            order.addProperty("contactname", r.str("contactName"));
            order.addProperty("contacttel", r.str("contactPhone"));
            order.addProperty("paymentType", payMode);
            order.addProperty("phoneNo", State.str(owner, "tel"));
            order.addProperty("toId", owner.get("userId").getAsInt());
            order.addProperty("contactHead", State.str(owner, "head"));
            order.addProperty("sphead", State.str(order, "ClassImg"));
            // what the pay SDKs are handed (the billing stand-ins answer not paid)
            AfterSalesActions.payFields(order, orderNo, payMode);
            r.state.list("orders").add(order);
            JsonObject out = new JsonObject();
            out.addProperty("orderNo", orderNo);
            return out;
        });

        // the training pay screen's view of one order (TrainingDetailBean; short state codes, 8 timed out)
        s.user("myApi/myTrainDetail", r -> {
            JsonObject o = myTrainOrder(r);
            JsonObject out = new JsonObject();
            String type = State.str(o, "type");
            out.addProperty("subjectTitle", "10".equals(type) || "20".equals(type) ? "教练" : "俱乐部");
            out.addProperty("subjectName", State.str(o, "subjectName"));
            out.addProperty("subjectIcon", State.str(o, "contactHead"));
            out.addProperty("projectTitle", "课程");
            out.addProperty("projectName", State.str(o, "title"));
            out.addProperty("lessionsNumTitle", "课时");
            out.addProperty("payTitle", "总价");
            int st = AfterSalesActions.state(o);
            out.addProperty("state", st == 8 ? 8 : shortState(st));
            for (String f : new String[] {"lessionsnum", "amount", "contactname", "contacttel", "paymentType",
                    "createtime", "prepayId", "partnerId", "nonceStr", "timeStamp", "sign"}) {
                out.add(f, o.get(f));
            }
            return out;
        });

        // the user's training orders, newest (createtime) first; state -1 (or none) all, 0/1/2 that
        // state, -2 the closed ones (any other state); without a state param in the short state codes
        s.user("myApi/myLessions", r -> {
            String me = r.userId();
            String st = r.str("state", "-1").trim();
            JsonArray mine = State.filter(r.state.list("orders"), o -> isTrain(o)
                    && State.sameId(State.str(o, "userId"), me) && inTab(AfterSalesActions.state(o), st));
            JsonArray sorted = new JsonArray();
            mine.asList().stream().sorted((x, y) -> State.str(y.getAsJsonObject(), "createtime")
                    .compareTo(State.str(x.getAsJsonObject(), "createtime"))).forEach(o -> sorted.add(o.deepCopy()));
            if (!r.params.containsKey("state")) {
                // the older list (MyTrainingActivity) asks without a state and knows only 0-3
                for (JsonElement o : sorted) {
                    o.getAsJsonObject().addProperty("state", shortState(AfterSalesActions.state(o.getAsJsonObject())));
                }
            }
            return pageIfAsked(r, sorted);
        });

        // one training order with its lesson history (OrderItemBean)
        s.user("myApi/myOrderDetail", r -> myTrainOrder(r).deepCopy());

        s.open("trainApi/getLearns", r -> copies(r.state.list("learns")));

        // isFocus is the current state: "1" follows, "0" unfollows
        s.user("trainApi/focus", r -> {
            String type = r.str("type").trim();
            String id = r.str("objectid").trim();
            if (find(r.state, type, id) == null) {
                throw new StubServer.Fail("关注的对象不存在");
            }
            JsonArray focus = r.state.list("focus");
            JsonObject mine = focusOf(r.state, r.userId(), type, id);
            if ("1".equals(r.str("isFocus").trim())) {
                if (mine == null) {
                    JsonObject f = new JsonObject();
                    f.addProperty("userId", r.userId());
                    f.addProperty("type", type);
                    f.addProperty("objectId", id);
                    focus.add(f);
                }
            } else if (mine != null) {
                focus.remove(mine);
            }
            return null;
        });

        // the objects of one type the user follows
        s.user("trainApi/getMyFocus", r -> {
            String type = r.str("type").trim();
            JsonArray out = new JsonArray();
            for (JsonElement e : r.state.list("focus")) {
                JsonObject f = e.getAsJsonObject();
                if (type.equals(State.str(f, "type")) && State.sameId(State.str(f, "userId"), r.userId())) {
                    JsonObject o = find(r.state, type, State.str(f, "objectId"));
                    if (o != null) {
                        out.add(focusView(r, o, type, State.str(f, "objectId")));
                    }
                }
            }
            return out;
        });
    }

    // ---- follows

    /** The follow entry of the user for the object, or null. */
    static JsonObject focusOf(State st, String userId, String type, String objectId) {
        for (JsonElement e : st.list("focus")) {
            JsonObject f = e.getAsJsonObject();
            if (type.equals(State.str(f, "type")) && State.sameId(State.str(f, "userId"), userId)
                    && State.sameId(State.str(f, "objectId"), objectId)) {
                return f;
            }
        }
        return null;
    }

    /**
     * A copy of the object (without the server's own lessons/members) with isFocus for the request's user
     * (0 followed, 1 not) and focusNum counting live follows.
     */
    static JsonObject focusView(Req r, JsonObject o, String type, String id) {
        JsonObject out = o.deepCopy();
        out.remove("lessons");
        out.remove("members");
        JsonObject me = r.user();
        out.addProperty("isFocus", me != null && focusOf(r.state, r.userId(), type, id) != null ? 0 : 1);
        if (out.has("focusNum")) {
            int n = 0;
            for (JsonElement e : r.state.list("focus")) {
                JsonObject f = e.getAsJsonObject();
                n += type.equals(State.str(f, "type")) && State.sameId(State.str(f, "objectId"), id) ? 1 : 0;
            }
            out.addProperty("focusNum", out.get("focusNum").getAsInt() + n);
        }
        return out;
    }

    /** The followable object of the type (10 coach, 20/32 class, 30 club, 40 match), or null. */
    private static JsonObject find(State st, String type, String id) {
        switch (type) {
            case "10":
                return State.find(st.list("coaches"), "teacherId", id);
            case "30":
                return State.find(st.list("clubs"), "clubId", id);
            case "40":
                return State.find(st.list("matches"), "matchId", id);
            case "20":
            case "32":
                for (JsonElement e : st.list("classes")) {
                    JsonObject c = e.getAsJsonObject();
                    if (type.equals(State.str(c, "type")) && State.sameId(State.str(c, "pId"), id)) {
                        return c;
                    }
                }
                return null;
            default:
                return null;
        }
    }

    // ---- lookups

    private static JsonObject club(Req r, String id) {
        JsonObject c = State.find(r.state.list("clubs"), "clubId", id.trim());
        if (c == null) {
            throw new StubServer.Fail("俱乐部不存在");
        }
        return c;
    }

    private static JsonObject classOf(Req r, String type, String pId) {
        JsonObject c = "20".equals(type.trim()) || "32".equals(type.trim()) ? find(r.state, type.trim(), pId.trim()) : null;
        if (c == null) {
            throw new StubServer.Fail("课程不存在");
        }
        return c;
    }

    /** A class still open for sign-up: before its stopsigntime and not full. */
    private static JsonObject openClass(Req r, String type, String pId) {
        JsonObject c = classOf(r, type, pId);
        if (!LocalDateTime.now().isBefore(LocalDateTime.parse(State.str(c, "stopsigntime"), AfterSalesActions.TIME))) {
            throw new StubServer.Fail("报名已结束");
        }
        if (c.get("nownum").getAsInt() >= c.get("totalnum").getAsInt()) {
            throw new StubServer.Fail("名额已满");
        }
        return c;
    }

    /** The user's training order named by orderNo. */
    private static JsonObject myTrainOrder(Req r) {
        JsonObject o = AfterSalesActions.myOrder(r);
        if (!isTrain(o)) {
            throw new StubServer.Fail("订单不存在");
        }
        return o;
    }

    private static boolean isTrain(JsonObject o) {
        String type = State.str(o, "type");
        for (String t : TRAIN_TYPES) {
            if (t.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An order state in the short codes of the pay screen and the older training list: 0 unpaid,
     * 1 booked (paid, started), 2 ended (done, rated), 3 closed (refunds, time-outs, cancellations).
     */
    private static int shortState(int state) {
        switch (state) {
            case 0:
                return 0;
            case 1:
            case 2:
                return 1;
            case 3:
            case 7:
                return 2;
            default:
                return 3;
        }
    }

    private static boolean inTab(int state, String tab) {
        switch (tab) {
            case "-1":
            case "":
                return true;
            case "-2":
                return state > 2;
            default:
                return String.valueOf(state).equals(tab);
        }
    }

    // ---- comments

    private static JsonArray courseComments(State st, String clubId) {
        return comments(st, "30", c -> State.sameId(objectOf(c, "clubId"), clubId));
    }

    /** Copies of the comments of the type that pass, newest first. */
    private static JsonArray comments(State st, String type, Predicate<JsonObject> p) {
        return reversed(State.filter(st.list("comments"), c -> type.equals(State.str(c, "type")) && p.test(c)));
    }

    /** The comment's field, else its objectId. */
    private static String objectOf(JsonObject c, String field) {
        String v = State.str(c, field);
        return v.isEmpty() ? State.str(c, "objectId") : v;
    }

    // ---- lists

    private static JsonObject payMode(String name, String code) {
        JsonObject m = new JsonObject();
        m.addProperty("payModeName", name);
        m.addProperty("payModeCode", code);
        return m;
    }

    private static JsonArray copies(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("lessons");
            o.remove("members");
            out.add(o);
        }
        return out;
    }

    private static JsonArray reversed(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(list.get(i).deepCopy());
        }
        return out;
    }

    /** The page asked for, or (callers that send no pageNo) the whole list; totalCount either way. */
    private static JsonArray pageIfAsked(Req r, JsonArray list) {
        if (r.params.containsKey("pageNo")) {
            return r.page(list);
        }
        r.total(list.size());
        return list;
    }
}

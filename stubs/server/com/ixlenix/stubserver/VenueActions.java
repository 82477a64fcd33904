/*
 * Part of the stand-in for the app's own server (see StubServer): venues — the filtered venue
 * list, a venue's detail, services and comments, error reports, the booking grid of a venue's
 * places by hour, booking slots (venue orders, type "70") and the user's venue orders.
 */
package com.ixlenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * trainApi/getSearchVenueList, getVenues, clickVenueDetail, getVenueServiceProjects,
 * getVenueAllComments, submitVenueError, getVenueAllPlaceInfo, orderVenue; myApi/getMyVenueOrderList,
 * getMyVenueOrderDetail. Data keys:
 * <ul>
 * <li>"venues": {venueId, venueName, venueImg, clubId, cityId, areaId, detailAddress, lat, lng,
 * contactname, contacttel, contactHead, bussinessStartHour, bussinessEndHour (hours, "24" = midnight),
 * venueDesc, venueFacility, venueServices "id,id", venueProjects[{venueProjectId, projectCode, projectName}]}</li>
 * <li>"places": {venuePlaceId, venueId, venueProjectId, placeName, placePrice}; a place's hourly slots
 * ({venuePlaceHourId, placeDate, placeHour}) are made under its "slots" when the grid first shows them.
 * A slot is taken while a live order holds it (AfterSalesActions.slotTaken).</li>
 * <li>"venueErrors": {errorId, venueId, userId, type, message, createtime}</li>
 * <li>"venueServices": the services a venue may offer {id, serviceName, serviceImg, serviceSelectImg}</li>
 * <li>"orders" (shared), type "70": orderNo, orderno, type, state, userId, venueId, appointId (the venue),
 * amount, totalAmount, subject, projectName, venuePlaceDate, venueTotalHours, venuePlaceHourIds "id,id",
 * orderPlaceMaps[{placeHour, placeName}], contactname, contacttel, contactHead, venueHead, paymentType,
 * createtime, updatetime and the pay fields the billing provider would give.</li>
 * <li>"comments" (shared), type "70" with objectId = venueId: the venue's comments.</li>
 * </ul>
 */
final class VenueActions {

    /** An unpaid order is closed as timed out (8) this long after createtime. */
    static final long PAY_WINDOW_MS = 15 * 60 * 1000L;

    private VenueActions() {
    }

    static void register(StubServer s) {
        // filters "loc,proj,order" ("0" = any), optional free time window; sorted, paged, counted
        s.open("trainApi/getSearchVenueList", r -> {
            expireUnpaid(r.state);
            String[] f = (r.str("filters") + ",,").split(",", -1);
            String loc = f[0].trim().isEmpty() ? "0" : f[0].trim();
            String proj = f[1].trim().isEmpty() ? "0" : f[1].trim();
            String date = r.str("dateTime").trim();
            int from = r.integer("placeStartHour", 0);
            int to = r.integer("placeEndHour", 24);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : r.state.list("venues")) {
                JsonObject v = e.getAsJsonObject();
                if (!"0".equals(loc) && !State.sameId(State.str(v, "areaId"), loc) && !State.sameId(State.str(v, "cityId"), loc)) {
                    continue;
                }
                if (!"0".equals(proj) && project(v, "projectCode", proj) == null) {
                    continue;
                }
                if (!date.isEmpty() && !hasFreeSlot(r, v, proj, date, from, to)) {
                    continue;
                }
                found.add(listRow(r, v));
            }
            switch (f[2].trim()) {
                case "1":
                    found.sort(Comparator.comparingInt(v -> v.get("distance").getAsInt()));
                    break;
                case "2":
                    found.sort(Comparator.comparingDouble(v -> v.get("avgPrice").getAsDouble()));
                    break;
                case "3":
                    found.sort(Comparator.comparingDouble((JsonObject v) -> v.get("avgPrice").getAsDouble()).reversed());
                    break;
                case "4":
                    found.sort(Comparator.comparingDouble((JsonObject v) -> v.get("avgScore").getAsDouble()).reversed());
                    break;
                default:
                    break;
            }
            JsonArray all = new JsonArray();
            found.forEach(all::add);
            return r.page(all);
        });

        // the older plain list: every venue, paged, with its phone
        s.open("trainApi/getVenues", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : r.state.list("venues")) {
                all.add(listRow(r, e.getAsJsonObject()));
            }
            return r.page(all);
        });

        // VenueDetailBean
        s.open("trainApi/clickVenueDetail", r -> {
            JsonObject v = venue(r);
            JsonObject d = new JsonObject();
            d.addProperty("venueId", State.str(v, "venueId"));
            d.addProperty("clubId", State.str(v, "clubId").isEmpty() ? "0" : State.str(v, "clubId"));
            for (String k : new String[] {"venueName", "venueImg", "contacttel", "bussinessStartHour", "bussinessEndHour",
                    "venueDesc", "detailAddress", "venueFacility", "venueServices"}) {
                d.addProperty(k, State.str(v, k));
            }
            d.addProperty("avgPrice", avgPrice(r, v));
            d.addProperty("avgScore", avgScore(r, v));
            int dist = distance(r, v);
            d.addProperty("distance", dist < 0 ? "" : String.valueOf(dist));
            JsonArray projects = new JsonArray();
            for (JsonElement e : v.getAsJsonArray("venueProjects")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("venueId", State.str(v, "venueId"));
                p.addProperty("placeNums", String.valueOf(places(r, v, State.str(p, "venueProjectId")).size()));
                projects.add(p);
            }
            d.add("venueProjects", projects);
            JsonArray comments = comments(r, State.str(v, "venueId"));
            JsonArray first = new JsonArray();
            for (int i = 0; i < comments.size() && i < 3; i++) {
                first.add(comments.get(i));
            }
            d.add("venueComments", first);
            d.addProperty("venueCommentTotalCount", comments.size());
            return d;
        });

        // all services (the detail highlights those in venueServices)
        s.open("trainApi/getVenueServiceProjects", r -> r.state.list("venueServices").deepCopy());

        // the venue's comments, newest first
        s.open("trainApi/getVenueAllComments", r -> r.page(comments(r, r.need("venueId", "场馆不存在"))));

        // the report is stored for the venue
        s.user("trainApi/submitVenueError", r -> {
            JsonObject v = venue(r);
            JsonArray errors = r.state.list("venueErrors");
            JsonObject e = new JsonObject();
            e.addProperty("errorId", State.nextId(errors, "errorId"));
            e.addProperty("venueId", State.str(v, "venueId"));
            e.addProperty("userId", r.userId());
            e.addProperty("type", r.str("type"));
            e.addProperty("message", r.need("message", "报错信息不能为空"));
            e.addProperty("createtime", AfterSalesActions.now());
            errors.add(e);
            return null;
        });

        // PDPDetailBean, the project's places (columns) by hour (rows) on the date
        s.open("trainApi/getVenueAllPlaceInfo", r -> {
            expireUnpaid(r.state);
            JsonObject v = venue(r);
            JsonObject project = project(v, "projectCode", r.str("projectCode"));
            if (project == null) {
                throw new StubServer.Fail("该场馆没有这个项目");
            }
            String date = r.need("placeDate", "请选择日期");
            List<JsonObject> places = places(r, v, State.str(project, "venueProjectId"));
            JsonArray columns = new JsonArray();
            for (JsonObject p : places) {
                JsonObject c = new JsonObject();
                c.addProperty("venuePlaceId", State.str(p, "venuePlaceId"));
                c.addProperty("venueProjectId", State.str(p, "venueProjectId"));
                c.addProperty("placeName", State.str(p, "placeName"));
                c.addProperty("placePrice", State.str(p, "placePrice"));
                columns.add(c);
            }
            int open = Math.max(r.integer("placeStartHour", 0), hour(v, "bussinessStartHour", 0));
            int close = Math.min(r.integer("placeEndHour", 24), hour(v, "bussinessEndHour", 24));
            JsonArray rows = new JsonArray();
            for (int h = open; h < close; h++) {
                JsonArray cells = new JsonArray();
                for (JsonObject p : places) {
                    JsonObject slot = slot(r.state, p, date, h);
                    JsonObject c = new JsonObject();
                    c.addProperty("venuePlaceHourId", State.str(slot, "venuePlaceHourId"));
                    c.addProperty("venuePlaceId", State.str(p, "venuePlaceId"));
                    c.addProperty("venueProjectId", State.str(p, "venueProjectId"));
                    c.addProperty("placeDate", date);
                    c.addProperty("placeHour", String.valueOf(h));
                    c.addProperty("placePrice", State.str(p, "placePrice"));
                    c.addProperty("placeName", State.str(p, "placeName"));
                    c.addProperty("placeState", AfterSalesActions.slotTaken(r.state, State.str(slot, "venuePlaceHourId")) ? "1" : "0");
                    c.addProperty("isChoose", "0");
                    cells.add(c);
                }
                JsonObject row = new JsonObject();
                row.addProperty("placeHour", String.valueOf(h));
                row.add("placeInfo", cells);
                rows.add(row);
            }
            JsonObject d = new JsonObject();
            d.add("venueBasePlaceInfos", columns);
            d.add("venuePlaceDetailInfos", rows);
            return d;
        });

        // an unpaid order for free slots of the venue; its amount is the sum of their prices
        s.user("trainApi/orderVenue", r -> {
            expireUnpaid(r.state);
            JsonObject v = venue(r);
            List<JsonObject[]> chosen = new ArrayList<>();   // {place, slot}
            for (String id : r.need("venuePlaceHourIds", "请先选择场地").split(",")) {
                JsonObject[] ps = findSlot(r, v, id.trim());
                if (ps == null) {
                    throw new StubServer.Fail("所选场地不存在");
                }
                if (AfterSalesActions.slotTaken(r.state, id.trim())) {
                    throw new StubServer.Fail(State.str(ps[0], "placeName") + " " + State.str(ps[1], "placeHour")
                            + ":00 已被预订，请重新选择");
                }
                chosen.add(ps);
            }
            chosen.sort(Comparator.comparingInt(ps -> ps[1].get("placeHour").getAsInt()));
            double amount = 0;
            StringBuilder ids = new StringBuilder();
            JsonArray maps = new JsonArray();
            for (JsonObject[] ps : chosen) {
                amount += Double.parseDouble(State.str(ps[0], "placePrice"));
                ids.append(ids.length() == 0 ? "" : ",").append(State.str(ps[1], "venuePlaceHourId"));
                JsonObject m = new JsonObject();
                m.addProperty("placeHour", State.str(ps[1], "placeHour"));
                m.addProperty("placeName", State.str(ps[0], "placeName"));
                maps.add(m);
            }
            JsonObject first = chosen.get(0)[0];
            JsonObject project = project(v, "venueProjectId", State.str(first, "venueProjectId"));
            JsonArray orders = r.state.list("orders");
            String orderNo = "70" + AfterSalesActions.stamp() + String.format("%04d", orders.size() + 1);
            String now = AfterSalesActions.now();
            JsonObject o = new JsonObject();
            o.addProperty("orderNo", orderNo);
            o.addProperty("orderno", orderNo);
            o.addProperty("type", "70");
            o.addProperty("state", 0);
            o.addProperty("userId", r.userId());
            o.addProperty("venueId", State.str(v, "venueId"));
            o.addProperty("appointId", State.str(v, "venueId"));
            o.addProperty("amount", String.format("%.2f", amount));
            o.addProperty("totalAmount", String.format("%.2f", amount));
            o.addProperty("subject", State.str(v, "venueName"));
            o.addProperty("projectName", project == null ? "" : State.str(project, "projectName"));
            o.addProperty("venuePlaceDate", State.str(chosen.get(0)[1], "placeDate") + " 00:00:00");
            o.addProperty("venueTotalHours", String.valueOf(chosen.size()));
            o.addProperty("venuePlaceHourIds", ids.toString());
            o.add("orderPlaceMaps", maps);
            o.addProperty("contactname", State.str(v, "contactname"));
            o.addProperty("contacttel", State.str(v, "contacttel"));
            o.addProperty("contactHead", State.str(v, "contactHead"));
            o.addProperty("venueHead", State.str(v, "venueImg"));
            o.addProperty("paymentType", r.str("payMode"));
            o.addProperty("createtime", now);
            o.addProperty("updatetime", now);
            // what the billing provider answers for a new payment (its SDKs are stand-ins that do not pay)
            AfterSalesActions.payFields(o, orderNo, r.str("payMode"));
            orders.add(o);
            JsonObject d = new JsonObject();
            d.addProperty("orderNo", orderNo);
            d.addProperty("orderno", orderNo);
            return d;
        });

        // the user's venue orders by state (99 = all), newest first
        s.user("myApi/getMyVenueOrderList", r -> {
            expireUnpaid(r.state);
            return AfterSalesActions.myOrdersInTab(r, "70");
        });

        // one of the user's venue orders
        s.user("myApi/getMyVenueOrderDetail", r -> {
            expireUnpaid(r.state);
            JsonObject o = AfterSalesActions.myOrder(r);
            if (!isVenueOrder(o)) {
                throw new StubServer.Fail("订单不存在");
            }
            return o.deepCopy();
        });
    }

    // ---- venues

    private static JsonObject venue(Req r) {
        JsonObject v = State.find(r.state.list("venues"), "venueId", r.str("venueId").trim());
        if (v == null) {
            throw new StubServer.Fail("场馆不存在");
        }
        return v;
    }

    private static JsonObject project(JsonObject venue, String field, String value) {
        JsonArray projects = venue.getAsJsonArray("venueProjects");
        return projects == null ? null : State.find(projects, field, value);
    }

    /** The venue's places, of one project (venueProjectId) or of all when null. */
    private static List<JsonObject> places(Req r, JsonObject venue, String venueProjectId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.state.list("places")) {
            JsonObject p = e.getAsJsonObject();
            if (State.sameId(State.str(p, "venueId"), State.str(venue, "venueId"))
                    && (venueProjectId == null || State.sameId(State.str(p, "venueProjectId"), venueProjectId))) {
                out.add(p);
            }
        }
        return out;
    }

    /** VenuesBean row. */
    private static JsonObject listRow(Req r, JsonObject v) {
        JsonObject row = new JsonObject();
        row.addProperty("venueId", v.get("venueId").getAsInt());
        row.addProperty("venueName", State.str(v, "venueName"));
        row.addProperty("venueImg", State.str(v, "venueImg"));
        row.addProperty("contacttel", State.str(v, "contacttel"));
        StringBuilder names = new StringBuilder();
        for (JsonElement e : v.getAsJsonArray("venueProjects")) {
            names.append(names.length() == 0 ? "" : " ").append(State.str(e.getAsJsonObject(), "projectName"));
        }
        row.addProperty("projectNames", names.toString());
        row.addProperty("distance", Math.max(distance(r, v), 0));
        row.addProperty("avgPrice", avgPrice(r, v));
        row.addProperty("avgScore", avgScore(r, v));
        row.addProperty("totalPlaceNums", places(r, v, null).size());
        return row;
    }

    static double avgPrice(Req r, JsonObject v) {
        List<JsonObject> places = places(r, v, null);
        double sum = 0;
        for (JsonObject p : places) {
            sum += Double.parseDouble(State.str(p, "placePrice"));
        }
        return places.isEmpty() ? 0 : Math.round(sum / places.size() * 100) / 100.0;
    }

    /** The mean score of the venue's comments, one decimal (0 without comments). */
    static double avgScore(Req r, JsonObject v) {
        JsonArray comments = comments(r, State.str(v, "venueId"));
        double sum = 0;
        for (JsonElement e : comments) {
            sum += Double.parseDouble(State.str(e.getAsJsonObject(), "score"));
        }
        return comments.isEmpty() ? 0 : Math.round(sum / comments.size() * 10) / 10.0;
    }

    /** Metres from the request's lat/lng (the common params) to the venue; -1 when unknown. */
    private static int distance(Req r, JsonObject v) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(r.str("lat"))), lng1 = Math.toRadians(Double.parseDouble(r.str("lng")));
            double lat2 = Math.toRadians(v.get("lat").getAsDouble()), lng2 = Math.toRadians(v.get("lng").getAsDouble());
            double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
            return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The venue's comments (shared "comments", type 70, objectId = venueId), newest first, as EvaluationItemBean. */
    private static JsonArray comments(Req r, String venueId) {
        JsonArray out = new JsonArray();
        JsonArray all = r.state.list("comments");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i).getAsJsonObject();
            if ("70".equals(State.str(c, "type")) && State.sameId(State.str(c, "objectId"), venueId)) {
                JsonObject row = new JsonObject();
                for (String k : new String[] {"userHead", "realname", "subject", "createtime", "content", "score",
                        "reply", "replyHead", "replyName", "replytime"}) {
                    row.addProperty(k, State.str(c, k));
                }
                out.add(row);
            }
        }
        return out;
    }

    private static int hour(JsonObject v, String field, int def) {
        try {
            return Integer.parseInt(State.str(v, field).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- slots

    /** Whether a place of the venue (of the project code, "0" = any) has a free slot on the date within [from, to). */
    private static boolean hasFreeSlot(Req r, JsonObject v, String proj, String date, int from, int to) {
        JsonObject project = "0".equals(proj) ? null : project(v, "projectCode", proj);
        int open = Math.max(from, hour(v, "bussinessStartHour", 0));
        int close = Math.min(to, hour(v, "bussinessEndHour", 24));
        for (JsonObject p : places(r, v, project == null ? null : State.str(project, "venueProjectId"))) {
            for (int h = open; h < close; h++) {
                JsonObject slot = existingSlot(p, date, h);
                if (slot == null || !AfterSalesActions.slotTaken(r.state, State.str(slot, "venuePlaceHourId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The place's slot on the date and hour if it was made already, else null. */
    private static JsonObject existingSlot(JsonObject place, String date, int hour) {
        if (place.has("slots")) {
            for (JsonElement e : place.getAsJsonArray("slots")) {
                JsonObject s = e.getAsJsonObject();
                if (date.equals(State.str(s, "placeDate")) && hour == s.get("placeHour").getAsInt()) {
                    return s;
                }
            }
        }
        return null;
    }

    /** The place's slot on the date and hour, made (with a new id) the first time it is asked for. */
    private static JsonObject slot(State st, JsonObject place, String date, int hour) {
        JsonObject found = existingSlot(place, date, hour);
        if (found != null) {
            return found;
        }
        if (!place.has("slots")) {
            place.add("slots", new JsonArray());
        }
        JsonArray slots = place.getAsJsonArray("slots");
        int next = 1;
        for (JsonElement e : st.list("places")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("slots")) {
                next = Math.max(next, State.nextId(p.getAsJsonArray("slots"), "venuePlaceHourId"));
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("venuePlaceHourId", next);
        s.addProperty("placeDate", date);
        s.addProperty("placeHour", hour);
        slots.add(s);
        return s;
    }

    /** {place, slot} of the venue's slot with this id, or null. */
    private static JsonObject[] findSlot(Req r, JsonObject v, String venuePlaceHourId) {
        for (JsonObject p : places(r, v, null)) {
            if (p.has("slots")) {
                JsonObject s = State.find(p.getAsJsonArray("slots"), "venuePlaceHourId", venuePlaceHourId);
                if (s != null) {
                    return new JsonObject[] {p, s};
                }
            }
        }
        return null;
    }

    // ---- orders

    static boolean isVenueOrder(JsonObject o) {
        return "70".equals(State.str(o, "type"));
    }

    /** Unpaid venue orders past their 15 minutes are closed as timed out (8); their slots are free again. */
    static void expireUnpaid(State st) {
        long now = System.currentTimeMillis();
        for (JsonElement e : st.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (isVenueOrder(o) && AfterSalesActions.state(o) == 0) {
                try {
                    LocalDateTime created = LocalDateTime.parse(State.str(o, "createtime"), AfterSalesActions.TIME);
                    if (created.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() + PAY_WINDOW_MS <= now) {
                        AfterSalesActions.setState(o, 8);
                    }
                } catch (RuntimeException ignored) {
                    // an order without a readable createtime does not time out
                }
            }
        }
    }
}

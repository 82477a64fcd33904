/*
 * Part of the stand-in for the app's own server (see StubServer): messages (private conversations
 * and system messages), the user's cards with their use records and pay codes, the venues the
 * cards work at, and the wallet.
 */
package com.ixlenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * myApi/getImMsgList, getImMsgDetail, sendMsg; mobileAppUser/myCards, myCardDetail,
 * myCardUseHistory, myCardPayNum, cardUseVenues; myApi/getMyWallet. Data keys:
 * <ul>
 * <li>"messages": {msgId, type "1" private {sendid, toid, content, createtime, isRead "0"/"1"} or
 * type "0" system {toid (0 = everyone), nickname, head, content, createtime}}</li>
 * <li>"cards": {cardId, userId, cardName, cardImg, cardIcon, cardNum, count, limitCountByDay,
 * expireDate yyyy-MM-dd, cardDesc (HTML), cardVenues[{venueName, detailAddress, contacttel}]}</li>
 * <li>"cardRecords": {recordId, cardId, venueName, createtime}</li>
 * <li>"wallet": {userId, amount, bill[{amount, billtype, billname, createtime}]}</li>
 * </ul>
 */
final class MessageCardActions {

    /** A card counts as expiring when it ends within this many days. */
    static final int EXPIRING_DAYS = 30;
    private static final Random RANDOM = new Random();

    private MessageCardActions() {
    }

    static void register(StubServer s) {
        // type "1": one row per conversation (its newest message) with the messages to me not yet read;
        // type "0": the system messages for me or everyone, newest first
        s.user("myApi/getImMsgList", r -> {
            String me = r.userId();
            JsonArray out = new JsonArray();
            if ("0".equals(r.str("type"))) {
                for (JsonObject m : newestFirst(State.filter(r.state.list("messages"), m -> "0".equals(State.str(m, "type"))
                        && (State.sameId(State.str(m, "toid"), me) || State.sameId(State.str(m, "toid"), "0"))))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("nickname", State.str(m, "nickname"));
                    row.addProperty("head", State.str(m, "head"));
                    row.addProperty("content", State.str(m, "content"));
                    row.addProperty("createtime", State.str(m, "createtime"));
                    out.add(row);
                }
                return out;
            }
            Map<String, JsonObject> byPeer = new LinkedHashMap<>();
            Map<String, Integer> unread = new LinkedHashMap<>();
            for (JsonObject m : newestFirst(privateOf(r.state, me))) {
                String peer = State.sameId(State.str(m, "sendid"), me) ? State.str(m, "toid") : State.str(m, "sendid");
                byPeer.putIfAbsent(peer, m);
                unread.merge(peer, State.sameId(State.str(m, "toid"), me) && !"1".equals(State.str(m, "isRead")) ? 1 : 0, Integer::sum);
            }
            for (Map.Entry<String, JsonObject> e : byPeer.entrySet()) {
                JsonObject m = e.getValue();
                JsonObject from = r.state.user(State.str(m, "sendid")), to = r.state.user(State.str(m, "toid"));
                JsonObject row = message(m);
                row.addProperty("sNickname", State.str(from, "nickname"));
                row.addProperty("shead", State.str(from, "headUrl"));
                row.addProperty("tNickname", State.str(to, "nickname"));
                row.addProperty("thead", State.str(to, "headUrl"));
                row.addProperty("unReadNum", unread.get(e.getKey()));
                out.add(row);
            }
            return out;
        });

        // the conversation with sendId (the peer), oldest first, each with its sender's name and head;
        // the peer's messages to me become read
        s.user("myApi/getImMsgDetail", r -> {
            String me = r.userId(), peer = r.need("sendId", "缺少对方");
            JsonArray out = new JsonArray();
            for (JsonElement e : privateOf(r.state, me)) {
                JsonObject m = e.getAsJsonObject();
                boolean mine = State.sameId(State.str(m, "sendid"), me);
                if (!State.sameId(mine ? State.str(m, "toid") : State.str(m, "sendid"), peer)) {
                    continue;
                }
                if (!mine) {
                    m.addProperty("isRead", "1");
                }
                JsonObject from = r.state.user(State.str(m, "sendid"));
                JsonObject row = message(m);
                row.addProperty("nickname", State.str(from, "nickname"));
                row.addProperty("head", State.str(from, "headUrl"));
                out.add(row);
            }
            return out;
        });

        s.user("myApi/sendMsg", r -> {
            String content = r.need("content", "发送内容不能为空");
            String to = r.str("toId");
            if (r.state.user(to) == null) {
                throw new StubServer.Fail("对方不存在");
            }
            JsonArray all = r.state.list("messages");
            JsonObject m = new JsonObject();
            m.addProperty("msgId", State.nextId(all, "msgId"));
            m.addProperty("type", "1");
            m.addProperty("sendid", Integer.parseInt(r.userId()));
            m.addProperty("toid", Integer.parseInt(State.str(r.state.user(to), "user_id")));
            m.addProperty("content", content);
            m.addProperty("createtime", AfterSalesActions.now());
            m.addProperty("isRead", "0");
            all.add(m);
            return null;
        });

        // MyCardsBean: the cards of the user and how many of the unexpired ones end within EXPIRING_DAYS
        s.user("mobileAppUser/myCards", r -> {
            JsonArray list = new JsonArray();
            int expiring = 0;
            for (JsonElement e : cardsOf(r)) {
                JsonObject c = e.getAsJsonObject();
                LocalDate end = LocalDate.parse(State.str(c, "expireDate"));
                if (!end.isBefore(LocalDate.now()) && !end.isAfter(LocalDate.now().plusDays(EXPIRING_DAYS))) {
                    expiring++;
                }
                list.add(card(r, c));
            }
            JsonObject out = new JsonObject();
            out.addProperty("cardExpiringCount", expiring);
            out.add("myCardList", list);
            return out;
        });

        // CardListItemBean of one of the user's cards, with the holder and today's uses from the records
        s.user("mobileAppUser/myCardDetail", r -> card(r, myCard(r)));

        // CardRecordBean: the card's uses, newest first, paged
        s.user("mobileAppUser/myCardUseHistory", r -> {
            String cardId = State.str(myCard(r), "cardId");
            JsonArray out = new JsonArray();
            for (JsonObject rec : newestFirst(State.filter(r.state.list("cardRecords"), x -> State.sameId(State.str(x, "cardId"), cardId)))) {
                out.add(rec.deepCopy());
            }
            return r.page(out);
        });

        // CardPayNumBean: a new 6-digit code the venue checks; kept on the card
        s.user("mobileAppUser/myCardPayNum", r -> {
            JsonObject c = myCard(r);
            if (LocalDate.parse(State.str(c, "expireDate")).isBefore(LocalDate.now())) {
                throw new StubServer.Fail("卡券已过期");
            }
            if (Integer.parseInt(State.str(c, "count")) <= 0) {
                throw new StubServer.Fail("卡券次数已用完");
            }
            if (usedToday(r.state, State.str(c, "cardId")) >= Integer.parseInt(State.str(c, "limitCountByDay"))) {
                throw new StubServer.Fail("今日使用次数已用完");
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            c.addProperty("payCode", code);
            JsonObject out = new JsonObject();
            out.addProperty("validateCode", code);
            return out;
        });

        // ClubPhoneItemBean: the venues of the user's unexpired cards, each once, with its card's description
        s.user("mobileAppUser/cardUseVenues", r -> {
            JsonArray out = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonElement e : cardsOf(r)) {
                JsonObject c = e.getAsJsonObject();
                if (LocalDate.parse(State.str(c, "expireDate")).isBefore(LocalDate.now()) || !c.has("cardVenues")) {
                    continue;
                }
                for (JsonElement v : c.getAsJsonArray("cardVenues")) {
                    JsonObject venue = v.getAsJsonObject().deepCopy();
                    if (seen.add(State.str(venue, "venueName"))) {
                        venue.addProperty("cardDesc", State.str(c, "cardDesc"));
                        out.add(venue);
                    }
                }
            }
            return out;
        });

        // WalletDetailBean of the user: balance and bills (newest first); none yet gives 0.00 and no bills
        s.user("myApi/getMyWallet", r -> {
            JsonObject w = State.find(r.state.list("wallet"), "userId", r.userId());
            JsonObject out = new JsonObject();
            out.addProperty("amount", w == null ? "0.00" : State.str(w, "amount"));
            JsonArray bills = new JsonArray();
            if (w != null && w.has("bill")) {
                for (JsonObject b : newestFirst(w.getAsJsonArray("bill"))) {
                    bills.add(b.deepCopy());
                }
            }
            out.add("bill", bills);
            return out;
        });
    }

    /** The private messages the user sent or received, in the order they were stored. */
    private static JsonArray privateOf(State st, String me) {
        return State.filter(st.list("messages"), m -> "1".equals(State.str(m, "type"))
                && (State.sameId(State.str(m, "sendid"), me) || State.sameId(State.str(m, "toid"), me)));
    }

    private static List<JsonObject> newestFirst(JsonArray list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) {
            out.add(e.getAsJsonObject());
        }
        out.sort((a, b) -> State.str(b, "createtime").compareTo(State.str(a, "createtime")));
        return out;
    }

    /** The fields MessageItemBean reads of a stored message (ids as numbers for its int fields). */
    private static JsonObject message(JsonObject m) {
        JsonObject row = new JsonObject();
        row.addProperty("sendid", Integer.parseInt(State.str(m, "sendid")));
        row.addProperty("toid", Integer.parseInt(State.str(m, "toid")));
        row.addProperty("content", State.str(m, "content"));
        row.addProperty("createtime", State.str(m, "createtime"));
        return row;
    }

    private static JsonArray cardsOf(Req r) {
        String me = r.userId();
        return State.filter(r.state.list("cards"), c -> State.sameId(State.str(c, "userId"), me));
    }

    /** The user's card named by param cardId; refused when it is not one of theirs. */
    private static JsonObject myCard(Req r) {
        JsonObject c = State.find(cardsOf(r), "cardId", r.str("cardId"));
        if (c == null) {
            throw new StubServer.Fail("卡券不存在");
        }
        return c;
    }

    private static int usedToday(State st, String cardId) {
        String today = LocalDate.now().toString();
        return State.filter(st.list("cardRecords"), x -> State.sameId(State.str(x, "cardId"), cardId)
                && State.str(x, "createtime").startsWith(today)).size();
    }

    /** CardListItemBean: the card's fields, its holder's realname and tel, and today's uses. */
    private static JsonObject card(Req r, JsonObject c) {
        JsonObject out = new JsonObject();
        for (String f : new String[] {"cardId", "cardName", "cardImg", "cardIcon", "cardNum", "count", "limitCountByDay", "expireDate", "cardDesc"}) {
            out.addProperty(f, State.str(c, f));
        }
        out.addProperty("realname", State.str(r.user(), "realname"));
        out.addProperty("tel", State.str(r.user(), "tel"));
        out.addProperty("cardUsedByDay", String.valueOf(usedToday(r.state, State.str(c, "cardId"))));
        return out;
    }
}

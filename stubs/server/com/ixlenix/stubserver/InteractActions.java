/*
 * Part of the stand-in for the app's own server (see StubServer): the interaction posts (the 发现
 * tab's 互动 feed) — the feed, a post in detail, likes, comments and replies, deleting one's own
 * post, the likers, the user's earlier tags and publishing a post with its photos.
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
 * homeApi/getInteracts, getInteractDetail, getInteractComments, addInteractComment, deleteInteract,
 * praiseInteract, getInteractPraise, getInteractHistoryTag and the multipart publishInteract, on
 * the data key "interacts". A stored post:
 * {@code {interactId, userId, createtime, place, content, template, photos:[{img}], tags:["a"],
 * praise:[userId...] (in liking order), comments:[{commentId, sendId, toId (0 = not a reply),
 * content, createtime}] (in posting order)}}.
 * Answers are InteractionItemBean (the author's nickname, head and sex come from "users";
 * interactTags[{tag}], the first page of likers interactPraise[{userId, head, nickname}], the
 * first page of comments newest first interactComments[CommentBean], and both totals);
 * ids go out as strings (the app's beans get them through Gson's doubles).
 */
final class InteractActions {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private InteractActions() {
    }

    static void register(StubServer s) {
        // everyone's posts, or one user's (userId), newest first
        s.open("homeApi/getInteracts", r -> {
            String userId = r.str("userId").trim();
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement e : State.filter(r.state.list("interacts"),
                    p -> userId.isEmpty() || State.sameId(State.str(p, "userId"), userId))) {
                posts.add(e.getAsJsonObject());
            }
            posts.sort(Comparator.comparing((JsonObject p) -> State.str(p, "createtime"))
                    .thenComparingInt(p -> AfterSalesActions.intField(p, "interactId")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject p : posts) {
                out.add(post(r, p));
            }
            return r.page(out);
        });

        s.open("homeApi/getInteractDetail", r -> post(r, find(r)));

        // further pages of the comments, newest first
        s.open("homeApi/getInteractComments", r -> r.page(comments(r, find(r))));

        // a comment (toId "") or a reply to the commenter toId
        s.user("homeApi/addInteractComment", r -> {
            JsonObject p = find(r);
            String content = r.need("content", "内容不能为空，说点什么吧");
            String toId = r.str("toId").trim();
            JsonArray list = array(p, "comments");
            JsonObject c = new JsonObject();
            c.addProperty("commentId", State.nextId(list, "commentId"));
            c.addProperty("sendId", AfterSalesActions.intField(r.user(), "user_id"));
            c.addProperty("toId", toId.isEmpty() ? 0 : (int) Double.parseDouble(toId));
            c.addProperty("content", content);
            c.addProperty("createtime", now());
            list.add(c);
            return null;
        });

        // only the author may delete
        s.user("homeApi/deleteInteract", r -> {
            JsonObject p = find(r);
            if (!State.sameId(State.str(p, "userId"), r.userId())) {
                throw new StubServer.Fail("只能删除自己的动态");
            }
            r.state.list("interacts").remove(p);
            return null;
        });

        // a user likes a post once
        s.user("homeApi/praiseInteract", r -> {
            JsonArray praise = array(find(r), "praise");
            for (JsonElement e : praise) {
                if (State.sameId(e.getAsString(), r.userId())) {
                    throw new StubServer.Fail("您已经赞过了");
                }
            }
            praise.add(AfterSalesActions.intField(r.user(), "user_id"));
            return null;
        });

        // the likers, paged
        s.open("homeApi/getInteractPraise", r -> r.page(likers(r, find(r))));

        // the tags of the user's earlier posts, newest first, each once
        s.user("homeApi/getInteractHistoryTag", r -> {
            List<String> tags = new ArrayList<>();
            JsonArray posts = r.state.list("interacts");
            for (int i = posts.size() - 1; i >= 0; i--) {
                JsonObject p = posts.get(i).getAsJsonObject();
                if (State.sameId(State.str(p, "userId"), r.userId())) {
                    for (JsonElement t : array(p, "tags")) {
                        if (!tags.contains(t.getAsString())) {
                            tags.add(t.getAsString());
                        }
                    }
                }
            }
            JsonArray out = new JsonArray();
            for (String t : tags) {
                out.add(tag(t));
            }
            return out;
        });

        // multipart content, tags "a,b", template, place and files (kept, served by URL)
        s.user("homeApi/publishInteract", r -> {
            List<StubServer.Upload> files = r.files("files");
            if (files.isEmpty()) {
                throw new StubServer.Fail("图片不能少于一张");
            }
            JsonArray posts = r.state.list("interacts");
            JsonObject p = new JsonObject();
            p.addProperty("interactId", State.nextId(posts, "interactId"));
            p.addProperty("userId", AfterSalesActions.intField(r.user(), "user_id"));
            p.addProperty("createtime", now());
            p.addProperty("place", r.str("place"));
            p.addProperty("content", r.str("content"));
            p.addProperty("template", r.str("template"));
            JsonArray photos = new JsonArray();
            for (StubServer.Upload f : files) {
                JsonObject img = new JsonObject();
                img.addProperty("img", r.server.saveFile(f));
                photos.add(img);
            }
            p.add("photos", photos);
            JsonArray tags = new JsonArray();
            for (String t : r.str("tags").split(",")) {
                if (!t.trim().isEmpty()) {
                    tags.add(t.trim());
                }
            }
            p.add("tags", tags);
            p.add("praise", new JsonArray());
            p.add("comments", new JsonArray());
            posts.add(p);
            return null;
        });
    }

    /** The post interactId names; a Fail when there is none. */
    private static JsonObject find(Req r) {
        JsonObject p = State.find(r.state.list("interacts"), "interactId", r.str("interactId").trim());
        if (p == null) {
            throw new StubServer.Fail("该动态不存在或已删除");
        }
        return p;
    }

    /** A post as InteractionItemBean. */
    private static JsonObject post(Req r, JsonObject p) {
        JsonObject author = r.state.user(State.str(p, "userId"));
        JsonObject o = new JsonObject();
        o.addProperty("interactId", State.str(p, "interactId"));
        o.addProperty("userId", State.str(p, "userId"));
        o.addProperty("nickname", State.str(author, "nickname"));
        o.addProperty("head", State.str(author, "headUrl"));
        o.addProperty("sex", State.str(author, "sex"));
        o.addProperty("createtime", State.str(p, "createtime"));
        o.addProperty("place", State.str(p, "place"));
        o.addProperty("content", State.str(p, "content"));
        o.addProperty("shareUrl", "http://www.sportsite.example:8080/ApiServer/share/interact/" + State.str(p, "interactId"));
        o.add("photos", array(p, "photos").deepCopy());
        JsonArray tags = new JsonArray();
        for (JsonElement t : array(p, "tags")) {
            tags.add(tag(t.getAsString()));
        }
        o.add("interactTags", tags);
        JsonArray likers = likers(r, p);
        o.add("interactPraise", State.page(likers, 1));
        o.addProperty("interactPraiseTotalCount", String.valueOf(likers.size()));
        JsonArray comments = comments(r, p);
        o.add("interactComments", State.page(comments, 1));
        o.addProperty("interactCommentsTotalCount", String.valueOf(comments.size()));
        return o;
    }

    /** The likers as LikeUserBean, in liking order. */
    private static JsonArray likers(Req r, JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement id : array(p, "praise")) {
            JsonObject u = r.state.user(id.getAsString());
            JsonObject l = new JsonObject();
            l.addProperty("userId", State.str(u, "user_id").isEmpty() ? id.getAsString() : State.str(u, "user_id"));
            l.addProperty("head", State.str(u, "headUrl"));
            l.addProperty("nickname", State.str(u, "nickname"));
            out.add(l);
        }
        return out;
    }

    /** The comments as CommentBean, newest first. */
    private static JsonArray comments(Req r, JsonObject p) {
        JsonArray out = new JsonArray();
        JsonArray list = array(p, "comments");
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject c = list.get(i).getAsJsonObject();
            JsonObject from = r.state.user(State.str(c, "sendId"));
            boolean reply = !State.sameId(State.str(c, "toId"), "0");
            JsonObject to = reply ? r.state.user(State.str(c, "toId")) : null;
            JsonObject o = new JsonObject();
            o.addProperty("commentId", State.str(c, "commentId"));
            o.addProperty("sendId", State.str(c, "sendId"));
            o.addProperty("toId", reply ? State.str(c, "toId") : "0");
            o.addProperty("sNickname", State.str(from, "nickname"));
            o.addProperty("sHead", State.str(from, "headUrl"));
            o.addProperty("sSex", State.str(from, "sex"));
            o.addProperty("tNickname", State.str(to, "nickname"));
            o.addProperty("tHead", State.str(to, "headUrl"));
            o.addProperty("content", State.str(c, "content"));
            o.addProperty("createtime", State.str(c, "createtime"));
            out.add(o);
        }
        return out;
    }

    private static JsonObject tag(String t) {
        JsonObject o = new JsonObject();
        o.addProperty("tag", t);
        return o;
    }

    /** The post's list under key (made empty when missing). */
    private static JsonArray array(JsonObject p, String key) {
        if (!p.has(key) || !p.get(key).isJsonArray()) {
            p.add(key, new JsonArray());
        }
        return p.getAsJsonArray(key);
    }

    private static String now() {
        return LocalDateTime.now(ZONE).format(AfterSalesActions.TIME);
    }
}

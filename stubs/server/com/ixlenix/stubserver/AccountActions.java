/*
 * Part of the stand-in for the app's own server (see StubServer): the account actions — login,
 * registration and passwords with SMS codes, the profile (also the multipart upload the app sends
 * to host api.example), areas, daily sign-in and feedback.
 */
package com.ixlenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** mobileAppUser/* account actions, myApi/sign and myApi/feedback; data keys "users", "areas", "feedback". */
final class AccountActions {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private AccountActions() {
    }

    static void register(StubServer s) {
        s.open("mobileAppUser/getSmsCode", r -> {
            s.sms.send(phone(r));
            return null;
        });

        s.open("mobileAppUser/loginByPhone", r -> {
            JsonObject user = State.find(r.state.list("users"), "tel", phone(r));
            if (user == null) {
                throw new StubServer.Fail("该手机号未注册");
            }
            if (!State.str(user, "pwd").equals(r.str("pwd"))) {
                throw new StubServer.Fail("密码错误");
            }
            return withToken(r, user);
        });

        s.open("mobileAppUser/registByPhone", r -> {
            String phone = phone(r);
            String pwd = r.need("pwd", "密码不能为空");
            checkCode(s, phone, r.str("smsCode"));
            JsonArray users = r.state.list("users");
            if (State.find(users, "tel", phone) != null) {
                throw new StubServer.Fail("该手机号已注册");
            }
            s.sms.consume(phone);
            JsonObject user = new JsonObject();
            user.addProperty("user_id", State.nextId(users, "user_id"));
            user.addProperty("tel", phone);
            user.addProperty("pwd", pwd);
            user.addProperty("nickname", phone.substring(0, 3) + "****" + phone.substring(7));
            for (String f : new String[]{"realname", "headUrl", "sex", "height", "weight", "birthday",
                    "areaId", "areaName", "interestedCode", "interestedName", "signDate"}) {
                user.addProperty(f, "");
            }
            users.add(user);
            return withToken(r, user);
        });

        s.open("mobileAppUser/resetpwd", r -> {
            String phone = phone(r);
            String pwd = r.need("newPwd", "新密码不能为空");
            checkCode(s, phone, r.str("smsCode"));
            JsonObject user = State.find(r.state.list("users"), "tel", phone);
            if (user == null) {
                throw new StubServer.Fail("该手机号未注册");
            }
            s.sms.consume(phone);
            user.addProperty("pwd", pwd);
            return null;
        });

        s.user("mobileAppUser/updatepwd", r -> {
            JsonObject me = r.user();
            if (!State.str(me, "pwd").equals(r.str("oldPwd"))) {
                throw new StubServer.Fail("原密码错误");
            }
            me.addProperty("pwd", r.need("newPwd", "新密码不能为空"));
            return null;
        });

        s.user("mobileAppUser/getUserInfo", r -> profile(r.user()));

        // FilterItem areaId, name: the children of areaId ("" = the top level)
        s.open("mobileAppUser/getArea", r -> {
            String parent = r.str("areaId").trim();
            JsonArray out = new JsonArray();
            for (JsonElement e : r.state.list("areas")) {
                JsonObject a = e.getAsJsonObject();
                String p = State.str(a, "parentId");
                if (parent.isEmpty() ? !p.isEmpty() : !State.sameId(p, parent)) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("areaId", State.str(a, "areaId"));
                item.addProperty("name", State.str(a, "name"));
                out.add(item);
            }
            return out;
        });

        // multipart from SelfInfoActivity (host api.example): the profile fields and an optional picture "file"
        s.user("mobileAppUser/modifyPersonalInfo", r -> {
            JsonObject me = r.user();
            me.addProperty("nickname", r.str("nickName"));
            me.addProperty("realname", r.str("realName"));
            me.addProperty("height", r.str("height"));
            me.addProperty("weight", r.str("weight"));
            String sex = r.str("sex");
            if (sex.equals("1") || sex.equals("2")) {
                me.addProperty("sex", sex);
            }
            String birthday = r.str("birthday").trim();
            if (!birthday.isEmpty()) {
                try {
                    me.addProperty("birthday", LocalDate.parse(birthday, DateTimeFormatter.ofPattern("y-M-d")).toString());
                } catch (RuntimeException e) {
                    throw new StubServer.Fail("生日格式不正确");
                }
            }
            JsonObject area = State.find(r.state.list("areas"), "areaId", r.str("area"));
            if (area != null) {
                me.addProperty("areaId", State.str(area, "areaId"));
                me.addProperty("areaName", State.str(area, "name"));
            }
            String interestName = interestName(r, r.str("interested"));
            if (interestName != null) {
                me.addProperty("interestedCode", r.str("interested"));
                me.addProperty("interestedName", interestName);
            }
            List<StubServer.Upload> pics = r.files("file");
            if (!pics.isEmpty() && pics.get(0).bytes.length > 0) {
                me.addProperty("headUrl", s.saveFile(pics.get(0)));
            }
            return null;
        });

        s.user("myApi/sign", r -> {
            r.user().addProperty("signDate", today());
            return null;
        });

        s.user("myApi/feedback", r -> {
            String content = r.need("content", "请输入反馈内容");
            JsonArray all = r.state.list("feedback");
            JsonObject f = new JsonObject();
            f.addProperty("feedbackId", State.nextId(all, "feedbackId"));
            f.addProperty("userId", r.userId());
            f.addProperty("title", r.str("title"));
            f.addProperty("content", content);
            f.addProperty("createtime", LocalDateTime.now(ZONE).format(AfterSalesActions.TIME));
            all.add(f);
            return null;
        });
    }

    private static String phone(Req r) {
        String phone = r.need("phoneNo", "手机号码不能为空");
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Fail("手机号码不正确");
        }
        return phone;
    }

    private static void checkCode(StubServer s, String phone, String code) {
        if (!s.sms.check(phone, code.trim())) {
            throw new StubServer.Fail("验证码错误");
        }
    }

    private static String today() {
        return LocalDate.now(ZONE).toString();
    }

    /** LoginInfoBean: the user without the password; isSign "0" once signed today, else "1". */
    private static JsonObject profile(JsonObject user) {
        JsonObject p = user.deepCopy();
        p.remove("pwd");
        p.remove("signDate");
        p.addProperty("user_id", State.str(user, "user_id"));
        p.addProperty("isSign", today().equals(State.str(user, "signDate")) ? "0" : "1");
        return p;
    }

    private static JsonObject withToken(Req r, JsonObject user) {
        JsonObject p = profile(user);
        p.addProperty("token", r.state.issueToken(user));
        return p;
    }

    /** The name of the project (settings matchFilters[1], the list the interest dialog shows) with this value. */
    private static String interestName(Req r, String code) {
        JsonElement filters = r.state.obj("settings").get("matchFilters");
        if (code.isEmpty() || filters == null || !filters.isJsonArray() || filters.getAsJsonArray().size() < 2) {
            return null;
        }
        JsonElement values = filters.getAsJsonArray().get(1).getAsJsonObject().get("filterValue");
        JsonObject v = values == null || !values.isJsonArray() ? null : State.find(values.getAsJsonArray(), "value", code);
        return v == null ? null : State.str(v, "name");
    }
}

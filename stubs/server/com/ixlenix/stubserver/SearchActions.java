/*
 * Part of the stand-in for the app's own server (see StubServer): the search behind SearchActivity's
 * result lists and the coach/club browse screens.
 */
package com.ixlenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * trainApi/getSearchList{pageNo, type, keyWord}: the objects of one kind whose text fields hold the
 * keyword (a blank keyword finds all), paged with totalCount. type picks the data key and the
 * fields searched:
 * <ul>
 * <li>10 coaches (CoachBean: realname, professionalName, qualificationsName, areaName, spintroduction)</li>
 * <li>30 clubs (ClubBean: clubname, projectName, areaName, address, spintroduction)</li>
 * <li>20 / 32 classes of that type, "20" a coach's and "32" a club's (ClassBean: classesname,
 * realname, projectName, areaName)</li>
 * <li>40 matches (MatchBean: name, areaName)</li>
 * <li>41 news (HotNews: title, content)</li>
 * <li>52 online courses under "courses" (CourseSBean: courseId, title, content, img)</li>
 * </ul>
 * Coaches, clubs, classes and matches carry the viewer's isFocus (0 followed, 1 not; from "focus",
 * one {userId, type, objectId} per follow) and a focusNum that counts those follows too. Another type
 * is refused.
 */
final class SearchActions {

    private SearchActions() {
    }

    static void register(StubServer s) {
        s.open("trainApi/getSearchList", r -> {
            String type = r.str("type").trim();
            String key;
            String[] fields;
            switch (type) {
                case "10":
                    key = "coaches";
                    fields = new String[]{"realname", "professionalName", "qualificationsName", "areaName", "spintroduction"};
                    break;
                case "30":
                    key = "clubs";
                    fields = new String[]{"clubname", "projectName", "areaName", "address", "spintroduction"};
                    break;
                case "20":
                case "32":
                    key = "classes";
                    fields = new String[]{"classesname", "realname", "projectName", "areaName"};
                    break;
                case "40":
                    key = "matches";
                    fields = new String[]{"name", "areaName"};
                    break;
                case "41":
                    key = "news";
                    fields = new String[]{"title", "content"};
                    break;
                case "52":
                    key = "courses";
                    fields = new String[]{"title", "content"};
                    break;
                default:
                    throw new StubServer.Fail("不支持的搜索类型");
            }
            String word = r.str("keyWord").trim();
            JsonArray found = State.filter(r.state.list(key), o ->
                    (!key.equals("classes") || type.equals(State.str(o, "type"))) && holds(o, fields, word));
            // followable kinds: the viewer's isFocus (0 followed, 1 not) and focusNum counting live follows
            String idField = type.equals("10") ? "teacherId" : type.equals("30") ? "clubId"
                    : type.equals("40") ? "matchId" : key.equals("classes") ? "pId" : null;
            JsonArray out = new JsonArray();
            for (JsonElement e : r.page(found)) {
                JsonObject o = e.getAsJsonObject();
                out.add(idField == null ? o.deepCopy() : TrainActions.focusView(r, o, type, State.str(o, idField)));
            }
            return out;
        });
    }

    private static boolean holds(JsonObject o, String[] fields, String word) {
        if (word.isEmpty()) {
            return true;
        }
        for (String f : fields) {
            if (State.str(o, f).contains(word)) {
                return true;
            }
        }
        return false;
    }
}

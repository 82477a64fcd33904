/*
 * Part of the stand-in for the app's own server (see StubServer): the start-up actions — the
 * system settings the splash stores (launcher image, tabs, filters, 我的 menu) and the module list
 * of a tab page.
 */
package com.ixlenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** mobileAppUser/getSystemSettings and mobileAppUser/getTabContent; data keys "settings" and "tabContent". */
final class StartActions {

    private StartActions() {
    }

    static void register(StubServer s) {
        // SystemInfoBean: systemLauncherImg, tab[], matchFilters[], settingMenu[], update
        s.open("mobileAppUser/getSystemSettings", r -> r.state.obj("settings").deepCopy());

        // list of ModelItem for the tab's key (TabItem.tk); a tab without modules answers []; a blank
        // key (NewsGatherActivity) answers the modules of every tab that page shows (types 11-15)
        s.open("mobileAppUser/getTabContent", r -> {
            JsonObject byTab = r.state.obj("tabContent");
            String tk = r.str("tabTk");
            if (tk.trim().isEmpty()) {
                JsonArray news = new JsonArray();
                for (String key : byTab.keySet()) {
                    for (JsonElement m : byTab.getAsJsonArray(key)) {
                        int type = AfterSalesActions.intField(m.getAsJsonObject(), "type");
                        if (type >= 11 && type <= 15) {
                            news.add(m.deepCopy());
                        }
                    }
                }
                return news;
            }
            return byTab.has(tk) && byTab.get(tk).isJsonArray() ? byTab.getAsJsonArray(tk).deepCopy() : new JsonArray();
        });
    }
}

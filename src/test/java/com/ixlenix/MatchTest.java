/*
 * Drives the app's match list, match page, news, interact page and tipping under Robolectric,
 * checking both what the screens show and what the stub server state records. Each test usually
 * goes through main(), which runs the splash so the system settings reach shared preferences
 * before MainActivity opens, then taps tabs, filters and rows. Lists are read through their
 * adapters, and waitRows, pickAndWait and TestSupport.waitUntil poll because every load completes
 * asynchronously. Server state is changed and read while holding the lock on TestSupport.state().
 * The tipping tests reach the reward popup by calling the page's JS bridge with SHOWPAY and
 * PAY_JSON.
 */
package com.ixlenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlenix.avtivity.AboutActivity;
import com.ixlenix.avtivity.EntryActivity;
import com.ixlenix.avtivity.MyRaceActivity;
import com.ixlenix.avtivity.NewsActivity;
import com.ixlenix.avtivity.RaceviewActivity;
import com.ixlenix.avtivity.WebSiteActivity;
import com.ixlenix.fragment.FifthFragment;
import com.ixlenix.fragment.SecondFragment;
import com.ixlenix.jsutil.JSInterface;
import com.ixlenix.modelitem.NewsItem1;
import com.ixlenix.modelitem.NewsItem2;
import com.ixlenix.modelitem.NewsItem3;
import com.ixlenix.modelitem.NewsItem4;
import com.ixlenix.modelitem.NewsItem5;
import com.ixlenix.stubserver.State;
import com.ixlenix.util.JumpUtil;
import com.ixlenix.util.SharedPreferencesUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J53 matches and their filters, J54 a match's page, J56 news, J57 the 互动 page, J58 tipping an author. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    /**
     * Three prices (ids 1 to 3, amounts 2, 5 and 10) and two pay modes. With only three prices the
     * fourth choice stays invisible. With no choice tapped the order takes the first price, 2.00;
     * tapping tvChoose2 gives 5.00.
     */
    private static final String PAY_JSON = "{\"priceInfo\":[{\"priceId\":1,\"price\":\"2\",\"tip\":\"谢谢你的鼓励\"},"
            + "{\"priceId\":2,\"price\":\"5\",\"tip\":\"感谢打赏，我会继续努力\"},{\"priceId\":3,\"price\":\"10\",\"tip\":\"非常感谢你的支持\"}],"
            + "\"payModes\":[{\"payModeCode\":\"aliPay\",\"payModeName\":\"支付宝\"},{\"payModeCode\":\"weixinPay\",\"payModeName\":\"微信\"}]}";

    @Before
    public void setUp() {
        // Every test starts from this reset, so added matches, removed filters and tip orders
        // apply only within the test that makes them.
        TestSupport.reset();
    }

    // ---- J53

    @Test
    public void j53_matchTab_threeFiltersNarrowTheList_andTheHeartFollows() {
        // User 1 is logged in so the follow can be looked up later with followed(1, ...).
        TestSupport.login(1);
        SecondFragment f = (SecondFragment) tab(main(), 1).mSecondFragment;
        ListView list = f.getView().findViewById(R.id.fg_second_listview);
        // Five matches are expected; waitRows accounts for the footer row itself.
        waitRows(list, 5);
        // The first row carries the match's name, district, date and the number shown for it.
        assertTrue(rowTexts(list, 0).containsAll(Arrays.asList("南山青少年足球赛", "南山区", "2019-06-01", "320")));

        // 地区: the city, then its district from getArea
        f.getView().findViewById(R.id.llLocation).performClick();
        // The city is picked with plain pick because only the district choice reloads the list;
        // pickAndWait is used for that step.
        pick("深圳市");
        pickAndWait(list, "南山区");
        // 南山区 leaves two of the five matches.
        assertEquals(Arrays.asList("南山青少年足球赛", "广东省游泳锦标赛"), names(list));
        f.getView().findViewById(R.id.llProgame).performClick();
        pickAndWait(list, "游泳");
        assertEquals(Arrays.asList("广东省游泳锦标赛"), names(list));
        // a level nothing has
        f.getView().findViewById(R.id.llType).performClick();
        // Filters stack: district, then 游泳, then 国际级 leave nothing. The footer then reads no more
        // data, and the filter bar shows each chosen value.
        pickAndWait(list, "国际级");
        assertEquals(0, names(list).size());
        assertTrue(TestSupport.texts(f.getView()).containsAll(Arrays.asList("南山区", "游泳", "国际级", "没有更多数据!")));

        // Switching the level to 省级 brings the swimming match back, so row 0 can be followed.
        f.getView().findViewById(R.id.llType).performClick();
        pickAndWait(list, "省级");
        list.getAdapter().getView(0, null, list).findViewById(R.id.rlCollect).performClick();
        TestSupport.waitUntil("the follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The follow is stored with type 40 and objectId 3, the same id that this match's page URL
        // carries in the raceview test.
        assertTrue(followed(1, "40", 3));
    }

    @Test
    public void j53_refresh_pagesUpToTotalCount_andStoresTheNewSettings() {
        // MainActivity is opened before the state is edited, so the new 赛事级别 label can only reach
        // shared preferences if the match tab fetches the settings again.
        MainActivity main = main();
        synchronized (TestSupport.state()) {
            addMatches();
            TestSupport.state().obj("settings").getAsJsonArray("matchFilters").get(2).getAsJsonObject().addProperty("filterName", "赛事级别");
        }
        SecondFragment f = (SecondFragment) tab(main, 1).mSecondFragment;
        ListView list = f.getView().findViewById(R.id.fg_second_listview);
        // With 15 matches, the first page holds 10 rows, and the footer invites a pull-up.
        waitRows(list, 10);
        TestSupport.waitUntil("the settings stored", () -> SharedPreferencesUtil.getString(main, "key_system_setting", "").contains("赛事级别"));
        assertTrue(TestSupport.texts(list).contains("上滑加载更多数据!"));

        // Scrolling to the end requests the next page, which holds the remaining 5.
        TestSupport.scrollToEnd(list);
        waitRows(list, 15);
        assertEquals("社区赛15", names(list).get(14));
        assertTrue(TestSupport.texts(list).contains("没有更多数据!"));
        TestSupport.scrollToEnd(list);
        // The condition never holds, so this only lets 300 ms pass. The count must stay 15,
        // because no page is fetched past the total.
        TestSupport.waitFor(() -> false, 300);
        assertEquals(15, names(list).size());
    }

    @Test
    public void j53_settingsWithoutFilters_stillListTheMatches() {
        synchronized (TestSupport.state()) {
            // Without matchFilters in the settings, the list must still load.
            TestSupport.state().obj("settings").remove("matchFilters");
        }
        SecondFragment f = (SecondFragment) tab(main(), 1).mSecondFragment;
        waitRows(f.getView().findViewById(R.id.fg_second_listview), 5);
        // No assertion follows: the test passes as long as opening the location filter without
        // filter data throws nothing.
        f.getView().findViewById(R.id.llLocation).performClick();
    }

    @Test
    public void j53_raceviewListAndNewsScreen_fromTheirCommands() {
        // the settings as the splash leaves them (the match filters)
        SharedPreferencesUtil.setString(TestSupport.app(), "key_system_setting", TestSupport.state().obj("settings").toString());
        // AboutActivity is only a host activity whose next started activity shows where CmdJump
        // went.
        Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // value1 is the filters string in the same comma-separated form that loadDataFilters
        // takes, and value2 becomes the screen's title.
        JumpUtil.CmdJump("ixlenix://{\"flag\":\"raceviewlist\",\"value1\":\"440300,4,0\",\"value2\":\"游泳赛事\"}", a);
        RaceviewActivity r = (RaceviewActivity) TestSupport.start(shadowOf(a).getNextStartedActivity());
        ListView list = r.findViewById(R.id.fg_second_listview);
        waitRows(list, 1);
        assertEquals(Arrays.asList("广东省游泳锦标赛"), names(list));
        assertTrue(TestSupport.texts(r).contains("游泳赛事"));
        // The llDown view is hidden on this screen.
        assertEquals(View.GONE, r.findViewById(R.id.llDown).getVisibility());
        // J54 from this list
        assertEquals("http://app.example:8080/MsSportApiServer/matchApi/getMatchAbout/3/token", tapRow(r, list, 0).getStringExtra("key_web_url"));

        // The raceview flag opens NewsActivity, whose fragment lists all five matches under the
        // 地区, 项目 and 级别 filters.
        JumpUtil.CmdJump("ixlenix://{\"flag\":\"raceview\",\"value1\":\"1\"}", a);
        NewsActivity n = (NewsActivity) TestSupport.start(shadowOf(a).getNextStartedActivity());
        View page = n.mFragment.getView();
        ListView all = page.findViewById(R.id.fg_second_listview);
        waitRows(all, 5);
        assertTrue(TestSupport.texts(page).containsAll(Arrays.asList("资讯", "地区", "项目", "级别")));
    }

    @Test
    public void j53_raceviewNewFilters_nextPagesKeepThem() {
        addMatches();
        RaceviewActivity r = (RaceviewActivity) TestSupport.start(new Intent(TestSupport.app(), RaceviewActivity.class)
                .putExtra("filters", "440300,4,0").putExtra("title", "游泳赛事"));
        ListView list = r.findViewById(R.id.fg_second_listview);
        waitRows(list, 1);
        // The old filters matched one row. Reaching 15 rows after the scroll shows that the second
        // page was requested with the new "0,0,0" filters.
        r.loadDataFilters("0,0,0");
        waitRows(list, 10);
        TestSupport.scrollToEnd(list);
        waitRows(list, 15);
        assertEquals("社区赛15", names(list).get(14));
    }

    // ---- J54

    @Test
    public void j54_matchPage_fromTheMatchTab_andFromMyRace() {
        // The login token becomes the last path part of the match page URL.
        String token = TestSupport.login(1);
        MainActivity main = main();
        SecondFragment f = (SecondFragment) tab(main, 1).mSecondFragment;
        ListView list = f.getView().findViewById(R.id.fg_second_listview);
        waitRows(list, 5);
        Intent it = tapRow(main, list, 0);
        String url = "http://app.example:8080/ApiServer/matchApi/getMatchAbout/1/" + token;
        assertEquals(url, it.getStringExtra("key_web_url"));
        // Starting the intent must load the same URL into the page's WebView.
        WebView web = TestSupport.start(it).findViewById(R.id.wvWebSite);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // the older 我的赛事 screen, started as it stands
        MyRaceActivity my = Robolectric.buildActivity(MyRaceActivity.class).setup().get();
        // The screen is built directly, not reached through a tab, and lists five matches of its
        // own.
        ListView mine = my.findViewById(R.id.fg_second_listview);
        waitRows(mine, 5);
        assertTrue(TestSupport.texts(my).contains("我的赛事"));
        assertEquals("福田社区篮球赛", names(mine).get(1));
        assertEquals("http://www.match.example:8080/ApiServer/matchApi/getMatchAbout/2/" + token,
                tapRow(my, mine, 1).getStringExtra("key_web_url"));
    }

    // ---- J56, J57

    @Test
    public void j56_news_rowsByTitleType_newestFirst_tapOpensTheNewsPage() {
        MainActivity main = main();
        FifthFragment fifth = (FifthFragment) tab(main, 4).mFifthFragment;
        // The news fragment's view is created some time after the tab tap, so the test waits
        // before reading it.
        TestSupport.waitUntil("the news page", () -> fifth.mFirstFragment.getView() != null);
        ListView list = fifth.mFirstFragment.getView().findViewById(R.id.fg_second_listview);
        waitRows(list, 5);
        List<Class<?>> kinds = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // A null convertView makes the adapter build a fresh row, so each row's class reflects
            // that row's title type.
            kinds.add(list.getAdapter().getView(i, null, list).getClass());
        }
        assertEquals(Arrays.asList(NewsItem5.class, NewsItem4.class, NewsItem2.class, NewsItem3.class, NewsItem1.class), kinds);
        assertTrue(rowTexts(list, 0).contains("社区篮球赛精彩瞬间"));
        assertTrue(TestSupport.texts(list).contains("没有更多数据!"));
        // Tapping the last row, the oldest item, yields the news click URL for id 1.
        assertEquals("http://news.example:8080/ApiServer/matchApi/matchNewsClick/1/token",
                tapRow(main, list, 4).getStringExtra("key_web_url"));
    }

    @Test
    public void j57_interactPage_loadsHotPhotosUrlWithTheBridgeAndHeader() {
        WebView web = interactPage(main());
        // The page is loaded with a clientFrom header and has the MSJsBridge bridge attached.
        assertEquals("http://app.example:8080/ApiServer/matchApi/hotPhotos", shadowOf(web).getLastLoadedUrl());
        assertEquals("androidApp", shadowOf(web).getLastAdditionalHttpHeaders().get("clientFrom"));
        assertTrue(shadowOf(web).getJavascriptInterface("MSJsBridge") instanceof JSInterface);
    }

    @Test
    public void j57_interactPage_opensNoOtherSitesPages_andNoFiles() {
        WebView web = interactPage(main());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // false lets the WebView load the same-site page. true for another host keeps that page
        // out of the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://app.example:8080/ApiServer/matchApi/hotPhotos?page=2"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://elsewhere.example/page"));
        // File access is turned off in the page's settings.
        assertFalse(web.getSettings().getAllowFileAccess());
    }

    // ---- J58

    @Test
    public void j58_tipOnTheInteractPage_namedByWeChat_orderStaysUnpaid_noThanks() {
        TestSupport.login(1);
        MainActivity main = main();
        // type 41 with objectId 5 becomes the order's type and objectId.
        PopupWindow reward = showPay(main, interactPage(main), "type=41&objectId=5");
        View v = reward.getContentView();
        assertTrue(TestSupport.texts(v).containsAll(Arrays.asList("2", "5", "10")));
        // PAY_JSON has only three prices, so the fourth choice is hidden.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.tvChoose4).getVisibility());
        v.findViewById(R.id.tvChoose2).performClick();
        // Anonymity starts on, as the paid test's memo 1 and 匿名 show. This tap turns it off, which
        // gives memo 0 and the user's nickname in the order.
        v.findViewById(R.id.ivNiMing).performClick();
        v.findViewById(R.id.rlPaymode2).performClick();
        // The count taken before confirming locates the new request at index sent.
        int sent = WXAPIFactory.getSentRequests().size();
        v.findViewById(R.id.btnEnsure).performClick();

        TestSupport.waitUntil("the WeChat request", () -> WXAPIFactory.getSentRequests().size() == sent + 1);
        JsonObject order = tipOrder();
        // Order of fields: type, objectId, userId, amount, memo, nickname, paymentType, state. A
        // state of 0 means the order is still unpaid.
        assertEquals(Arrays.asList("41", "5", "1", "5.00", "0", "跑跑", "weixinPay", "0"), Arrays.asList(State.str(order, "type"),
                State.str(order, "objectId"), State.str(order, "userId"), State.str(order, "amount"), State.str(order, "memo"),
                State.str(order, "nickname"), State.str(order, "paymentType"), State.str(order, "state")));
        // The prepayId sent to WeChat is "wx" followed by the order number.
        assertEquals("wx" + State.str(order, "orderNo"), ((PayReq) WXAPIFactory.getSentRequests().get(sent)).prepayId);
        // WeChat answers not paid
        TestSupport.start(shadowOf(main).getNextStartedActivity());
        assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
        assertSame(reward, latestPopup());
    }

    @Test
    public void j58_paidTipOnAMatchPage_showsThanks() {
        String token = TestSupport.login(1);
        WebSiteActivity w = (WebSiteActivity) TestSupport.start(new Intent(TestSupport.app(), WebSiteActivity.class)
                .putExtra("key_web_url", "http://app.example:8080/ApiServer/matchApi/getMatchAbout/1/" + token));
        PopupWindow reward = showPay(w, w.findViewById(R.id.wvWebSite), "type=40&objectId=1");
        // A 9000 status makes the Alipay task report payment. The finally block restores NOT_PAID
        // so later tests get the unpaid default.
        PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
        try {
            reward.getContentView().findViewById(R.id.btnEnsure).performClick();
            TestSupport.waitUntil("the payment", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayTask.setResultForTest(PayTask.NOT_PAID);
        }
        // The thanks popup shows the first price's amount and its tip.
        assertTrue(TestSupport.texts(latestPopup().getContentView()).containsAll(Arrays.asList("您打赏了2元", "谢谢你的鼓励")));
        // With nothing tapped, the order takes the defaults: first price, anonymous, and the first
        // pay mode.
        assertEquals(Arrays.asList("2.00", "1", "匿名", "aliPay"), Arrays.asList(State.str(tipOrder(), "amount"),
                State.str(tipOrder(), "memo"), State.str(tipOrder(), "nickname"), State.str(tipOrder(), "paymentType")));
    }

    // ---- helpers

    /** Ten more matches (ids 6 to 15), copies of the second one, for paging. */
    private static void addMatches() {
        // Appends to the same matches list the server state serves, under the same lock as the
        // other edits.
        synchronized (TestSupport.state()) {
            JsonArray matches = TestSupport.state().list("matches");
            for (int i = 6; i <= 15; i++) {
                // deepCopy keeps each added match independent of the entry it is copied from and
                // of the others.
                JsonObject m = matches.get(1).getAsJsonObject().deepCopy();
                m.addProperty("matchId", i);
                m.addProperty("name", "社区赛" + i);
                matches.add(m);
            }
        }
    }

    /** Whether the server holds the user's follow. */
    private static boolean followed(int userId, String type, int objectId) {
        synchronized (TestSupport.state()) {
            // Exactly one matching entry is required, so a missing follow and a duplicated follow
            // both return false.
            return State.filter(TestSupport.state().list("focus"), f -> State.sameId(State.str(f, "userId"), "" + userId)
                    && type.equals(State.str(f, "type")) && State.sameId(State.str(f, "objectId"), "" + objectId)).size() == 1;
        }
    }

    /** The splash stores the settings and opens MainActivity, as at start-up. */
    private static MainActivity main() {
        // Marks the first run as done before the splash is built.
        SharedPreferencesUtil.putBoolean("isFirstRunApp", false, TestSupport.app());
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // Waits until the splash has stored the settings, then lets 1.5 s of idle time pass so it
        // has started its next activity.
        TestSupport.waitUntil("the settings", () -> !SharedPreferencesUtil.getString(entry, "key_system_setting", "").isEmpty());
        TestSupport.idleFor(1500);
        return (MainActivity) TestSupport.start(shadowOf(entry).getNextStartedActivity());
    }

    /** Taps the bottom tab (0 首页, 1 赛事, 4 资讯). */
    private static MainActivity tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.tab_bottom).findViewById(R.id.ll_parent)).getChildAt(index).performClick();
        // A short idle period lets the tab's fragment attach before callers read its view.
        TestSupport.idleFor(100);
        return main;
    }

    /** 资讯 -> 互动: the page once its hotPhotosUrl is loaded. */
    private static WebView interactPage(MainActivity main) {
        // Inside the 资讯 tab, child 1 of the fragment's own bottom bar is 互动.
        FifthFragment fifth = (FifthFragment) tab(main, 4).mFifthFragment;
        ((ViewGroup) fifth.getView().findViewById(R.id.tab_bottom).findViewById(R.id.ll_parent)).getChildAt(1).performClick();
        // Waits both for the fragment's view and for a URL actually loaded into wv1.
        TestSupport.waitUntil("the 互动 page", () -> fifth.mSecondFragment.getView() != null
                && shadowOf((WebView) fifth.mSecondFragment.getView().findViewById(R.id.wv1)).getLastLoadedUrl() != null);
        return fifth.mSecondFragment.getView().findViewById(R.id.wv1);
    }

    /** The page's SHOWPAY through the bridge; the reward window it opens. */
    private static PopupWindow showPay(Activity a, WebView web, String object) {
        JSInterface bridge = (JSInterface) shadowOf(web).getJavascriptInterface("MSJsBridge");
        // The object string and the payJson travel as one argument, and the bridge answers with
        // status 1 when it accepts SHOWPAY.
        assertTrue(bridge.goOCFunction("SHOWPAY", "", object + "&payJson=" + PAY_JSON).contains("\"status\":\"1\""));
        // Requiring btnEnsure in the content tells the reward window apart from any other popup.
        TestSupport.waitUntil("the reward window", () -> latestPopup() != null && latestPopup().isShowing()
                && latestPopup().getContentView().findViewById(R.id.btnEnsure) != null);
        return latestPopup();
    }

    private static PopupWindow latestPopup() {
        // Returns the last popup the application shadow saw, or null when none has shown.
        return shadowOf((android.app.Application) TestSupport.app()).getLatestPopupWindow();
    }

    /** The one tip order the server holds. */
    private static JsonObject tipOrder() {
        // Waits until exactly one tip order is held, then returns it.
        JsonArray orders = TestSupport.state().obj("tips").getAsJsonArray("orders");
        TestSupport.waitUntil("the tip order", () -> orders.size() == 1);
        return orders.get(0).getAsJsonObject();
    }

    /** Taps the entry with this name in the list dialog now showing. */
    private static void pick(String name) {
        // Polls until a showing dialog has an lvList that contains the name.
        TestSupport.waitUntil("the list with " + name, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.lvList) != null && TestSupport.texts(d.findViewById(R.id.lvList)).contains(name);
        });
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lvList);
        // The name's index among the list's texts is used as the row position and the id.
        int i = TestSupport.texts(lv).indexOf(name);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    /** pick, then waits for the list the choice asks for (the adapter gets the answer). */
    private static void pickAndWait(ListView list, String name) {
        // A one-element array lets the observer and the wait lambda share a flag.
        boolean[] answered = {false};
        DataSetObserver o = new DataSetObserver() {
            @Override
            public void onChanged() {
                answered[0] = true;
            }
        };
        // The observer is registered before the pick so a fast answer is not missed, and removed
        // afterwards so it outlives no single wait.
        list.getAdapter().registerDataSetObserver(o);
        pick(name);
        TestSupport.waitUntil("the list for " + name, () -> answered[0]);
        list.getAdapter().unregisterDataSetObserver(o);
    }

    private static void waitRows(ListView list, int n) {
        // The adapter holds one footer row after the matches, so 5 matches mean a count of 6.
        TestSupport.waitUntil(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == n + 1);
    }

    /** The rows' first texts (match names). */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // Stops one short of the count to skip the footer row.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            out.add(((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    private static List<String> rowTexts(ListView list, int row) {
        return TestSupport.texts(list.getAdapter().getView(row, null, list));
    }

    private static Intent tapRow(Activity a, ListView list, int row) {
        // Row is passed as both the position and the id, and the intent the tap started is
        // returned.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(a).getNextStartedActivity();
    }
}

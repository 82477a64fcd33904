/*
 * Drives the home and training module pages, the search screen, JumpUtil's command routing and the
 * web screen's JavaScript bridge in Robolectric. It checks the built views, started Intents,
 * toasts, PayTask orders and saved preferences. The main screen is built the way start-up builds
 * it: EntryActivity stores the system settings, and the Intent it starts is used to build
 * MainActivity. Search tests start SearchActivity with an initChoices entry, then either type a
 * keyword or tap a saved history item. They wait for the result fragment placed in rlFragment and
 * read its list through the adapter.
 */
package com.ixlenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlenix.avtivity.AboutActivity;
import com.ixlenix.avtivity.AppointCoachActivity;
import com.ixlenix.avtivity.AppointGroupActivity;
import com.ixlenix.avtivity.AppointSiteMActivity;
import com.ixlenix.avtivity.ClubDetail3_0Activity;
import com.ixlenix.avtivity.CoachDeatilActivity;
import com.ixlenix.avtivity.CourseDetailActivity;
import com.ixlenix.avtivity.EntryActivity;
import com.ixlenix.avtivity.SearchActivity;
import com.ixlenix.avtivity.SiteDetailsActivity;
import com.ixlenix.avtivity.WebSiteActivity;
import com.ixlenix.fragment.FifthFragment;
import com.ixlenix.fragment.SecondFragment;
import com.ixlenix.banner.BannerRollingPager;
import com.ixlenix.jsutil.JSInterface;
import com.ixlenix.modelitem.ButtonView;
import com.ixlenix.modelitem.ClassView;
import com.ixlenix.modelitem.ClassifyView;
import com.ixlenix.modelitem.ClubView;
import com.ixlenix.modelitem.CoachView;
import com.ixlenix.modelitem.CoachView2;
import com.ixlenix.modelitem.PictureView;
import com.ixlenix.modelitem.StarClubView;
import com.ixlenix.stubserver.State;
import com.ixlenix.util.JumpUtil;
import com.ixlenix.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J14 module pages, J15 search, J16 server commands, J17 the web screen and its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The bridge's reply for an accepted call. Tests compare the whole string, so field order and
     * message text must match exactly.
     */
    private static final String STATUS_OK = "{\"status\":\"1\",\"message\":\"接口调用成功\"}";

    /**
     * Only the data is reset. Tests that need a user, such as j16 for its token, call
     * TestSupport.login themselves.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    // ---- J14

    @Test
    public void j14_modulePages_buildEachModuleType_andTapsRunTheirCommands() {
        MainActivity main = main();
        LinearLayout home = (LinearLayout) main.mFirstFragment.getView().findViewById(R.id.ll_parent);
        // The home page builds one child view per module the server returns: seven here, in this
        // order. Each module type gets its own view class.
        TestSupport.waitUntil("the home modules", () -> home.getChildCount() == 7);
        assertEquals(Arrays.asList(BannerRollingPager.class, ClassifyView.class, ButtonView.class, CoachView.class,
                ClubView.class, ClassView.class, PictureView.class), classes(home));
        assertTrue(TestSupport.texts(home).containsAll(Arrays.asList("约场馆", "约教练", "约俱乐部", "明星教练",
                "国家一级游泳教练，十年教学经验", "推荐俱乐部", "精品课程", "少儿游泳班", "网球入门班")));

        // The three buttons of the ButtonView module open the site, coach and group booking
        // screens.
        assertEquals(AppointSiteMActivity.class.getName(), tap(main, home.getChildAt(2).findViewById(R.id.tv1)).getComponent().getClassName());
        assertEquals(AppointCoachActivity.class.getName(), tap(main, home.getChildAt(2).findViewById(R.id.tv2)).getComponent().getClassName());
        assertEquals(AppointGroupActivity.class.getName(), tap(main, home.getChildAt(2).findViewById(R.id.tv3)).getComponent().getClassName());
        // a child's command: 少儿游泳班 -> the class detail; the coach's picture -> the coach
        Intent it = tap(main, home.getChildAt(5).findViewById(R.id.ll1));
        assertEquals(CourseDetailActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("1", it.getStringExtra("classId"));
        assertEquals("20", it.getStringExtra("type"));
        // The coach picture carries teacherId 1, and the club module's third picture carries
        // clubId 3.
        assertEquals("1", tap(main, home.getChildAt(3).findViewById(R.id.iv_img)).getStringExtra("teacherId"));
        assertEquals("3", tap(main, home.getChildAt(4).findViewById(R.id.iv_item3)).getStringExtra("clubId"));
        // the picture's link is a web page
        it = tap(main, home.getChildAt(6).findViewById(R.id.iv_img));
        assertEquals(WebSiteActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("http://www.match.example:8080/ApiServer/matchApi/getMatchAbout/1/token", it.getStringExtra("key_web_url"));
        // the search icon
        it = tap(main, main.mFirstFragment.getView().findViewById(R.id.ib_fctitlebar_right));
        assertEquals(SearchActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(0, it.getIntExtra("initChoices", -1));

        // 培训: the module page of its own tab key
        ((ViewGroup) main.findViewById(R.id.tab_bottom).findViewById(R.id.ll_parent)).getChildAt(2).performClick();
        // The third tab's page is created only when its tab is clicked, so the test waits both for
        // its view and for its six modules.
        TestSupport.waitUntil("the train modules", () -> main.mThirdFragment.getView() != null
                && ((ViewGroup) main.mThirdFragment.getView().findViewById(R.id.ll_parent)).getChildCount() == 6);
        LinearLayout train = (LinearLayout) main.mThirdFragment.getView().findViewById(R.id.ll_parent);
        assertEquals(Arrays.asList(BannerRollingPager.class, ClassifyView.class, ButtonView.class, CoachView2.class,
                StarClubView.class, ClassView.class), classes(train));
        assertTrue(TestSupport.texts(train).containsAll(Arrays.asList("人气教练", "陈教练", "篮球部落", "每周约球", "羽毛球周末班")));
        // The star-club item ll2 opens club 2, and the coach item ll4 opens coach 4. ll_more on
        // the coach module opens the coach list.
        assertEquals("2", tap(main, train.getChildAt(4).findViewById(R.id.ll2)).getStringExtra("clubId"));
        assertEquals("4", tap(main, train.getChildAt(3).findViewById(R.id.ll4)).getStringExtra("teacherId"));
        assertEquals(AppointCoachActivity.class.getName(), tap(main, train.getChildAt(3).findViewById(R.id.ll_more)).getComponent().getClassName());
    }

    @Test
    public void j14_mainScreenRecreated_itsRestoredTabPagesKeepTheirTabs() {
        ActivityController<MainActivity> c = mainController();
        ViewGroup tabs = (ViewGroup) c.get().findViewById(R.id.tab_bottom).findViewById(R.id.ll_parent);
        // Clicking tabs 1, 2 and 4 creates their pages, so the recreate has several restored
        // fragments to put back.
        for (int i : new int[] {1, 2, 4}) {
            tabs.getChildAt(i).performClick();
        }
        c.recreate();
        TestSupport.waitFor(() -> false, 300);
        List<String> titles = new ArrayList<>();
        for (android.support.v4.app.Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            // Only the restored SecondFragment and FifthFragment pages are read. Between them
            // their title bars must still show 赛事 and 资讯.
            if (f instanceof SecondFragment || f instanceof FifthFragment) {
                titles.addAll(TestSupport.texts(f.getView().findViewById(R.id.titleBar)));
            }
        }
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("赛事", "资讯")));
    }

    // ---- J15

    @Test
    public void j15_search_byTypeAndKeyword_resultOpensDetail_andIsKeptInHistory() {
        // the coach list's search icon opens the search on 教练
        ActivityController<SearchActivity> c = search(1);
        SearchActivity s = c.get();
        ((EditText) s.findViewById(R.id.et_searchKey)).setText("篮球");
        // results(s, 1) waits for at least one row plus the footer. The history panel llRecords is
        // hidden while results are shown.
        s.findViewById(R.id.ivSearch).performClick();
        ListView list = results(s, 1);
        assertEquals(View.GONE, s.findViewById(R.id.llRecords).getVisibility());
        assertTrue(rowTexts(list, 0).containsAll(Arrays.asList("赵强", "篮球", "CBA退役球员", "南山区")));
        // The first row is coach 赵强, and tapping it opens the coach detail with teacherId 3.
        Intent it = tapRow(s, list, 0);
        assertEquals(CoachDeatilActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("3", it.getStringExtra("teacherId"));

        // The history is written only by the end of destroy. Each record is keyword, comma, type
        // code, then an ampersand: the coach entry saves type 10.
        c.pause().stop().destroy();
        assertEquals("篮球,10&", SharedPreferencesUtil.getString(TestSupport.app(), "SearchRecords", ""));
    }

    @Test
    public void j15_searchAgain_replacesTheResults() {
        SearchActivity s = search(1).get();
        ((EditText) s.findViewById(R.id.et_searchKey)).setText("篮球");
        s.findViewById(R.id.ivSearch).performClick();
        results(s, 1);
        ((EditText) s.findViewById(R.id.et_searchKey)).setText("游泳");
        s.findViewById(R.id.ivSearch).performClick();
        TestSupport.waitFor(() -> false, 100);
        // A second search replaces the result fragment instead of adding one, so only one fragment
        // remains, holding the new keyword's rows.
        assertEquals(1, s.getSupportFragmentManager().getFragments().size());
        assertTrue(rowTexts(results(s, 1), 0).contains("游泳"));
    }

    @Test
    public void j15_eachResultList_tapOpensItsDetail() {
        // A match and a news item the search cases below look for. They are added under the
        // state's lock, as other readers take it.
        JsonObject match = new JsonObject();
        match.addProperty("matchId", 7);
        match.addProperty("name", "城市篮球联赛");
        match.addProperty("areaName", "南山区");
        match.addProperty("isFocus", 1);
        JsonObject news = new JsonObject();
        news.addProperty("matchNewsId", 9);
        news.addProperty("titletype", 1);
        news.addProperty("title", "篮球联赛开幕");
        synchronized (TestSupport.state()) {
            TestSupport.state().list("matches").add(match);
            TestSupport.state().list("news").add(news);
        }
        // spinner: 资讯 40, 俱乐部 30, 教练班级 20, 俱乐部班级 32; news 41 and courses 52 only come back from the history
        SharedPreferencesUtil.setString(TestSupport.app(), "SearchRecords", "开幕,41&自由泳,52&");
        // Each case is the spinner entry, or "h" plus a history index, then the keyword, the
        // expected screen, the extra name and its value. For example "h1" taps history item 1, 自由泳
        // of type 52, and expects the course web URL.
        String[][] cases = {
                {"0", "联赛", WebSiteActivity.class.getName(), "key_web_url", "http://api.match.example:8080/MsSportApiServer/matchApi/getMatchAbout/7/token"},
                {"2", "羽毛球", ClubDetail3_0Activity.class.getName(), "clubId", "2"},
                {"3", "网球", CourseDetailActivity.class.getName(), "classId", "4"},
                {"4", "游泳", CourseDetailActivity.class.getName(), "type", "32"},
                {"h0", "", WebSiteActivity.class.getName(), "key_web_url", "http://news.example:8080/ApiServer/matchApi/matchNewsClick/9/token"},
                {"h1", "", WebSiteActivity.class.getName(), "key_web_url", "http://courses.example:8080/MsSportApiServer/trainApi/LearnCourseClick/1"},
        };
        for (String[] k : cases) {
            // History cases start on entry 0 and then tap the grid item. The keyword and type come
            // from the seeded history instead of the search box.
            SearchActivity s = search(k[0].startsWith("h") ? 0 : Integer.parseInt(k[0])).get();
            if (k[0].startsWith("h")) {
                GridView grid = s.findViewById(R.id.gv_pastRecords);
                int i = Integer.parseInt(k[0].substring(1));
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            } else {
                ((EditText) s.findViewById(R.id.et_searchKey)).setText(k[1]);
                s.findViewById(R.id.ivSearch).performClick();
            }
            Intent it = tapRow(s, results(s, 1), 0);
            // The case key is the assertion message, so a failure names which case broke.
            assertEquals(k[0], k[2], it.getComponent().getClassName());
            assertEquals(k[0], k[4], it.getStringExtra(k[3]));
        }
    }

    @Test
    public void j15_resultsKeepKeywordAndType_whenTheScreenIsRecreated() {
        // a spinner entry, or "h" and a type only a past search brings back
        String[][] cases = {{"1", "篮球", "teacherId", "3"}, {"2", "羽毛球", "clubId", "2"}, {"4", "游泳", "type", "32"},
                {"0", "篮球", "key_web_url", "http://api.match.example:8080/MsSportApiServer/matchApi/getMatchAbout/2/token"},
                {"h41", "游泳", "key_web_url", "http://news.example:8080/ApiServer/matchApi/matchNewsClick/2/token"}};
        for (String[] k : cases) {
            ActivityController<SearchActivity> c = searched(k[0], k[1]);
            results(c.get(), 1);
            // The first result is tapped after the recreate. The same extra shows the screen kept
            // both keyword and type.
            c.recreate();
            Intent it = tapRow(c.get(), results(c.get(), 1), 0);
            assertEquals(k[0], k[3], it.getStringExtra(k[2]));
        }
    }

    @Test
    public void j15_nextPageAskedOnceWhileLoading_andAskedAgainAfterAFailure() {
        // the search, and the copies of its list's first row that make 24 found: three pages
        String[][] cases = {{"1", "", "coaches", "20"}, {"2", "", "clubs", "21"}, {"3", "", "classes", "20"}, {"h52", "自由泳", "courses", "23"}};
        for (String[] k : cases) {
            TestSupport.reset();
            TestSupport.addCopies(k[2], Integer.parseInt(k[3]));
            // Waiting for more than 10 items means the first 10 rows plus the footer.
            ListView list = results(searched(k[0], k[1]).get(), 10);
            TestSupport.scrollToEnd(list);
            // the list comes to rest at the footer again before the reply
            TestSupport.restsAtEnd(list);
            // 21 items are 20 rows plus the footer. Staying at 21 after a further 300 ms shows the
            // second rest at the end did not ask for the page again.
            TestSupport.waitUntil(k[2] + ": the second page", () -> list.getAdapter().getCount() == 21);
            TestSupport.waitFor(() -> false, 300);
            assertEquals(k[2], 21, list.getAdapter().getCount());

            // With the server stopped, the request for page 3 fails and the footer must return to
            // its idle text so the page can be asked again.
            TestSupport.stopServer();
            TestSupport.scrollToEnd(list);
            View foot = list.getAdapter().getView(20, null, list);
            TestSupport.waitUntil(k[2] + ": the footer back to idle", () -> TestSupport.texts(foot).contains("上滑加载更多数据!"));
            // The reset clears the data, so the copies are added again to keep the total at 24.
            // The next scroll then loads the last 4 rows: 25 items with the footer.
            TestSupport.reset();
            TestSupport.addCopies(k[2], Integer.parseInt(k[3]));
            TestSupport.scrollToEnd(list);
            TestSupport.waitUntil(k[2] + ": the third page", () -> list.getAdapter().getCount() == 25);
        }
    }

    @Test
    public void j15_blankKeyword_findsAll_andPagingStopsAtTotalCount() {
        synchronized (TestSupport.state()) {
            JsonArray coaches = TestSupport.state().list("coaches");
            // Adds coaches 5 to 13, copied from the first coach, so the blank search finds 13 in
            // all: a page of 10 and a page of 3.
            for (int i = 5; i <= 13; i++) {
                JsonObject coach = coaches.get(0).getAsJsonObject().deepCopy();
                coach.addProperty("teacherId", i);
                coach.addProperty("realname", "教练" + i);
                coaches.add(coach);
            }
        }
        SearchActivity s = search(1).get();
        s.findViewById(R.id.ivSearch).performClick();
        ListView list = results(s, 10);
        // The footer at position 10 is fetched only once and read again after paging. The adapter
        // must hand back that same view and update its text.
        View foot = list.getAdapter().getView(10, null, list);
        assertTrue(TestSupport.texts(foot).contains("上滑加载更多数据!"));

        TestSupport.scrollToEnd(list);
        TestSupport.waitUntil("the second page", () -> list.getAdapter().getCount() == 14);
        // 14 items are 13 rows plus the footer, with 教练13 as the last row.
        assertEquals("教练13", rowTexts(list, 12).get(0));
        assertTrue(TestSupport.texts(foot).contains("没有更多数据!"));
        // Once all 13 are shown, another scroll to the end asks for nothing, and the count stays
        // 14.
        TestSupport.scrollToEnd(list);
        TestSupport.waitFor(() -> false, 300);
        assertEquals(14, list.getAdapter().getCount());
    }

    // ---- J16

    @Test
    public void j16_commands_openTheScreenTheirFlagNames_elseTheWebScreen() {
        Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The login token is needed because a race command's URL gets a slash and the token
        // appended.
        String token = TestSupport.login(1);
        // Each case is the command, the screen it must start, the extra to read and its expected
        // value. VenueId is compared as an Integer, so an extra of another type would fail.
        Object[][] cases = {
                {"ixlenix://{\"flag\":\"coachdetail\",\"value1\":\"3\"}", CoachDeatilActivity.class, "teacherId", "3"},
                {"ixlenix://{\"flag\":\"venuedetail\",\"value1\":\"5\"}", SiteDetailsActivity.class, "VenueId", 5},
                {"ixlenix://{\"flag\":\"classdetail\",\"value1\":\"2\",\"value2\":\"32\"}", CourseDetailActivity.class, "type", "32"},
                {"ixlenix://{\"flag\":\"racedetail\",\"value1\":\"http://www.match.example:8080/r/1\"}", WebSiteActivity.class,
                        "key_web_url", "http://www.match.example:8080/r/1/" + token},
                {"http://www.fitness.example:8080/page", WebSiteActivity.class, "key_web_url", "http://www.fitness.example:8080/page"},
        };
        for (Object[] k : cases) {
            // A plain http URL, with no command prefix, opens the web screen with the URL
            // unchanged.
            JumpUtil.CmdJump((String) k[0], a);
            Intent it = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) k[1]).getName(), it.getComponent().getClassName());
            assertEquals(k[3], it.getExtras().get((String) k[2]));
        }
    }

    @Test
    public void j16_unknownFlag_andMissingValue_toastInstead() {
        Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // An unknown flag only shows 敬请期待. A classdetail command without value2 shows "value
        // error". Neither starts a screen.
        JumpUtil.CmdJump("ixlenix://{\"flag\":\"nosuchscreen\"}", a);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        JumpUtil.CmdJump("ixlenix://{\"flag\":\"classdetail\",\"value1\":\"2\"}", a);
        assertEquals("value error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // ---- J17

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery decodes the saved picture
    public void j17_webScreen_loadsPageWithHeader_andBridgeKeysWork() {
        // as JumpUtil's webview command starts it
        String page = "http://www.fitness.example:8080/ApiServer/page";
        // Starts the web screen the way a web command does, with the page in key_web_url.
        WebSiteActivity w = (WebSiteActivity) TestSupport.start(new Intent(TestSupport.app(), WebSiteActivity.class).putExtra("key_web_url", page));
        WebView web = w.findViewById(R.id.wvWebSite);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The page must be loaded with the clientFrom header. The bridge object is read back under
        // the name MSJsBridge.
        assertEquals("androidApp", shadowOf(web).getLastAdditionalHttpHeaders().get("clientFrom"));
        JSInterface bridge = (JSInterface) shadowOf(web).getJavascriptInterface("MSJsBridge");

        View share = w.findViewById(R.id.ib_fctitlebar_right);
        // Arguments are passed as key=value pairs joined by &. The call answers at once, while the
        // share button becomes visible afterwards, hence the wait.
        assertEquals(STATUS_OK, bridge.goOCFunction("showShareButton", "", "title=t&content=c&url=" + page + "&imgUrl=i"));
        TestSupport.waitUntil("the share button", () -> share.getVisibility() == View.VISIBLE);

        String reward = "{\"priceInfo\":[{\"priceId\":1,\"price\":\"2\",\"tip\":\"加油\"}],\"payModes\":[{\"payModeCode\":\"aliPay\",\"payModeName\":\"支付宝\"}]}";
        // SHOWPAY with a price list and pay modes opens the reward popup window.
        assertEquals(STATUS_OK, bridge.goOCFunction("SHOWPAY", "", "type=1&objectId=3&payJson=" + reward));
        TestSupport.waitUntil("the reward window", () -> popup() != null && popup().isShowing());

        // Counting the PayTask orders first means the new order is found at index orders.
        int orders = PayTask.getOrders().size();
        // goPay with Alipay sends one order whose subject is the given subjectName. It is answered
        // with the cancelled toast.
        assertEquals(STATUS_OK, bridge.goOCFunction("goPay", "cb", "payJson={\"paymentType\":\"aliPay\",\"subjectName\":\"打赏\",\"amount\":\"2\"}"));
        TestSupport.waitUntil("the payment answer", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders + 1, PayTask.getOrders().size());
        assertTrue(PayTask.getOrders().get(orders).contains("subject=\"打赏\""));

        // A picture that downloads is saved and answered with 保存成功. A missing file gives 保存失败.
        assertEquals(STATUS_OK, bridge.goOCFunction("downLoadImg", "", "imgUrl=http://api.server.example:8080/ApiServer/files/picture.png"));
        TestSupport.waitUntil("the saved picture", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        bridge.goOCFunction("downLoadImg", "", "imgUrl=http://api.server.example:8080/ApiServer/files/nosuch.png");
        TestSupport.waitUntil("the failed download", () -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j17_rewardWithBrokenPayData_opensWithNoChoices() {
        WebSiteActivity w = (WebSiteActivity) TestSupport.start(new Intent(TestSupport.app(), WebSiteActivity.class).putExtra("key_web_url", "http://www.fitness.example:8080/ApiServer/page"));
        JSInterface bridge = (JSInterface) shadowOf((WebView) w.findViewById(R.id.wvWebSite)).getJavascriptInterface("MSJsBridge");
        // The payJson is cut off mid-array. The window still opens, with the first price choice
        // left invisible.
        assertEquals(STATUS_OK, bridge.goOCFunction("SHOWPAY", "", "type=1&objectId=3&payJson={\"priceInfo\":["));
        TestSupport.waitUntil("the reward window", () -> popup() != null && popup().isShowing());
        assertEquals(View.INVISIBLE, popup().getContentView().findViewById(R.id.tvChoose1).getVisibility());
    }

    @Test
    public void j17_bridgeOutsideTheWebScreens_answersStatus0() {
        Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The bridge built on a screen other than the web screens answers each call with status
        // "0".
        String answer = new JSInterface(a).goOCFunction("showShareButton", "", "title=t");
        assertTrue(answer, answer.startsWith("{\"status\":\"0\""));
    }

    // ---- helpers

    /** The splash stores the settings and opens MainActivity, as at start-up. */
    private static MainActivity main() {
        return mainController().get();
    }

    private static ActivityController<MainActivity> mainController() {
        // The first-run flag is set to false before the splash starts.
        SharedPreferencesUtil.putBoolean("isFirstRunApp", false, TestSupport.app());
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // The splash has stored the settings once key_system_setting is no longer empty. The 1500
        // ms idle then lets it start its next screen before that Intent is read.
        TestSupport.waitUntil("the settings", () -> !SharedPreferencesUtil.getString(entry, "key_system_setting", "").isEmpty());
        TestSupport.idleFor(1500);
        // MainActivity is built from the splash's own Intent, so it gets whatever extras the
        // splash passes.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(entry).getNextStartedActivity()).setup();
    }

    private static android.widget.PopupWindow popup() {
        // Can return null and does not assert it is showing, so callers check both themselves.
        return shadowOf((android.app.Application) TestSupport.app()).getLatestPopupWindow();
    }

    /**
     * Lists the child view classes in child order, so the tests can compare module order as well
     * as type.
     */
    private static List<Class<?>> classes(ViewGroup g) {
        List<Class<?>> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            out.add(g.getChildAt(i).getClass());
        }
        return out;
    }

    /**
     * Takes the next started Intent, or null when the click started nothing.
     */
    private static Intent tap(Activity a, View v) {
        v.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** SearchActivity as its starters build it (initChoices = the spinner entry), type chosen. */
    private static ActivityController<SearchActivity> search(int initChoices) {
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class,
                new Intent(TestSupport.app(), SearchActivity.class).putExtra("initChoices", initChoices)).setup();
        // The 100 ms idle after setup lets start-up work settle before the test types or taps.
        TestSupport.idleFor(100);
        return c;
    }

    /** The search for keyword as a spinner entry's, or as a past search of type t ("ht") tapped in the history. */
    private static ActivityController<SearchActivity> searched(String entry, String keyword) {
        if (entry.startsWith("h")) {
            // Overwrites the whole history with one record, "keyword,type&", so history item 0
            // reruns exactly this search.
            SharedPreferencesUtil.setString(TestSupport.app(), "SearchRecords", keyword + "," + entry.substring(1) + "&");
        }
        ActivityController<SearchActivity> c = search(entry.startsWith("h") ? 0 : Integer.parseInt(entry));
        if (entry.startsWith("h")) {
            GridView grid = c.get().findViewById(R.id.gv_pastRecords);
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        } else {
            ((EditText) c.get().findViewById(R.id.et_searchKey)).setText(keyword);
            c.get().findViewById(R.id.ivSearch).performClick();
        }
        return c;
    }

    /** The shown result fragment's list, once it holds at least n rows (plus its footer). */
    private static ListView results(SearchActivity s, int n) {
        TestSupport.waitUntil("the results", () -> {
            // The fragment is looked up again on every poll because a new search replaces it. Its
            // view may still be null until it is created.
            android.support.v4.app.Fragment f = s.getSupportFragmentManager().findFragmentById(R.id.rlFragment);
            return f != null && f.getView() != null
                    && ((ListView) f.getView().findViewById(R.id.fg_second_listview)).getAdapter().getCount() > n;
        });
        // Re-reads the fragment after the wait so the list returned is the current result page's.
        return s.getSupportFragmentManager().findFragmentById(R.id.rlFragment).getView().findViewById(R.id.fg_second_listview);
    }

    private static List<String> rowTexts(ListView list, int row) {
        // Builds a fresh row view for the position and returns all its texts.
        return TestSupport.texts(list.getAdapter().getView(row, null, list));
    }

    private static Intent tapRow(Activity a, ListView list, int row) {
        // Passes a freshly built row view with its position as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(a).getNextStartedActivity();
    }
}

/*
 * Robolectric tests that drive the coach, club, class, booking, training-order, online-learning
 * and follow screens against the stub server. Each test starts from a reset server, may first edit
 * the server's JSON lists under the state's monitor, and opens a screen with string extras. It
 * then waits in real time for the network answers and checks the shown texts, the latest toast,
 * the activities started and the server's state afterward. Several tests stop the server to test
 * failure and early taps; reset in @Before restarts it for the next test. The private helpers wrap
 * list rows, popups, fragments and intents.
 */
package com.ixlenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlenix.avtivity.AllCommentActivity;
import com.ixlenix.avtivity.AppointCoachActivity;
import com.ixlenix.avtivity.AppointGroupActivity;
import com.ixlenix.avtivity.ClassListActivity;
import com.ixlenix.avtivity.ClassListOfCoachActivity;
import com.ixlenix.avtivity.ClubDetail3_0Activity;
import com.ixlenix.avtivity.ClubDetailActivity;
import com.ixlenix.avtivity.ClubEventDetailActivity;
import com.ixlenix.avtivity.ClubInfoActivity;
import com.ixlenix.avtivity.CoachDeatilActivity;
import com.ixlenix.avtivity.CourseDetailActivity;
import com.ixlenix.avtivity.LoginActivity;
import com.ixlenix.avtivity.MyAttentionActivity;
import com.ixlenix.avtivity.MyGroupActivity;
import com.ixlenix.avtivity.MyTrainingActivity;
import com.ixlenix.avtivity.OrderDetailActivity;
import com.ixlenix.avtivity.OrderDetailsActivity;
import com.ixlenix.avtivity.OrderManagerActivity;
import com.ixlenix.avtivity.ReservationcoachActivity;
import com.ixlenix.avtivity.StudyOnlineActivity;
import com.ixlenix.avtivity.WebSiteActivity;
import com.ixlenix.stubserver.State;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J26-J43: coaches, clubs, classes, lesson booking, training orders, online learning, follows. */
@RunWith(RobolectricTestRunner.class)
public class TrainTest {

    /**
     * Undoes what earlier tests changed (added rows, deleted orders, cleared tokens) and restarts
     * a server that a test stopped.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    // ---- helpers

    private static Activity open(Class<?> cls, String... extras) {
        // Extras come as key/value pairs and all are put as strings; an odd count throws
        // ArrayIndexOutOfBoundsException.
        Intent i = new Intent(TestSupport.app(), cls);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return TestSupport.start(i);
    }

    private static void waitText(Activity a, String text) {
        // Searches the joined list text, so a match may be part of any one string; "36" would
        // match any text that contains it.
        TestSupport.waitUntil("\"" + text + "\" shown", () -> TestSupport.texts(a).toString().contains(text));
    }

    /** Waits for the list (by id) to hold n rows besides header/footer and answers it. */
    private static ListView rows(Activity a, int id, int n) {
        // The view with that id must be a ListView, or the cast throws.
        return rows((ListView) a.findViewById(id), n);
    }

    private static List<String> row(ListView lv, int pos) {
        // Builds a fresh row view with no convertView rather than reading the one on screen, so it
        // works for rows that are not laid out.
        return TestSupport.texts(lv.getAdapter().getView(pos, null, lv));
    }

    private static Intent tapRow(Activity a, ListView lv, int pos) {
        // Position and id are both pos; next() then gives the activity started by the item click,
        // if any.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        return next(a);
    }

    private static Intent next(Activity a) {
        // A condition that never holds turns waitFor into a 50 ms pause with the looper idled, so
        // work posted by a click runs. getNextStartedActivity removes the intent it returns, so
        // successive calls follow the order of the clicks.
        TestSupport.waitFor(() -> false, 50);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Intent i, Class<?> cls, String... extras) {
        // A null intent means the click started nothing.
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        for (int k = 0; k < extras.length; k += 2) {
            // Values are compared through String.valueOf, so an int extra 2 matches "2" and a
            // missing extra reads as "null".
            assertEquals(extras[k], extras[k + 1], String.valueOf(i.getExtras().get(extras[k])));
        }
    }

    private static void click(Activity a, int id) {
        // performClick runs the listener at once; any work it posts still needs the looper idled.
        a.findViewById(id).performClick();
    }

    private static void waitToast(String text) {
        // String.valueOf turns "no toast yet" into "null" instead of throwing.
        TestSupport.waitUntil("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private static JsonObject order(String orderNo) {
        synchronized (TestSupport.state()) {
            // Returns the server's live order object, or null once the order is gone (the deletion
            // checks rely on this). Editing it changes what the server answers.
            return State.find(TestSupport.state().list("orders"), "orderNo", orderNo);
        }
    }

    private static boolean followed(int user, String type, String id) {
        synchronized (TestSupport.state()) {
            // Matches the serialized focus entry exactly: followed(1, "10", "1") looks for
            // {"userId":"1","type":"10","objectId":"1"}, so the key order and string-typed values
            // must match how the state stores them.
            return TestSupport.state().list("focus").toString()
                    .contains("{\"userId\":\"" + user + "\",\"type\":\"" + type + "\",\"objectId\":\"" + id + "\"}");
        }
    }

    /** Taps the clickable view that holds the text (a tab, a row button). */
    private static void tapText(View root, String text) {
        // The first view in depth-first order whose trimmed text equals text exactly.
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        // Labels of tabs and row buttons are often plain TextViews inside a clickable container,
        // so the climb goes up to the nearest clickable ancestor.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        // Exact match after trimming, unlike waitText's substring search.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The list of the fragment shown in the activity's fragment container. */
    private static ListView shownList(Activity a) {
        // The activity must be a support FragmentActivity. The first visible fragment wins, and
        // its layout must hold fg_second_listview.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return (ListView) f.getView().findViewById(R.id.fg_second_listview);
            }
        }
        throw new AssertionError("no fragment shown");
    }

    private static ListView rows(ListView lv, int n) {
        // Counts only data rows: ten rows plus a load-more footer give an adapter count of 11 and
        // match n = 10. The adapter may not be set yet at first, hence the null test.
        TestSupport.waitUntil(n + " rows", () -> lv.getAdapter() != null
                && lv.getAdapter().getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount() == n);
        return lv;
    }

    private static View popup() {
        // The most recently shown popup in the whole application.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", w);
        return w.getContentView();
    }

    /** Copies of the first row of key (of the type, when given) with new ids, until 12 such rows: two pages. */
    private static void twoPages(String key, String idField, String type) {
        // Under the monitor so the server never serves a half-built list.
        synchronized (TestSupport.state()) {
            com.google.gson.JsonArray all = TestSupport.state().list(key);
            JsonObject first = null;
            int n = 0;
            for (com.google.gson.JsonElement e : all) {
                // With type null every row counts; otherwise only rows whose "type" string equals
                // it.
                if (type == null || type.equals(State.str(e.getAsJsonObject(), "type"))) {
                    // The first matching row is the model for every copy; at least one must exist,
                    // or deepCopy below throws.
                    first = first == null ? e.getAsJsonObject() : first;
                    n++;
                }
            }
            // New ids start at 101 and go up until twelve matching rows exist, ten for page one
            // and two for page two. For three clubs the loop adds copies with ids 101 to 109.
            for (int id = 101; n < 12; id++, n++) {
                JsonObject c = first.deepCopy();
                c.addProperty(idField, id);
                all.add(c);
            }
        }
    }

    /** Adds coaches 5..last (copies of coach 1) to the server's list. */
    private static void addCoaches(int last) {
        synchronized (TestSupport.state()) {
            com.google.gson.JsonArray coaches = TestSupport.state().list("coaches");
            // Ids start at 5 because the data file holds four coaches (j26 shows four rows);
            // addCoaches(14) adds ten copies, for 14 in all.
            for (int i = 5; i <= last; i++) {
                JsonObject coach = coaches.get(0).getAsJsonObject().deepCopy();
                coach.addProperty("teacherId", i);
                // Distinct names let a test check that a given coach reached a given row.
                coach.addProperty("realname", "教练" + i);
                coaches.add(coach);
            }
        }
    }

    /** The list shows page 1; page 2 fails (the server is down); back up, the next scroll brings page 2. */
    private static void failedNextPageAskedAgain(Activity a, Runnable data) {
        // Page one must already hold ten rows before the server goes down, or the scroll would not
        // ask for page two.
        ListView lv = rows(a, R.id.fg_second_listview, 10);
        TestSupport.stopServer();
        // The scroll asks for page two from a closed port.
        TestSupport.scrollToEnd(lv);
        // A refused connection can be slow to report, so this allows 30 s for the server-error
        // toast.
        assertTrue(TestSupport.waitFor(() -> "服务器异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        // Position 10 is the footer, still showing its load-more prompt after the failure.
        assertTrue(TestSupport.texts(lv.getAdapter().getView(10, null, lv)).contains("上滑加载更多数据!"));
        // Restarts the server, which reloads the data file and so drops the extra rows; data puts
        // them back.
        TestSupport.reset();
        data.run();
        // The second scroll must ask for page two again, which brings the total to twelve rows.
        TestSupport.scrollToEnd(lv);
        rows(lv, 12);
    }

    // ---- J26-J31 coaches and clubs

    @Test
    public void j26_browseCoaches_tapOpensDetail() {
        Activity a = open(AppointCoachActivity.class);
        // The data file's four coaches fit on one page.
        ListView lv = rows(a, R.id.fg_second_listview, 4);
        assertTrue(row(lv, 0).containsAll(List.of("李四", "游泳", "国家一级游泳教练", "¥150.0/课时")));
        // Row 1 is the second coach; its id reaches the extra as an int or a string, either way
        // "2" through String.valueOf.
        assertOpens(tapRow(a, lv, 1), CoachDeatilActivity.class, "teacherId", "2");
    }

    @Test
    public void j26_nextPageFails_theNextScrollAsksItAgain() {
        // 14 coaches: ten on page one, four on page two.
        addCoaches(14);
        Activity a = open(AppointCoachActivity.class);
        ListView lv = rows(a, R.id.fg_second_listview, 10);
        // The server goes down only after page one arrived.
        TestSupport.stopServer();
        TestSupport.scrollToEnd(lv);
        assertTrue("failure", TestSupport.waitFor(() -> "服务器异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        assertTrue(TestSupport.texts(lv.getAdapter().getView(10, null, lv)).contains("上滑加载更多数据!"));
        // A bare server() restart also reloads the data file, so the added coaches are gone until
        // addCoaches runs again.
        TestSupport.server();
        addCoaches(14);
        TestSupport.scrollToEnd(lv);
        // Ten plus four; row 13 is the last copy made, named with 14.
        rows(lv, 14);
        assertTrue(row(lv, 13).contains("教练14"));
    }

    @Test
    public void j26_listRestsAtEndAgainWhilePageLoads_asksNoOtherPage() {
        // 25 coaches give pages of 10, 10 and 5.
        addCoaches(25);
        Activity a = open(AppointCoachActivity.class);
        ListView lv = rows(a, R.id.fg_second_listview, 10);
        TestSupport.scrollToEnd(lv);
        // The second idle event arrives while page two is still loading.
        TestSupport.restsAtEnd(lv);
        rows(lv, 20);
        // A 300 ms pause gives a wrongly sent third request time to arrive.
        TestSupport.waitFor(() -> false, 300);
        // Twenty data rows plus the footer: the list stopped at page two, so the second idle sent
        // no new request.
        assertEquals(21, lv.getAdapter().getCount()); // and the footer
        assertTrue(row(lv, 19).contains("教练20"));
    }

    @Test
    public void j28_browseClubs_tapOpensDetail() {
        Activity a = open(AppointGroupActivity.class);
        // The data file's three clubs.
        ListView lv = rows(a, R.id.fg_second_listview, 3);
        assertTrue(row(lv, 1).containsAll(List.of("羽动俱乐部", "¥70.0/课时")));
        // Tapping a club row opens ClubDetail3_0Activity, not the older ClubDetailActivity.
        assertOpens(tapRow(a, lv, 1), ClubDetail3_0Activity.class, "clubId", "2");
    }

    @Test
    public void j28_browseClubs_failedNextPage_isAskedAgain() {
        // Twelve clubs before the screen opens, so page one is full and page two holds two.
        twoPages("clubs", "clubId", null);
        // The callback adds the copies again after failedNextPageAskedAgain resets the server.
        failedNextPageAskedAgain(open(AppointGroupActivity.class), () -> twoPages("clubs", "clubId", null));
    }

    @Test
    public void j27_j42_coachDetail_followAndButtons() {
        // Following needs a logged-in user; user 1 does not follow coach 1 in the data file.
        TestSupport.login(1);
        Activity a = open(CoachDeatilActivity.class, "teacherId", "1");
        // The follow button's label appears only once the coach has loaded, so waiting for it
        // waits for the data.
        waitText(a, "点击关注");
        List<String> t = TestSupport.texts(a);
        assertTrue(t.toString(), t.containsAll(List.of("李四", "游泳", "Woman", "165CM", "国家一级游泳教练", "¥150.0/h", "¥80/h", "36")));

        // Following raises the count shown from 36 to 37 and swaps the button label.
        click(a, R.id.btfocus);
        waitText(a, "取消关注");
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.texts(a).contains("37"));
        // Type "10" marks a coach in the focus list.
        assertTrue(followed(1, "10", "1"));

        // The intents are read in click order, because each next() removes the one it returns.
        click(a, R.id.coach_yue);
        assertOpens(next(a), ReservationcoachActivity.class, "appointId", "1", "type", "10");
        click(a, R.id.coach_ding);
        assertOpens(next(a), ClassListOfCoachActivity.class, "objectId", "1", "type", "10");
        click(a, R.id.tvMessage);
        // toId is an int extra, so it is read with getIntExtra.
        assertEquals(2, next(a).getIntExtra("toId", 0));
        click(a, R.id.tvCall);
        // The call button starts an intent whose data is a tel: URI built from the coach's phone.
        assertEquals("tel:13900000001", next(a).getDataString());
    }

    @Test
    public void j27_coachWithoutBirthdayOrGroupPrice() {
        synchronized (TestSupport.state()) {
            // Changed in place on the live record, so the detail request below sees the edited
            // coach.
            JsonObject coach = State.find(TestSupport.state().list("coaches"), "teacherId", "1");
            coach.remove("birthday");
            // A group price of "0" hides the group-lesson section.
            coach.addProperty("groupprice", "0");
        }
        Activity a = open(CoachDeatilActivity.class, "teacherId", "1");
        waitText(a, "国家一级游泳教练");
        // Without a birthday the age field stays empty rather than showing a computed age.
        assertEquals(View.GONE, a.findViewById(R.id.reTuangou).getVisibility());
        assertEquals("", ((TextView) a.findViewById(R.id.tvAge)).getText().toString());
    }

    @Test
    public void j29_j30_j42_clubDetail_blocksActivitiesAndUnfollow() {
        TestSupport.login(1);
        Activity a = open(ClubDetail3_0Activity.class, "clubId", "1");
        // Five events in the club's event list mean the club has loaded.
        ListView events = rows(a, R.id.lvEvent, 5);
        List<String> t = TestSupport.texts(a);
        assertTrue(t.toString(), t.containsAll(List.of("飞鱼游泳俱乐部", "广东省 深圳市 南山区", "南山游泳馆", "¥180.0", "¥90.0", "查看全部 1评论",
                "教练很耐心，两节课就学会了换气。", "飞鱼少儿游泳夏令营开始报名")));
        assertOpens(tapRow(a, events, 0), ClubEventDetailActivity.class, "clubActivityId", "1");
        click(a, R.id.llsijiao);
        // From a club, private lessons go to booking with type 31 and group classes to the class
        // list with type 30, where a coach screen uses 10.
        assertOpens(next(a), ReservationcoachActivity.class, "appointId", "1", "type", "31");
        click(a, R.id.lltuangou);
        assertOpens(next(a), ClassListOfCoachActivity.class, "objectId", "1", "type", "30");
        click(a, R.id.btnYvenue);
        assertOpens(next(a), com.ixlenix.avtivity.ChooseSiteActivity.class, "VenueId", "1");
        click(a, R.id.tvMoreCommect);
        assertOpens(next(a), AllCommentActivity.class, "clubId", "1", "VenueId", "1", "initchoose", "0");

        // User 1 follows club 1 in the data file, so the same title-bar button here unfollows.
        click(a, R.id.ib_fctitlebar_right2);
        waitToast("取消关注");
        // The focus entry of type "30" for club 1 is gone from the server.
        assertFalse(followed(1, "30", "1"));

        click(a, R.id.tvIntroductionMore);
        Intent info = next(a);
        assertOpens(info, ClubInfoActivity.class);
        // The info intent is started by hand, because getNextStartedActivity only records it.
        List<String> shown = TestSupport.texts(TestSupport.start(info));
        assertTrue(shown.toString(), shown.containsAll(List.of("飞鱼游泳俱乐部", "室内泳池", "更衣室", "游泳救生员证")));
    }

    @Test
    public void j29_tapsAndScrollBeforeTheClubLoads_doNothing() {
        // With the server down no club data ever arrives, so these taps and the scroll find
        // nothing loaded.
        TestSupport.stopServer(); // no answer yet
        Activity a = open(ClubDetail3_0Activity.class, "clubId", "1");
        click(a, R.id.llGoVenue);
        click(a, R.id.tvMoreCommect);
        TestSupport.restsAtEnd((ListView) a.findViewById(R.id.lvEvent));
        // None of the three actions started an activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void j29_clubVideo_opensNoPageOfAnotherHost() {
        synchronized (TestSupport.state()) {
            // The club's video page is given a host of its own, so the test can tell same-host and
            // other-host links apart.
            State.find(TestSupport.state().list("clubs"), "clubId", "1").addProperty("vedioUrl", "http://video.example:8080/club/1.html");
        }
        Activity a = open(ClubDetail3_0Activity.class, "clubId", "1");
        rows(a, R.id.lvEvent, 5);
        android.webkit.WebView web = a.findViewById(R.id.webView);
        // The WebView must not be allowed file access.
        assertFalse(web.getSettings().getAllowFileAccess());
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // false means the WebView loads the link itself: another page on the video's host and port
        // stays inside.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://video.example:8080/club/2.html"));
        // true means the client takes over a link to any other host instead of loading it.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/page.html"));
    }

    @Test
    public void j31_oldClubDetail_stillWorks() {
        TestSupport.login(1);
        // Club 2 is not followed by user 1 in the data file, so the title button follows.
        Activity a = open(ClubDetailActivity.class, "clubId", "2");
        waitText(a, "羽动俱乐部");
        // The older screen shows the certification mark and the hourly price.
        assertTrue(TestSupport.texts(a).containsAll(List.of("已认证", "¥130.0/h")));
        click(a, R.id.ib_fctitlebar_right2);
        waitToast("关注成功");
        assertTrue(followed(1, "30", "2"));
    }

    @Test
    public void j32_myClubs_listsJoinedClubs() {
        TestSupport.login(1);
        Activity a = open(MyGroupActivity.class);
        // User 1 has joined two clubs.
        ListView lv = rows(a, R.id.fg_second_listview, 2);
        assertTrue(row(lv, 1).contains("篮球部落"));
        // Row 1 is the third club in the data, hence clubId 3.
        assertOpens(tapRow(a, lv, 1), ClubDetail3_0Activity.class, "clubId", "3");
    }

    @Test
    public void j33_allComments_courseAndActivityTabs() {
        synchronized (TestSupport.state()) {
            JsonObject c = new JsonObject();
            // Type "80" marks a comment on a club event; objectId "5" points it at the event whose
            // comments the event tab lists.
            c.addProperty("type", "80");
            c.addProperty("objectId", "5");
            c.addProperty("realname", "小羽");
            c.addProperty("content", "活动组织得很好");
            c.addProperty("score", "5");
            TestSupport.state().list("comments").add(c);
        }
        Activity a = open(AllCommentActivity.class, "clubId", "1", "VenueId", "1");
        // The course tab is shown first and holds the data file's one course comment.
        assertTrue(row(rows(shownList(a), 1), 0).contains("教练很耐心，两节课就学会了换气。"));
        tapText(a.getWindow().getDecorView(), "活动");
        // A 100 ms pause lets the fragment switch finish before shownList looks for the visible
        // fragment.
        TestSupport.waitFor(() -> false, 100);
        assertTrue(row(rows(shownList(a), 1), 0).contains("活动组织得很好"));
    }

    @Test
    public void j33_allComments_aRepliedCommentShowsTheReplyTime() {
        Activity a = open(AllCommentActivity.class, "clubId", "1", "VenueId", "1");
        List<String> row = row(rows(shownList(a), 1), 0);
        // The data file's comment carries its own time, the club's reply and the reply's time; the
        // row must show all three.
        assertTrue(row.toString(), row.containsAll(List.of("2019-05-18 18:30:00", "谢谢支持，欢迎再来！", "2019-05-19 09:00:00")));
    }

    @Test
    public void j33_allComments_scrollingToTheEndBringsTheNextPage() {
        synchronized (TestSupport.state()) { // 12 comments on the club's courses: two pages
            com.google.gson.JsonArray all = TestSupport.state().list("comments");
            // Ids 201 to 211 give eleven copies; with the original that makes twelve, one more
            // page than the ten the first request brings.
            for (int id = 201; id < 212; id++) {
                JsonObject c = all.get(0).getAsJsonObject().deepCopy();
                c.addProperty("commentId", "" + id);
                all.add(c);
            }
        }
        Activity a = open(AllCommentActivity.class, "clubId", "1", "VenueId", "1");
        // Page one shows ten rows.
        ListView lv = rows(shownList(a), 10);
        TestSupport.scrollToEnd(lv);
        // The scroll fetches the remaining two.
        rows(lv, 12);
    }

    // ---- J34-J37 classes and booking

    @Test
    public void j34_classesOfAType_tapOpensDetail() {
        Activity a = open(ClassListActivity.class, "type", "20");
        // Four classes of type 20 in the data file.
        ListView lv = rows(a, R.id.fg_second_listview, 4);
        assertTrue(row(lv, 0).containsAll(List.of("少儿游泳班", "¥980.0/人(共10课时)", "已报名6/12人")));
        // The list passes its own type through to the detail.
        assertOpens(tapRow(a, lv, 1), CourseDetailActivity.class, "classId", "2", "type", "20");
    }

    @Test
    public void j34_classesOfAType_failedNextPage_isAskedAgain() {
        // Classes use pId as their id field, and only type "20" rows are counted and copied.
        twoPages("classes", "pId", "20");
        failedNextPageAskedAgain(open(ClassListActivity.class, "type", "20"), () -> twoPages("classes", "pId", "20"));
    }

    @Test
    public void j35_classesOfAClub_openAsClubClass() {
        // Classes of club 1, asked for with type 30.
        Activity a = open(ClassListOfCoachActivity.class, "objectId", "1", "type", "30");
        ListView lv = rows(a, R.id.fg_second_listview, 1);
        assertTrue(row(lv, 0).contains("周末游泳班"));
        // The club's class opens its detail with type 32, the type under which booking later
        // treats it as a club class.
        assertOpens(tapRow(a, lv, 0), CourseDetailActivity.class, "classId", "1", "type", "32");
    }

    @Test
    public void j36_j42_classDetail_collectAndSignUp() {
        TestSupport.login(1);
        // Class 1 of type 20 has a sign-up deadline still ahead, so signing up is allowed.
        Activity a = open(CourseDetailActivity.class, "classId", "1", "type", "20");
        waitText(a, "少儿游泳班");
        assertTrue(TestSupport.texts(a).containsAll(List.of("已认证", "¥980.0/人(共10课时)", "2030-06-30 18:00:00")));
        // The title-bar button follows the class, adding a focus entry of type "20".
        click(a, R.id.ib_fctitlebar_right2);
        waitToast("关注成功");
        assertTrue(followed(1, "20", "1"));
        click(a, R.id.bt_Signup);
        // Signing up goes to the booking screen with the class id as appointId.
        assertOpens(next(a), ReservationcoachActivity.class, "appointId", "1", "type", "20");
    }

    @Test
    public void j36_messageBeforeTheClassLoads_opensNothing() {
        TestSupport.login(1);
        // The class never loads, so the message action below has no one to send to.
        TestSupport.stopServer(); // no answer yet
        Activity a = open(CourseDetailActivity.class, "classId", "1", "type", "20");
        click(a, R.id.tv_actionCall);
        // The contact popup's btn_pick_photo button is the one that would open the message screen.
        popup().findViewById(R.id.btn_pick_photo).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void j36_signUpAfterDeadline_refused() {
        // Class 3's sign-up deadline has passed in the data file.
        Activity a = open(CourseDetailActivity.class, "classId", "3", "type", "20");
        waitText(a, "篮球训练营");
        click(a, R.id.bt_Signup);
        // The refusal is a toast that shows at once; nothing is started.
        assertEquals("报名已结束", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
    }

    @Test
    public void j37_j23c_bookLessons_unpaidOrderAndPayScreen() {
        TestSupport.login(1);
        Activity a = open(ReservationcoachActivity.class, "appointId", "1", "type", "10");
        // 3 lessons at 150 each give ¥450.0, so this text also shows that the lessons have loaded.
        waitText(a, "¥450.0");
        TextView period = (TextView) a.findViewById(R.id.tv_period);
        assertEquals("3", period.getText().toString());
        assertEquals("张三", ((EditText) a.findViewById(R.id.et_contacts)).getText().toString());
        // 3 is this coach's minimum, so decreasing only shows a toast and leaves the count as it
        // is.
        click(a, R.id.btn_decrease);
        assertEquals("最低课时数：3", ShadowToast.getTextOfLatestToast());
        assertEquals("3", period.getText().toString());
        // 4 lessons give ¥600.0.
        click(a, R.id.btn_add);
        waitText(a, "¥600.0");
        // rl_paymode2 is the payment row that the server records as weixinPay.
        click(a, R.id.rl_paymode2);
        click(a, R.id.btn_reservation);
        // The booking screen finishes once the server accepts the order.
        TestSupport.waitUntil("the order", () -> a.isFinishing());
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertOpens(pay, OrderDetailsActivity.class, "type", "10");
        JsonObject o = order(pay.getStringExtra("orderNo"));
        // The server keeps the amount with two decimals, and the lesson count under the field name
        // lessionsnum.
        assertEquals("600.00", State.str(o, "amount"));
        assertEquals("4", State.str(o, "lessionsnum"));
        assertEquals("weixinPay", State.str(o, "paymentType"));

        Activity p = TestSupport.start(pay);
        waitText(p, "待支付");
        assertTrue(TestSupport.texts(p).containsAll(List.of("李四", "游泳一对一私教", "4课时数", "¥600.00", "微信客户端支付")));
        click(p, R.id.llState);
        // The pay tap is given 500 ms; the order's state is still "0", unpaid.
        TestSupport.waitFor(() -> false, 500);
        assertEquals("0", State.str(order(pay.getStringExtra("orderNo")), "state"));
    }

    @Test
    public void j37_classBooking_fixedCount() {
        TestSupport.login(1);
        // Type 32 books a club class with a fixed count of 12 lessons for ¥1280.0.
        Activity a = open(ReservationcoachActivity.class, "appointId", "1", "type", "32");
        waitText(a, "¥1280.0");
        // Adding is refused with a toast naming the fixed count.
        click(a, R.id.btn_add);
        assertEquals("固定的课时数：12", ShadowToast.getTextOfLatestToast());
        click(a, R.id.btn_reservation);
        TestSupport.waitUntil("the order", () -> a.isFinishing());
        JsonObject o = order(shadowOf(a).getNextStartedActivity().getStringExtra("orderNo"));
        assertEquals("1280.00", State.str(o, "amount"));
        // No payment row is tapped, so the default aliPay is sent.
        assertEquals("aliPay", State.str(o, "paymentType"));
        // A club class's order carries the club's id.
        assertEquals("1", State.str(o, "clubId"));
    }

    @Test
    public void j37_reserveTappedBeforeTheLessonsArrive_doesNothing() {
        TestSupport.login(1);
        final Activity a;
        // Holding the state's monitor keeps the server from answering (see the inline note), so
        // the reserve tap lands before any lesson data exists.
        synchronized (TestSupport.state()) { // the server answers once the lock is let go
            a = open(ReservationcoachActivity.class, "appointId", "1", "type", "10");
            click(a, R.id.btn_reservation);
        }
        // Once the monitor is released the lessons arrive, and the tap before them must have sent
        // no order.
        waitText(a, "¥450.0");
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void expiredToken_sendsToLogin() {
        TestSupport.login(1);
        // Clearing the server's tokens makes the stored login token unknown to it.
        TestSupport.state().tokens.clear();
        Activity a = open(ReservationcoachActivity.class, "appointId", "1", "type", "10");
        // A rejected token finishes the screen, shows the toast and starts LoginActivity.
        TestSupport.waitUntil("the refusal", a::isFinishing);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertOpens(shadowOf(a).getNextStartedActivity(), LoginActivity.class);
    }

    // ---- J38-J41 training orders, online learning

    private static void set(String orderNo, String field, int value) {
        synchronized (TestSupport.state()) {
            // Stored as a JSON number; the tests read it back through State.str, which gives its
            // text.
            order(orderNo).addProperty(field, value);
        }
    }

    /** Types the text into the latest popup's etContext and submits it. */
    private static void submitPopup(String text) {
        View w = popup();
        // A null text means the popup is a confirm dialog with nothing to type.
        if (text != null) {
            ((EditText) w.findViewById(R.id.etContext)).setText(text);
        }
        // btnConfirm for the confirm dialog, btnSubmit for the text popups.
        w.findViewById(text == null ? R.id.btnConfirm : R.id.btnSubmit).performClick();
    }

    @Test
    public void j38_j48_j49_j52_myTrainingOrders_rowButtons() {
        TestSupport.login(1);
        Activity a = open(OrderManagerActivity.class);
        // User 1's three training orders: row 0 waits for a start to be confirmed, row 1 is paid
        // with refunds open, row 2 waits for a rating.
        ListView lv = rows(shownList(a), 3);
        assertTrue(row(lv, 0).containsAll(List.of("羽毛球私教课", "确认开课")));
        assertTrue(row(lv, 1).containsAll(List.of("游泳一对一私教", "600.00", "申请退款")));
        assertTrue(row(lv, 2).contains("待评价"));
        assertOpens(tapRow(a, lv, 0), OrderDetailActivity.class, "type", "10", "orderNo", "T201906050002");

        // Row 1's tvReply is its refund button; the popup's text is sent as the refund reason.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvReply).performClick();
        submitPopup("时间冲突");
        // State "4" is the refund requested.
        TestSupport.waitUntil("refund asked", () -> "4".equals(State.str(order("T201906010001"), "state")));
        assertEquals("时间冲突", State.str(order("T201906010001"), "reason"));
        // The list reloads, so the rebuilt row 1 no longer offers a refund.
        TestSupport.waitUntil("the list reloaded", () -> lv.getAdapter().getCount() > 2 && !row(lv, 1).contains("申请退款"));

        lv.getAdapter().getView(2, null, lv).findViewById(R.id.tvReply).performClick();
        // Row 2's tvReply rates the order; the server moves it to state "7".
        submitPopup("教练专业");
        waitToast("评价成功");
        JsonObject o = order("T201905200003");
        assertEquals("7", State.str(o, "state"));
        String comments = TestSupport.state().list("comments").toString();
        // The rating is stored as a comment of type 30 on object 1, with the club's id.
        assertTrue(comments, comments.contains("\"type\":\"30\",\"objectId\":\"1\",\"clubId\":\"1\""));

        TestSupport.waitUntil("the rated row", () -> lv.getAdapter().getCount() > 2 && !row(lv, 2).contains("待评价"));
        // item_right is the row's delete action, which removes the order from the server.
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.item_right).performClick();
        TestSupport.waitUntil("order deleted", () -> order("T201905200003") == null);
        // Two orders are left.
        rows(lv, 2);
    }

    @Test
    public void j38_tabsFilterByState() {
        TestSupport.login(1);
        Activity a = open(OrderManagerActivity.class);
        rows(shownList(a), 3);
        // The paid tab shows only the one paid order.
        tapText(a.getWindow().getDecorView(), "已付款");
        TestSupport.waitFor(() -> false, 100);
        assertTrue(row(rows(shownList(a), 1), 0).contains("T201906010001"));
        // The closed tab shows only the order waiting for a rating.
        tapText(a.getWindow().getDecorView(), "已关闭");
        TestSupport.waitFor(() -> false, 100);
        assertTrue(row(rows(shownList(a), 1), 0).contains("T201905200003"));
    }

    @Test
    public void j39_j50_orderDetail_historyAndConfirmStart() {
        TestSupport.login(1);
        Activity a = open(OrderDetailActivity.class, "orderNo", "T201906050002", "type", "10");
        // The text says one of the order's four lessons has started, read from its start history.
        waitText(a, "已开课1课时, 还剩3课时。");
        assertTrue(TestSupport.texts(a).containsAll(List.of("羽毛球私教课", "¥ 480.00", "共4课时", "王芳", "确认开课")));
        click(a, R.id.btnStart);
        // Confirming a start takes no text, only the confirm button.
        submitPopup(null);
        waitText(a, "已开课2课时, 还剩2课时。");
        // Each confirmed start adds one entry to the order's start history.
        assertEquals(2, order("T201906050002").getAsJsonArray("orderStartCourseHistory").size());
        click(a, R.id.ivMessage);
        // The message icon starts a chat with the coach's user id, 11.
        assertEquals(11, next(a).getIntExtra("toId", 0));
    }

    @Test
    public void j39_j49_refundOnlyBeforeLessonsStart() {
        TestSupport.login(1);
        set("T201906010001", "startcoursenums", 1);
        Activity a = open(OrderDetailActivity.class, "orderNo", "T201906010001", "type", "10");
        waitText(a, "待开课");
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(a, R.id.btnStart);
        // The latest popup is still the same one, so the tap opened none.
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        set("T201906010001", "startcoursenums", 0);
        a = open(OrderDetailActivity.class, "orderNo", "T201906010001", "type", "10");
        waitText(a, "申请退款");
        click(a, R.id.btnStart);
        submitPopup("临时出差");
        // The refund request moves the order to the refunding state shown.
        waitText(a, "退款中");
    }

    @Test
    public void j39_j51_j48_cancelUnpaid_andRate() {
        TestSupport.login(1);
        set("T201906010001", "state", 0);
        synchronized (TestSupport.state()) {
            order("T201906010001").addProperty("createtime",
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        }
        Activity a = open(OrderDetailActivity.class, "orderNo", "T201906010001", "type", "10");
        waitText(a, "去支付");
        click(a, R.id.tvZhifu);
        assertOpens(next(a), OrderDetailsActivity.class, "orderNo", "T201906010001", "type", "10");
        click(a, R.id.tvCancel);
        // Cancelling moves the order to state "10".
        waitText(a, "支付已取消");
        assertEquals("10", State.str(order("T201906010001"), "state"));

        // The order waiting for a rating, opened with type 31, the club private-lesson type.
        a = open(OrderDetailActivity.class, "orderNo", "T201905200003", "type", "31");
        waitText(a, "评价");
        click(a, R.id.btnStart);
        submitPopup("很好");
        waitToast("评价成功");
        // After the rating, the button reads as already rated.
        waitText(a, "已评价");
    }

    /** Order T201906010001 unpaid, made just now (its 15-minute payment window running). */
    private static void unpaidNow() {
        set("T201906010001", "state", 0);
        synchronized (TestSupport.state()) {
            // Formatted in the JVM's time zone, with the layout the server's orders use.
            order("T201906010001").addProperty("createtime",
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        }
    }

    @Test
    public void j39_unpaidOrder_paidMeanwhile_showsTheHistoryAgain() {
        TestSupport.login(1);
        unpaidNow();
        // Built through a controller so the test can drive pause and resume itself.
        org.robolectric.android.controller.ActivityController<OrderDetailActivity> c = org.robolectric.Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(TestSupport.app(), OrderDetailActivity.class).putExtra("orderNo", "T201906010001").putExtra("type", "10")).setup();
        waitText(c.get(), "去支付");
        set("T201906010001", "state", 1);
        // Resuming fetches the order again, so the screen must drop the payment view and show the
        // refund button and start history.
        c.pause().resume();
        waitText(c.get(), "申请退款");
        assertTrue(TestSupport.texts(c.get()).toString(), TestSupport.texts(c.get()).contains("已开课0课时, 还剩4课时。"));
    }

    @Test
    public void j23c_j39_unpaidOrder_countdownEndsWithTheScreen() {
        TestSupport.login(1);
        unpaidNow();
        Intent i = new Intent(TestSupport.app(), OrderDetailsActivity.class).putExtra("orderNo", "T201906010001").putExtra("type", "10");
        // The payment screen and the detail screen each run a countdown on the same unpaid order.
        org.robolectric.android.controller.ActivityController<OrderDetailsActivity> pay = org.robolectric.Robolectric.buildActivity(OrderDetailsActivity.class, i).setup();
        waitText(pay.get(), "待支付");
        org.robolectric.android.controller.ActivityController<OrderDetailActivity> detail = org.robolectric.Robolectric.buildActivity(OrderDetailActivity.class,
                i.setClass(TestSupport.app(), OrderDetailActivity.class)).setup();
        waitText(detail.get(), "去支付");
        TextView payTime = pay.get().findViewById(R.id.tvB2), detailTime = detail.get().findViewById(R.id.tvTimeEnd);
        // Both screens are destroyed before their fields are cleared.
        pay.pause().stop().destroy();
        detail.pause().stop().destroy();
        // Clearing the fields makes any later tick visible as new text.
        payTime.setText("");
        detailTime.setText("");
        // Two seconds of looper time would run at least one tick of a per-second countdown.
        TestSupport.idleFor(2000);
        // The fields stay empty, so both countdowns ended with their screens.
        assertEquals("", payTime.getText().toString());
        assertEquals("", detailTime.getText().toString());
    }

    @Test
    public void j40_myTrainingList_openAndSwipeDelete() {
        TestSupport.login(1);
        set("T201905200003", "state", 7);
        Activity a = open(MyTrainingActivity.class);
        ListView lv = rows(a, R.id.fg_second_listview, 3);
        assertTrue(row(lv, 2).contains("俱乐部游泳私教"));
        // A row of this list opens the payment screen, OrderDetailsActivity, not the order detail.
        assertOpens(tapRow(a, lv, 0), OrderDetailsActivity.class, "type", "10", "orderNo", "T201906050002");
        // item_right is the row's swipe-revealed delete action.
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.item_right).performClick();
        TestSupport.waitUntil("order deleted", () -> order("T201905200003") == null);
    }

    @Test
    public void j41_studyOnline_tapOpensLesson() {
        Activity a = open(StudyOnlineActivity.class);
        ListView lv = rows(a, R.id.fg_second_listview, 2);
        // A row of this list holds two lessons side by side.
        assertTrue(row(lv, 0).containsAll(List.of("自由泳换气技巧", "羽毛球正手高远球")));
        // ll_item1 is the right-hand lesson of row 1, the third lesson in the data.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_item1).performClick();
        // The lesson opens in WebSiteActivity with its detail address under key_web_url.
        assertOpens(next(a), WebSiteActivity.class, "key_web_url",
                "http://www.sportsite.example:8080/ApiServer/trainApi/onlineLearnDetail/3");
    }

    // ---- J43 my follows

    @Test
    public void j43_myFollows_byType() {
        TestSupport.login(1);
        // index "0" opens the club tab first.
        Activity a = open(MyAttentionActivity.class, "index", "0");
        // User 1 follows one club.
        ListView clubs = rows(shownList(a), 1);
        assertTrue(row(clubs, 0).contains("飞鱼游泳俱乐部"));
        assertOpens(tapRow(a, clubs, 0), ClubDetail3_0Activity.class, "clubId", "1");
        // The coach tab lists followed coaches; user 1 follows one, coach 2.
        tapText(a.getWindow().getDecorView(), "教练");
        // A 100 ms pause lets the coach fragment become the visible one.
        TestSupport.waitFor(() -> false, 100);
        ListView coaches = rows(shownList(a), 1);
        assertTrue(row(coaches, 0).contains("王芳"));
        assertOpens(tapRow(a, coaches, 0), CoachDeatilActivity.class, "teacherId", "2");
    }
}

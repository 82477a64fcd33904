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

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    // ---- helpers

    private static Activity open(Class<?> cls, String... extras) {
        Intent i = new Intent(TestSupport.app(), cls);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return TestSupport.start(i);
    }

    private static void waitText(Activity a, String text) {
        TestSupport.waitUntil("\"" + text + "\" shown", () -> TestSupport.texts(a).toString().contains(text));
    }

    /** Waits for the list (by id) to hold n rows besides header/footer and answers it. */
    private static ListView rows(Activity a, int id, int n) {
        ListView lv = (ListView) a.findViewById(id);
        TestSupport.waitUntil(n + " rows", () -> lv.getAdapter().getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount() == n);
        return lv;
    }

    private static List<String> row(ListView lv, int pos) {
        return TestSupport.texts(lv.getAdapter().getView(pos, null, lv));
    }

    private static Intent tapRow(Activity a, ListView lv, int pos) {
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        return next(a);
    }

    private static Intent next(Activity a) {
        TestSupport.waitFor(() -> false, 50);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Intent i, Class<?> cls, String... extras) {
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        for (int k = 0; k < extras.length; k += 2) {
            assertEquals(extras[k], extras[k + 1], String.valueOf(i.getExtras().get(extras[k])));
        }
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void waitToast(String text) {
        TestSupport.waitUntil("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private static JsonObject order(String orderNo) {
        synchronized (TestSupport.state()) {
            return State.find(TestSupport.state().list("orders"), "orderNo", orderNo);
        }
    }

    private static boolean followed(int user, String type, String id) {
        synchronized (TestSupport.state()) {
            return TestSupport.state().list("focus").toString()
                    .contains("{\"userId\":\"" + user + "\",\"type\":\"" + type + "\",\"objectId\":\"" + id + "\"}");
        }
    }

    private static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", w);
        return w.getContentView();
    }

    // ---- J26-J31 coaches and clubs

    @Test
    public void j26_browseCoaches_tapOpensDetail() {
        Activity a = open(AppointCoachActivity.class);
        ListView lv = rows(a, R.id.fg_second_listview, 4);
        assertTrue(row(lv, 0).containsAll(List.of("李四", "游泳", "国家一级游泳教练", "¥150.0/课时")));
        assertOpens(tapRow(a, lv, 1), CoachDeatilActivity.class, "teacherId", "2");
    }

    @Test
    public void j28_browseClubs_tapOpensDetail() {
        Activity a = open(AppointGroupActivity.class);
        ListView lv = rows(a, R.id.fg_second_listview, 3);
        assertTrue(row(lv, 1).containsAll(List.of("羽动俱乐部", "¥70.0/课时")));
        assertOpens(tapRow(a, lv, 1), ClubDetail3_0Activity.class, "clubId", "2");
    }

    @Test
    public void j27_j42_coachDetail_followAndButtons() {
        TestSupport.login(1);
        Activity a = open(CoachDeatilActivity.class, "teacherId", "1");
        waitText(a, "点击关注");
        List<String> t = TestSupport.texts(a);
        assertTrue(t.toString(), t.containsAll(List.of("李四", "游泳", "Woman", "165CM", "国家一级游泳教练", "¥150.0/h", "¥80/h", "36")));

        click(a, R.id.btfocus);
        waitText(a, "取消关注");
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.texts(a).contains("37"));
        assertTrue(followed(1, "10", "1"));

        click(a, R.id.coach_yue);
        assertOpens(next(a), ReservationcoachActivity.class, "appointId", "1", "type", "10");
        click(a, R.id.coach_ding);
        assertOpens(next(a), ClassListOfCoachActivity.class, "objectId", "1", "type", "10");
        click(a, R.id.tvMessage);
        assertEquals(2, next(a).getIntExtra("toId", 0));
    }
}

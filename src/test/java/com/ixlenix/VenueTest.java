/*
 * Runs the app's venue screens under Robolectric against the test server, whose JSON state each
 * test reads and changes through TestSupport. Each test starts an activity, waits for texts or
 * toasts to appear, taps views, and then checks the next started intent and the orders, error
 * reports or comments the server stored. setUp resets that state and stores the settings in shared
 * preferences before any screen starts, because the list screens read their filters from there.
 * The helpers find grid cells, list rows, dialogs and popups. bookTomorrow chains them into one
 * booking that returns a fresh unpaid order number for the order tests.
 */
package com.ixlenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.ixlenix.avtivity.AllCommentActivity;
import com.ixlenix.avtivity.AppointSiteActivity;
import com.ixlenix.avtivity.AppointSiteMActivity;
import com.ixlenix.avtivity.BookSiteActivity;
import com.ixlenix.avtivity.ChooseSiteActivity;
import com.ixlenix.avtivity.ClubDetail3_0Activity;
import com.ixlenix.avtivity.LoginActivity;
import com.ixlenix.avtivity.SiteDetailsActivity;
import com.ixlenix.avtivity.SiteManagerActivity;
import com.ixlenix.avtivity.VenueOrderDetailsActivity;
import com.ixlenix.bean.ServicesBean;
import com.ixlenix.bean.VenuePHitemBean;
import com.ixlenix.bean.VenuePlaceHourBean;
import com.ixlenix.bean.VenuesBean;
import com.ixlenix.stubserver.State;
import com.ixlenix.util.SharedPreferencesUtil;
import com.ixlenix.util.WeekDateUnit;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** J18-J25 venues: browse, detail, error report, booking, paying, my venue orders and their detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp") // tall enough that every list row is laid out
public class VenueTest {

    /**
     * Order numbers of three orders of user 1 that the reset state must hold: PAID can still be
     * confirmed, DONE can be rated, and CLOSED can be deleted from the list.
     */
    private static final String PAID = "70201905010001", DONE = "70201905010002", CLOSED = "70201905010003";

    @Before
    public void setUp() {
        // reset runs first so the settings written next come from the freshly restored state
        // rather than from an earlier test's changes.
        TestSupport.reset();
        // what the splash stores (J01): the filters come from the settings
        SharedPreferencesUtil.setString(TestSupport.app(), "key_system_setting", TestSupport.state().obj("settings").toString());
    }

    // ---- helpers

    private static JsonObject order(String orderNo) {
        // Looks the order up in the server's "orders" list by its number; j24 expects nothing to
        // be found once the order is deleted.
        return State.find(TestSupport.state().list("orders"), "orderNo", orderNo);
    }

    /**
     * Blocks until the text is among the activity's visible texts, so callers check server data
     * that has loaded rather than an empty layout.
     */
    private static Activity showing(Intent intent, String text) {
        Activity a = TestSupport.start(intent);
        TestSupport.waitUntil(text, () -> TestSupport.texts(a).contains(text));
        return a;
    }

    private static Intent intent(Class<? extends Activity> cls) {
        return new Intent(TestSupport.app(), cls);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes the latest popup window of the application; asserting it is showing makes a tap that
     * opened nothing fail here, before any child lookup.
     */
    private static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    /**
     * Clicks a row of the picker dialog's list, using the position as the id too; the view
     * argument is null, so the dialog's item listener may only use position and id.
     */
    private static void pickInDialog(int position) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) d.findViewById(R.id.lvList)).performItemClick(null, position, position);
    }

    /**
     * Only the newest toast counts, so a message that an earlier toast covered does not satisfy
     * the wait.
     */
    private static void toast(String text) {
        TestSupport.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent next(Activity a, Class<? extends Activity> cls) {
        // Waits by peeking, which leaves the intent queued; the next line then takes it off, so
        // each call accounts for exactly one started activity.
        TestSupport.waitUntil(cls.getSimpleName(), () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        // Compares full class names so that a start of any other screen fails, even a screen with
        // the same simple name.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The venue list's rows (venue names) in order. */
    private static List<String> venueNames(Activity a) {
        ListView lv = a.findViewById(R.id.fg_second_listview);
        // The adapter count includes the load-more footer, so subtracting the footers leaves only
        // the VenuesBean rows that come before it.
        String[] names = new String[lv.getAdapter().getCount() - lv.getFooterViewsCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((VenuesBean) lv.getAdapter().getItem(i)).getVenueName();
        }
        return Arrays.asList(names);
    }

    private static void waitCount(Activity a, String count) {
        TestSupport.waitUntil("count " + count, () -> count.equals(text(a, R.id.tvNumber)));
    }

    /** ChooseSiteActivity of 福田羽毛球馆 (open 0-24), showing the grid of the date tab (0 today). */
    private static Activity grid(int dateTab) {
        // For a later tab it waits for today's first grid before switching, so that load has
        // landed and the date check in pickDate can tell the new grid from the old one.
        Activity a = TestSupport.start(intent(ChooseSiteActivity.class).putExtra("VenueId", 2));
        if (dateTab > 0) {
            TestSupport.waitUntil("the grid", () -> cell(a, 0, 0) != null);
        }
        pickDate(a, dateTab);
        return a;
    }

    /** Taps the date tab (the week strip) and waits for its grid. */
    private static void pickDate(Activity a, int tab) {
        ((ViewGroup) a.findViewById(R.id.shtdDate).findViewById(R.id.ll_parent)).getChildAt(tab).performClick();
        // The expected date comes from the same WeekDateUnit list the strip is built from; tab 1
        // is tomorrow's entry.
        String date = WeekDateUnit.getWeekDate().get(tab).getDate();
        // Requiring row 0's first slot to carry that date skips a grid that still shows the
        // previous tab's date.
        TestSupport.waitUntil("the grid of " + date, () -> cell(a, 0, 0) != null && date.equals(slot(a, 0).getPlaceDate()));
    }

    /** The first place's slot in the grid row. */
    private static VenuePHitemBean slot(Activity a, int row) {
        // Each adapter item is one hour row holding that hour's slots, one per place, so index 0
        // is the first place column.
        return ((VenuePlaceHourBean) ((ListView) a.findViewById(R.id.right_container_listview)).getAdapter().getItem(row))
                .getPlaceInfo().get(0);
    }

    /** The grid cell of the hour's row and the place's column (null until shown). */
    private static TextView cell(Activity a, int hour, int place) {
        // Idles before reading so that posted layout and adapter work runs; because waitUntil
        // conditions call this method, every poll advances the looper too.
        TestSupport.idleFor(20);
        ListView lv = a.findViewById(R.id.right_container_listview);
        // Only laid-out rows are children, and the tall screen qualifier lays out every hour row.
        // For this venue, open 0 to 24, the child index therefore equals the hour: cell(a, 9, 0)
        // is 9:00 in the first place.
        if (lv == null || lv.getChildCount() <= hour) {
            return null;
        }
        ViewGroup row = lv.getChildAt(hour).findViewById(R.id.llParent);
        // A row with fewer place columns than asked for gives null rather than throwing, as the
        // waits need.
        return row.getChildCount() <= place ? null : row.getChildAt(place).findViewById(R.id.left_container_textview0);
    }

    /** Books tomorrow's slots of 福田羽毛球馆 at the hour in the place columns (aliPay); answers the order number. */
    private static String bookTomorrow(int hour, int... places) {
        // Tomorrow keeps every hour more than two hours ahead, which avoids the rule that today's
        // early slots trip in j22.
        Activity a = grid(1);
        for (int p : places) {
            cell(a, hour, p).performClick();
        }
        a.findViewById(R.id.tvSubmit).performClick();
        // btnSubmit confirms the popup's default payment choice; j22 taps rlWeixin before this
        // step to pay with WeChat instead.
        popup().findViewById(R.id.btnSubmit).performClick();
        return next(a, BookSiteActivity.class).getStringExtra("orderNo");
    }

    // ---- J18/J19 browse

    @Test
    public void j18_browseVenues_filterByProject_sortByPrice_tapOpensDetail() {
        Activity a = TestSupport.start(intent(AppointSiteMActivity.class));
        // The count label reads 4 once the first page holds the four venues of the reset state.
        waitCount(a, "4");
        assertEquals(Arrays.asList("南山游泳馆", "福田羽毛球馆", "罗湖网球中心", "南山体育中心"), venueNames(a));
        assertTrue(TestSupport.texts(a).containsAll(Arrays.asList("约场馆", "地区", "项目", "¥50.0元", "4个场地", "游泳 羽毛球")));

        a.findViewById(R.id.llProgame).performClick();
        // Dialog positions count from 0, so 3 is the fourth entry; the same holds for the sort
        // dialog below.
        pickInDialog(3); // 羽毛球
        // Only the two venues whose projects include 羽毛球 stay after the filter.
        waitCount(a, "2");
        assertEquals("羽毛球", text(a, R.id.tvPrograme));
        a.findViewById(R.id.llOrder).performClick();
        pickInDialog(3); // 价格高到低
        // The sort works within the project filter: the two remaining venues swap order rather
        // than the list growing back to four.
        TestSupport.waitUntil("sorted", () -> venueNames(a).equals(Arrays.asList("福田羽毛球馆", "南山游泳馆")));

        ((ListView) a.findViewById(R.id.fg_second_listview)).performItemClick(null, 0, 0);
        // Position 0 is now the first sorted venue, so the detail screen must get its id, 2.
        assertEquals(2, next(a, SiteDetailsActivity.class).getIntExtra("VenueId", 0));
    }

    @Test
    public void j18_browseVenues_byAreaThroughGetArea_andByFreeTimeWindow() {
        Activity a = TestSupport.start(intent(AppointSiteMActivity.class));
        waitCount(a, "4");
        a.findViewById(R.id.llLocation).performClick();
        // Picking a city does not filter yet; it opens a second dialog of that city's districts,
        // which has to be showing before the next pick.
        pickInDialog(0); // 深圳市 -> its districts
        TestSupport.waitUntil("the districts", () -> ShadowDialog.getLatestDialog().isShowing());
        pickInDialog(0); // 南山区
        waitCount(a, "2");
        assertEquals(Arrays.asList("南山游泳馆", "南山体育中心"), venueNames(a));
        assertEquals("南山区", text(a, R.id.tvTitleLoction));

        // today 6:00~8:00: 南山游泳馆 opens at 6, 南山体育中心 only at 8
        a.findViewById(R.id.tvChooseTime).performClick();
        // The time window dialog has start and end hour wheels; setting the start before the end
        // keeps the window in order while both listeners run.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // 6 to 8 keeps 南山游泳馆, which opens at 6, and drops 南山体育中心, which opens only at 8, so the
        // count falls from 2 to 1.
        turn(d.findViewById(R.id.npSHour), 6);
        turn(d.findViewById(R.id.npEHour), 8);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitCount(a, "1");
        assertEquals(Arrays.asList("南山游泳馆"), venueNames(a));
        // The label joins today's date, two spaces and the hour window.
        assertEquals(WeekDateUnit.getTodate() + "  6:00~8:00", text(a, R.id.tvTime));
        assertEquals("清除时间筛选", text(a, R.id.tvChooseTime));

        // The same view switches between choosing and clearing, so a second tap removes the window
        // and the district alone gives 2 again.
        a.findViewById(R.id.tvChooseTime).performClick(); // clears the window
        waitCount(a, "2");
    }

    @Test
    public void j18_settingsWithOneFilter_listStillShows() {
        // A deep copy is changed so that the server's own settings stay whole; only the stored
        // preference string ends up with a single filter.
        JsonObject settings = TestSupport.state().obj("settings").deepCopy();
        com.google.gson.JsonArray filters = settings.getAsJsonArray("matchFilters");
        // Removing index 1 until one element is left keeps only the first filter, whatever the
        // original length.
        while (filters.size() > 1) {
            filters.remove(1);
        }
        SharedPreferencesUtil.setString(TestSupport.app(), "key_system_setting", settings.toString());
        Activity a = TestSupport.start(intent(AppointSiteMActivity.class));
        waitCount(a, "4");
        // With one filter the location title shows that filter's name, and the list still loads
        // all four venues.
        assertEquals(filters.get(0).getAsJsonObject().get("filterName").getAsString(), text(a, R.id.tvTitleLoction));
    }

    @Test
    public void j18_nextPageFails_theNextScrollAsksItAgain() {
        addVenues();
        Activity a = TestSupport.start(intent(AppointSiteMActivity.class));
        // With twelve venues the count shows the total, while the list holds only the first page,
        // which row 10 being the footer implies.
        waitCount(a, "12");
        ListView lv = a.findViewById(R.id.fg_second_listview);
        // Stopping the server before the scroll makes the request for page 2 fail.
        TestSupport.stopServer();
        TestSupport.scrollToEnd(lv);
        // waitFor returns false after 30 seconds instead of throwing, so assertTrue reports
        // "failure" if the error toast never comes.
        assertTrue("failure", TestSupport.waitFor(() -> "服务器异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        // Row 10 is the footer after the ten venues of page 1; it shows the load-more prompt
        // again, so a failed page does not end the list.
        assertTrue(TestSupport.texts(lv.getAdapter().getView(10, null, lv)).contains("上滑加载更多数据!"));
        TestSupport.server();
        // The restarted server needs the eight extra venues again, because page 2 must bring the
        // list to exactly twelve names.
        addVenues();
        TestSupport.scrollToEnd(lv);
        TestSupport.waitUntil("page 2", () -> venueNames(a).size() == 12);
        assertEquals("场馆12", venueNames(a).get(11));
    }

    /** Adds venues 5..12 (copies of venue 1) to the server's list. */
    private static void addVenues() {
        // Changes are made while holding the state's lock, the lock the server takes before
        // answering (j20 depends on this), so no request reads a half-built list.
        synchronized (TestSupport.state()) {
            com.google.gson.JsonArray venues = TestSupport.state().list("venues");
            for (int i = 5; i <= 12; i++) {
                JsonObject v = venues.get(0).getAsJsonObject().deepCopy();
                // Ids 5 to 12 follow the four venues of the reset state; each copy gets its own
                // name so the last row can be checked.
                v.addProperty("venueId", i);
                v.addProperty("venueName", "场馆" + i);
                venues.add(v);
            }
        }
    }

    /** Turns the hour wheel to value as a user's scroll does (the change listener runs). */
    private static void turn(View picker, int value) {
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    @Test
    public void j19_olderVenueList_stillWorks_tapDials() {
        Activity a = TestSupport.start(intent(AppointSiteActivity.class));
        TestSupport.waitUntil("the venues", () -> TestSupport.texts(a).contains("罗湖网球中心"));
        // Four venues are fewer than one page, so the footer shows the no-more text right away.
        assertTrue(TestSupport.texts(a).contains("没有更多数据!"));
        ((ListView) a.findViewById(R.id.fg_second_listview)).performItemClick(null, 2, 2);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-25000003", dial.getData().toString());
    }

    @Test
    public void j19_olderVenueList_failedNextPage_isAskedAgain() {
        moreVenues();
        Activity a = TestSupport.start(intent(AppointSiteActivity.class));
        ListView lv = a.findViewById(R.id.fg_second_listview);
        // Ten venues of the first page plus the footer make 11 adapter items.
        TestSupport.waitUntil("page 1", () -> lv.getAdapter().getCount() == 10 + 1); // and the footer
        TestSupport.stopServer();
        TestSupport.scrollToEnd(lv);
        assertTrue(TestSupport.waitFor(() -> "服务器异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        assertTrue(TestSupport.texts(lv.getAdapter().getView(10, null, lv)).contains("上滑加载更多数据!"));
        // reset restores the server and its state, which drops the copies, so moreVenues runs
        // again before the retry.
        TestSupport.reset();
        moreVenues();
        TestSupport.scrollToEnd(lv);
        // Page 2 adds the two remaining venues, giving 12 plus the footer.
        TestSupport.waitUntil("page 2", () -> lv.getAdapter().getCount() == 12 + 1);
    }

    /** Copies of venue 1 until there are 12 venues (two pages). */
    private static void moreVenues() {
        synchronized (TestSupport.state()) {
            com.google.gson.JsonArray venues = TestSupport.state().list("venues");
            // Ids start at 101 so they cannot clash with the reset ids; the loop fills up to 12
            // whatever the list already holds.
            for (int id = 101; venues.size() < 12; id++) {
                JsonObject v = venues.get(0).getAsJsonObject().deepCopy();
                v.addProperty("venueId", id);
                venues.add(v);
            }
        }
    }

    // ---- J20/J21 detail and error report

    @Test
    public void j20_venueDetail_tapsBeforeItArrives_doNothing() {
        final Activity a;
        // While this block holds the lock the server cannot answer, so both taps happen before the
        // venue has arrived and must start nothing.
        synchronized (TestSupport.state()) { // the server answers once the lock is let go
            a = TestSupport.start(intent(SiteDetailsActivity.class).putExtra("VenueId", 1));
            a.findViewById(R.id.llBack).performClick();
            a.findViewById(R.id.tvMoreCommect).performClick();
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        TestSupport.waitUntil("the venue", () -> TestSupport.texts(a).contains("南山游泳馆"));
        a.findViewById(R.id.llBack).performClick();
        // After loading, llBack opens the club of venue 1 and passes its id as the string "1".
        assertEquals("1", next(a, ClubDetail3_0Activity.class).getStringExtra("clubId"));
    }

    @Test
    public void j20_venueDetail_showsTheVenue_andItsButtonsLeadOn() {
        Activity a = showing(intent(SiteDetailsActivity.class).putExtra("VenueId", 1), "南山游泳馆");
        assertTrue(TestSupport.texts(a).containsAll(Arrays.asList("营业时间:6:00 ~ 22:00", "50.0元/h", "场馆项目： 游泳 羽毛球",
                "深圳市南山区科技园南路18号", "恒温泳池 更衣室 淋浴")));
        // The more-comments link stays GONE while the venue has no comments; j24 shows it once a
        // comment exists.
        assertEquals(View.GONE, a.findViewById(R.id.tvMoreCommect).getVisibility()); // no comments yet
        GridView services = a.findViewById(R.id.gvServices);
        // The services grid fills later than the texts do, so its count of four is polled before
        // the flags are read.
        TestSupport.waitUntil("the services", () -> services.getCount() == 4);
        assertTrue(((ServicesBean) services.getItemAtPosition(0)).isChoose()); // venueServices "1,3"
        assertFalse(((ServicesBean) services.getItemAtPosition(1)).isChoose());

        a.findViewById(R.id.ivPhone).performClick();
        assertEquals("tel:0755-26000001", shadowOf(a).getNextStartedActivity().getData().toString());
        a.findViewById(R.id.llBack).performClick();
        assertEquals("1", next(a, ClubDetail3_0Activity.class).getStringExtra("clubId"));
        a.findViewById(R.id.tvDing).performClick();
        // tvDing opens the slot grid for the same venue and passes the id as an int.
        assertEquals(1, next(a, ChooseSiteActivity.class).getIntExtra("VenueId", 0));
    }

    @Test
    public void j21_reportAVenueError_emptyTextRefused_thenStored() {
        // Logging in as user 1 matters because the stored report carries the reporter's userId.
        TestSupport.login(1);
        Activity a = showing(intent(SiteDetailsActivity.class).putExtra("VenueId", 3), "罗湖网球中心");
        a.findViewById(R.id.tvBackError).performClick();
        View w = popup();
        // Submitting with no text only toasts; the check below confirms the server received
        // nothing.
        w.findViewById(R.id.tvSubmit).performClick();
        toast("报错信息不能为空");
        assertTrue(TestSupport.state().list("venueErrors").isEmpty());

        w.findViewById(R.id.tvType2).performClick();
        ((EditText) w.findViewById(R.id.etContext)).setText("电话打不通");
        w.findViewById(R.id.tvSubmit).performClick();
        TestSupport.waitUntil("the report", () -> TestSupport.state().list("venueErrors").size() == 1);
        JsonObject e = TestSupport.state().list("venueErrors").get(0).getAsJsonObject();
        assertEquals("3", e.get("venueId").getAsString());
        // The stored type is the label text of the chosen type view, not an index.
        assertEquals(((TextView) w.findViewById(R.id.tvType2)).getText().toString(), e.get("type").getAsString());
        assertEquals("电话打不通", e.get("message").getAsString());
        assertEquals("1", e.get("userId").getAsString());
    }

    // ---- J22 booking and its rules

    @Test
    public void j22_bookTwoSlots_createsAnUnpaidOrder_andTheSlotsAreTaken() {
        TestSupport.login(1);
        Activity a = grid(1);
        // A free slot on sale shows its price followed by a space; a taken slot shows only the
        // space.
        assertEquals("50.0 ", cell(a, 9, 0).getText().toString());
        a.findViewById(R.id.tvSubmit).performClick();
        toast("请先选择场地");
        cell(a, 9, 0).performClick();
        cell(a, 9, 2).performClick();
        // The total adds the two picks: 50.0 in the first place plus 80.0 in the third (the price
        // j25 also shows for that column) makes 130.0.
        assertEquals("总价：130.0   去支付", text(a, R.id.tvSubmit));
        a.findViewById(R.id.tvSubmit).performClick();
        // popup() is called again for each tap; rlWeixin selects WeChat, which the order stores as
        // weixinPay.
        popup().findViewById(R.id.rlWeixin).performClick();
        popup().findViewById(R.id.btnSubmit).performClick();
        String orderNo = next(a, BookSiteActivity.class).getStringExtra("orderNo");

        JsonObject o = order(orderNo);
        // The new order starts unpaid, with state 0, and its amount is kept as text with two
        // decimals.
        assertEquals(0, o.get("state").getAsInt());
        assertEquals("130.00", o.get("amount").getAsString());
        assertEquals("weixinPay", o.get("paymentType").getAsString());
        assertEquals("福田羽毛球馆", o.get("subject").getAsString());
        // venuePlaceDate is tomorrow's date with a zero time of day.
        assertEquals(WeekDateUnit.getWeekDate().get(1).getDate() + " 00:00:00", o.get("venuePlaceDate").getAsString());

        // A second grid reloads from the server, where the unpaid order already holds the 9:00
        // slot of the first place.
        Activity again = grid(1);
        assertEquals(" ", cell(again, 9, 0).getText().toString()); // taken
        assertEquals("50.0 ", cell(again, 9, 1).getText().toString());
        cell(again, 9, 0).performClick();
        toast("只能选择已上架的场地");
    }

    @Test
    public void j22_rules_twoHoursAhead_oneDate_atMostFour() {
        Activity today = grid(0);
        cell(today, 0, 0).performClick(); // 0:00 today is always less than 2 hours ahead
        toast("该场地需提前2小时预定");
        // The refused pick adds nothing, so the total stays 0.
        assertEquals("总价：0   去支付", text(today, R.id.tvSubmit));

        Activity a = grid(1);
        cell(a, 10, 0).performClick();
        cell(a, 10, 1).performClick();
        cell(a, 11, 0).performClick();
        cell(a, 11, 1).performClick();
        cell(a, 12, 0).performClick();
        // Four picks at 50.0 each give 200.0; the fifth is refused and does not change the total.
        toast("最多能选择4个场地");
        assertEquals("总价：200.0   去支付", text(a, R.id.tvSubmit));

        // Tab 2 is the day after tomorrow; the four picks of tomorrow are still held when the new
        // grid shows.
        pickDate(a, 2);
        cell(a, 10, 2).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // Confirming drops tomorrow's four picks and keeps the new one, 10:00 in the third place
        // at 80.0.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // clears the other date's picks
        TestSupport.waitUntil("one pick left", () -> "总价：80.0   去支付".equals(text(a, R.id.tvSubmit)));
    }

    @Test
    public void j22_rules_aSlotAnotherOrderTook_andAnExpiredToken_areRefused() {
        TestSupport.login(1);
        Activity a = grid(1);
        cell(a, 15, 0).performClick();
        // another user books the same slot first
        String taken = String.valueOf(slot(a, 15).getVenuePlaceHourId());
        // The other order holds the slot's id with state 1 for user 2; the grid on screen still
        // shows the slot free, so the refusal can only come from the server at submit.
        JsonObject other = new JsonObject();
        other.addProperty("orderNo", "70209901010001");
        other.addProperty("type", "70");
        other.addProperty("state", 1);
        other.addProperty("userId", "2");
        other.addProperty("venuePlaceHourIds", taken);
        TestSupport.state().list("orders").add(other);
        a.findViewById(R.id.tvSubmit).performClick();
        popup().findViewById(R.id.btnSubmit).performClick();
        // The refusal names the place and hour, and no pay screen is started.
        toast("1号场 15:00 已被预订，请重新选择");
        assertNull(shadowOf(a).getNextStartedActivity());

        // Clearing the server's tokens makes the next request fail its login check; the app then
        // toasts and opens the login screen.
        TestSupport.state().tokens.clear(); // the login expired
        a.findViewById(R.id.tvSubmit).performClick();
        popup().findViewById(R.id.btnSubmit).performClick();
        toast("登录已失效，请重新登录");
        next(a, LoginActivity.class);
    }

    // ---- J23 pay

    @Test
    public void j23_payAVenueOrder_answeredNotPaid_orderStaysUnpaid() {
        TestSupport.login(1);
        // Two slots at 20:00 in the first two places, 50 each, give the 100.00 that the pay screen
        // shows.
        String orderNo = bookTomorrow(20, 0, 1);
        Activity pay = showing(intent(BookSiteActivity.class).putExtra("orderNo", orderNo), "待支付");
        assertTrue(TestSupport.texts(pay).containsAll(Arrays.asList("确认订单", orderNo, "福田羽毛球馆", "100.00元", "支付宝",
                "羽毛球", "1号场 20:00~21:00", "2号场 20:00~21:00")));
        // The countdown must read between 14 and 15 minutes, which allows for the seconds that the
        // booking took.
        assertTrue(text(pay, R.id.tvB2).matches("\\(1[45]分\\d\\d秒后支付超时\\)"));
        // llState starts the Alipay payment; the SDK answers without a payment, so the app toasts
        // a cancel and the server keeps state 0.
        pay.findViewById(R.id.llState).performClick();
        toast("支付已取消");
        // PayTask keeps the order strings it was given; the last one must name this order.
        assertTrue(PayTask.getOrders().get(PayTask.getOrders().size() - 1).contains(orderNo));
        assertEquals(0, order(orderNo).get("state").getAsInt());

        // a WeChat order goes to the WeChat stand-in, which does not pay either
        order(orderNo).addProperty("paymentType", "weixinPay");
        // Reopening the screen loads the order's new payment type, so it shows 微信 and pays through
        // the WeChat API.
        Activity wx = showing(intent(BookSiteActivity.class).putExtra("orderNo", orderNo), "微信");
        wx.findViewById(R.id.llState).performClick();
        List<BaseReq> sent = WXAPIFactory.getSentRequests();
        // The request sent to WeChat must carry the prepayId the server stored on the order.
        assertEquals(order(orderNo).get("prepayId").getAsString(), ((PayReq) sent.get(sent.size() - 1)).prepayId);
        assertEquals(0, order(orderNo).get("state").getAsInt());
    }

    @Test
    public void j23_anOrderUnpaidForFifteenMinutes_timesOut() {
        TestSupport.login(1);
        // The copy of PAID gets a new number, state 0 and a creation time 16 minutes ago in the
        // server's text format, which is past the fifteen-minute limit.
        JsonObject late = order(PAID).deepCopy();
        late.addProperty("orderNo", "70209901010002");
        late.addProperty("state", 0);
        late.addProperty("createtime", java.time.LocalDateTime.now().minusMinutes(16)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        TestSupport.state().list("orders").add(late);
        showing(intent(BookSiteActivity.class).putExtra("orderNo", "70209901010002"), "支付已超时");
        // Opening the pay screen for a timed-out order makes the server store state 8.
        assertEquals(8, order("70209901010002").get("state").getAsInt());
    }

    @Test
    public void j23_orderOfFiveSlots_showsItsFirstFour() {
        TestSupport.login(1);
        com.google.gson.JsonArray maps = order(PAID).getAsJsonArray("orderPlaceMaps");
        // Four copies of the first place map, for hours 15 to 18, give the order five slots.
        for (int hour = 15; hour <= 18; hour++) {
            JsonObject m = maps.get(0).getAsJsonObject().deepCopy();
            m.addProperty("placeHour", String.valueOf(hour));
            maps.add(m);
        }
        Activity a = showing(intent(BookSiteActivity.class).putExtra("orderNo", PAID), "订单已完成");
        // The original 19:00 slot and the 17:00 copy appear; the fifth slot, 18:00, does not, so
        // only the first four in list order are shown.
        assertTrue(TestSupport.texts(a).containsAll(Arrays.asList("羽毛球1号场 19:00~20:00", "羽毛球1号场 17:00~18:00")));
        assertFalse(TestSupport.texts(a).contains("羽毛球1号场 18:00~19:00"));
    }

    @Test
    public void j23_payScreen_needsLogin() {
        // The activity is built directly without logging in, so its create step finds no login,
        // finishes and starts the login screen.
        Activity a = Robolectric.buildActivity(BookSiteActivity.class, intent(BookSiteActivity.class).putExtra("orderNo", PAID))
                .create().get();
        assertTrue(a.isFinishing());
        next(a, LoginActivity.class);
    }

    // ---- J24/J25 my venue orders

    @Test
    public void j24_myVenueOrders_byTab_rowButtons_swipeDelete_tapToDetail() {
        TestSupport.login(1);
        String unpaid = bookTomorrow(8, 0);
        SiteManagerActivity a = (SiteManagerActivity) TestSupport.start(intent(SiteManagerActivity.class));
        TestSupport.waitUntil("the rows", () -> TestSupport.texts(a).contains("订单号:" + CLOSED));
        ListView list = a.findViewById(R.id.fg_second_listview);
        // Four rows: the new unpaid booking plus the three orders of the reset state.
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(TestSupport.texts(a).containsAll(Arrays.asList("订单号:" + unpaid, "支付", "评价", "¥ 100.00")));

        // On an unpaid row tvReply is the pay button and opens the pay screen for that order.
        row(a, "订单号:" + unpaid).findViewById(R.id.tvReply).performClick();
        assertEquals(unpaid, next(a, BookSiteActivity.class).getStringExtra("orderNo"));
        View r = row(a, "订单号:" + PAID);
        // The position given is the row's index among the list's children; this matches the
        // adapter position only because the list is not scrolled.
        list.performItemClick(r, list.indexOfChild(r), 0);
        assertEquals(PAID, next(a, VenueOrderDetailsActivity.class).getStringExtra("orderNo"));

        // item_right is the swipe row's delete action; the order also disappears from the server's
        // state.
        row(a, "订单号:" + CLOSED).findViewById(R.id.item_right).performClick(); // swipe -> delete
        TestSupport.waitUntil("the row gone", () -> !TestSupport.texts(a).contains("订单号:" + CLOSED)
                && TestSupport.texts(a).contains("订单号:" + PAID));
        assertNull(order(CLOSED));

        a.chooseTableItem(2); // 已付款 (state 1)
        // The paid tab is the second fragment; it must list exactly one order, PAID.
        TestSupport.waitUntil("the paid tab", () -> ((ListView) a.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.fg_second_listview)).getAdapter().getCount() == 1);
        // The ended tab, the third fragment, holds started or done orders, so DONE has to appear
        // there.
        a.chooseTableItem(3); // 已结束 (started or done): the done order
        TestSupport.waitUntil("the ended tab", () -> TestSupport.texts(a.getSupportFragmentManager().getFragments().get(2).getView())
                .contains("订单号:" + DONE));
    }

    @Test
    public void j24_aRefundedOrder_inARowThatShowedThePayButton_hasNone() {
        TestSupport.login(1);
        String unpaid = bookTomorrow(8, 0);
        // State 5 is a refund, set on PAID before the list loads.
        order(PAID).addProperty("state", 5);
        Activity a = TestSupport.start(intent(SiteManagerActivity.class));
        TestSupport.waitUntil("the rows", () -> TestSupport.texts(a).contains("订单号:" + PAID));
        ListView list = a.findViewById(R.id.fg_second_listview);
        // The unpaid row's view, whose pay button was visible, is passed back as the recycled view
        // for PAID's position, so the adapter must hide tvReply again rather than keep the old
        // visibility.
        View r = list.getAdapter().getView(list.getPositionForView(row(a, "订单号:" + PAID)), row(a, "订单号:" + unpaid), list);
        assertEquals(View.GONE, r.findViewById(R.id.tvReply).getVisibility());
    }

    @Test
    public void j24_rateFromTheList_theCommentShowsAtTheVenue() {
        TestSupport.login(1);
        Activity a = TestSupport.start(intent(SiteManagerActivity.class));
        TestSupport.waitUntil("the rows", () -> TestSupport.texts(a).contains("订单号:" + DONE));
        // On a done row tvReply opens the rating popup.
        row(a, "订单号:" + DONE).findViewById(R.id.tvReply).performClick();
        View w = popup();
        ((EditText) w.findViewById(R.id.etContext)).setText("场地很好");
        w.findViewById(R.id.btnSubmit).performClick();
        toast("评价成功");
        // Rating moves the order to state 7.
        assertEquals(7, order(DONE).get("state").getAsInt());

        // Venue 2 is the venue of DONE; its detail page now counts one comment in the more link.
        Activity detail = showing(intent(SiteDetailsActivity.class).putExtra("VenueId", 2), "查看全部1评论");
        assertTrue(TestSupport.texts(detail).contains("场地很好"));
        detail.findViewById(R.id.tvMoreCommect).performClick();
        Intent all = next(detail, AllCommentActivity.class);
        Activity comments = showing(all, "场地很好");
        // The comment list screen gets the venue id as the string "2".
        assertEquals("2", all.getStringExtra("VenueId"));
        assertTrue(TestSupport.texts(comments).contains("跑跑"));
    }

    @Test
    public void j24_anExpiredTokenClosesTheList() {
        TestSupport.login(1);
        // Clearing the tokens before the screen starts makes its first list request fail, which
        // closes the screen.
        TestSupport.state().tokens.clear();
        Activity a = TestSupport.start(intent(SiteManagerActivity.class));
        TestSupport.waitUntil("closed", a::isFinishing);
        toast("登录已失效，请重新登录");
    }

    @Test
    public void j25_venueOrderDetail_payOrCancel_freesTheSlots() {
        TestSupport.login(1);
        // A single slot, 18:00 in the third place, gives the 80.00 amount checked below.
        String orderNo = bookTomorrow(18, 2);
        Activity a = showing(intent(VenueOrderDetailsActivity.class).putExtra("orderNo", orderNo), "去支付");
        assertTrue(TestSupport.texts(a).containsAll(Arrays.asList(orderNo, "福田羽毛球馆", "¥ 80.00", "刘店长", "3号场 18:00~19:00", "支付宝")));
        // On an unpaid order tvSubmitAndShow pays, opening the pay screen for this order.
        a.findViewById(R.id.tvSubmitAndShow).performClick();
        assertEquals(orderNo, next(a, BookSiteActivity.class).getStringExtra("orderNo"));
        a.findViewById(R.id.ivPhone).performClick();
        assertEquals("tel:0755-83000002", shadowOf(a).getNextStartedActivity().getData().toString());

        // Cancelling moves the order to state 10, and the server frees its slot, so a fresh grid
        // shows the price again.
        a.findViewById(R.id.tvCancel).performClick();
        TestSupport.waitUntil("closed", () -> TestSupport.texts(a).contains("取消支付已关闭"));
        assertEquals(10, order(orderNo).get("state").getAsInt());
        assertEquals("80.0 ", cell(grid(1), 18, 2).getText().toString()); // free again
    }

    @Test
    public void j25_venueOrderDetail_confirmCompletion_thenRate() {
        TestSupport.login(1);
        // A paid order offers 确认完成 on the same button that later rates.
        Activity a = showing(intent(VenueOrderDetailsActivity.class).putExtra("orderNo", PAID), "确认完成");
        a.findViewById(R.id.tvSubmitAndShow).performClick();
        View w = popup();
        assertEquals("请确认预约场地已经进行，确认后课时费将打入对方账户", ((TextView) w.findViewById(R.id.tvText)).getText().toString());
        w.findViewById(R.id.btnConfirm).performClick();
        TestSupport.waitUntil("评价", () -> TestSupport.texts(a).contains("评价"));
        // Confirming moves the order to state 3 and turns the button into 评价.
        assertEquals(3, order(PAID).get("state").getAsInt());

        a.findViewById(R.id.tvSubmitAndShow).performClick();
        // The rating is submitted with the popup's default score and no text; the stored comment
        // has type "70", objectId "1" and score 5.
        popup().findViewById(R.id.btnSubmit).performClick();
        toast("评价成功");
        TestSupport.waitUntil("已评价关闭", () -> TestSupport.texts(a).contains("已评价关闭"));
        com.google.gson.JsonArray all = TestSupport.state().list("comments");
        JsonObject c = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("70", c.get("type").getAsString());
        assertEquals("1", c.get("objectId").getAsString());
        assertEquals(5, c.get("score").getAsInt());
    }

    /** The list row that shows text. */
    private static View row(Activity a, String text) {
        // Finds a shown TextView with exactly this text, asserts it exists, then climbs to the
        // view that is a direct child of a ListView, which is the whole row.
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View root, String text) {
        // isShown skips text in hidden views, so a row in a tab that is not on screen does not
        // match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}

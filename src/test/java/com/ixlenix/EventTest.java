/*
 * Drives the club-activity screens in Robolectric and checks them against the server data kept in
 * TestSupport.state(). Each test starts a screen with an Intent extra and waits until an expected
 * text appears, which shows the server reply has arrived. It then clicks views found by id or by
 * exact visible text. Finally it checks the next started Intent, the latest popup or toast, and
 * the orders and club activities the server holds. setUp restores the data and logs in user 1
 * before every test, so every test starts from the same orders named by the order-number
 * constants.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlenix.avtivity.BookEventActivity;
import com.ixlenix.avtivity.ClubEventDetailActivity;
import com.ixlenix.avtivity.EventManagerActivity;
import com.ixlenix.avtivity.EventOrderDetailsActivity;
import com.ixlenix.avtivity.HotEventActivity;
import com.ixlenix.avtivity.OrderDetailActivity;
import com.ixlenix.avtivity.WebSiteActivity;
import com.ixlenix.stubserver.State;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J44-J47 club activities and their orders; J48-J52 the after-sales windows and actions. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    /**
     * Order numbers of the orders present after TestSupport.reset(). Four of them belong to user
     * 1, as j45 counts. The rules test expects OTHERS to be refused with 订单不存在.
     */
    private static final String UNPAID = "80201905010001", PAID = "80201905010002", DONE = "80201905010003",
            RATED = "80201905010004", OTHERS = "80201905010005";

    /**
     * Runs before every test. The reset undoes what earlier tests changed, such as paid, rated or
     * deleted orders and nownum counts. Logging in user 1 then decides whose orders the lists
     * show.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.login(1);
    }

    // ---- helpers

    private static JsonObject order(String orderNo) {
        // Holds the state object's lock while searching, the same lock HomeTest takes when it adds
        // rows. State.find yields null once the order is gone, which j52 asserts after a delete.
        synchronized (TestSupport.state()) {
            return State.find(TestSupport.state().list("orders"), "orderNo", orderNo);
        }
    }

    /**
     * Throws a NullPointerException when the order no longer exists, because order returns null
     * then.
     */
    private static int state(String orderNo) {
        return order(orderNo).get("state").getAsInt();
    }

    /**
     * Tests read the activity's nownum to see a place being taken (j44) or given back (j51).
     */
    private static JsonObject activity(String id) {
        return State.find(TestSupport.state().list("clubActivities"), "clubActivityId", id);
    }

    /**
     * Starts cls with one string extra and blocks until text is among the screen's texts. Tests
     * use this to know the detail has loaded before they click anything.
     */
    private static Activity showing(Class<? extends Activity> cls, String extra, String value, String text) {
        Activity a = TestSupport.start(new Intent(TestSupport.app(), cls).putExtra(extra, value));
        TestSupport.waitUntil(text, () -> TestSupport.texts(a).contains(text));
        return a;
    }

    /**
     * Depth-first search that returns the first TextView, by child index, whose text equals text
     * exactly. A view that is not VISIBLE cuts off its whole subtree, so a hidden button with the
     * same label is never returned.
     */
    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * The assertion message is the label, so a failure names the text that was not found on
     * screen.
     */
    private static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
    }

    /** The list's position of the row (the adapter's view) that shows text, or -1. */
    private static int at(ListView list, String text) {
        // Builds each row afresh from the adapter (convertView null) instead of reading the list's
        // laid-out children. This way rows that were never drawn are still found. With four orders
        // it tries positions 0 to 3 and returns the first match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns a new adapter view for the matching position, asserting that one exists. Tests click
     * children of this built view, not the view the list shows.
     */
    private static View row(ListView list, String text) {
        int i = at(list, text);
        assertTrue(text, i >= 0);
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Rows are labelled "订单号:" followed by the order number. Waiting for a given order's row shows
     * that the list's first load has finished.
     */
    private static ListView orders(Activity a, String orderNo) {
        ListView list = a.findViewById(R.id.fg_second_listview);
        TestSupport.waitUntil("the rows", () -> at(list, "订单号:" + orderNo) >= 0);
        return list;
    }

    /**
     * Reads whichever popup window was shown last and asserts it is still showing. Each call
     * re-reads it, so after a click that opens another window the next call returns that one.
     */
    private static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    /**
     * Only the latest toast is compared, so this waits until the wanted message is the most recent
     * one.
     */
    private static void toast(String text) {
        TestSupport.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- jobs

    @Test
    public void j44_signUpForAPaidActivity_thenItsPayScreenAnswersNotPaid() {
        // The paid activity 1 shows 5 next to its 20-person limit. One sign-up raises nownum to 6,
        // as asserted below.
        Activity a = showing(ClubEventDetailActivity.class, "clubActivityId", "1", "周末羽毛球友谊赛");
        assertTrue(TestSupport.texts(a).containsAll(Arrays.asList("5", "/限20人", "南山区科技园体育馆")));
        // Sign-up opens a popup for the payment method. WeChat is chosen and then submitted in the
        // same window.
        a.findViewById(R.id.btSignup).performClick();
        popup().findViewById(R.id.rlWeixin).performClick();
        popup().findViewById(R.id.btnSubmit).performClick();
        // The order is made by a server call, so the test polls with peek, which leaves the Intent
        // in place. getNextStartedActivity then takes it.
        TestSupport.waitUntil("the pay screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BookEventActivity.class.getName(), next.getComponent().getClassName());
        // The new order is found by the number passed to the pay screen. State 0 with paymentType
        // weixinPay shows it was created unpaid with the chosen method.
        JsonObject o = order(next.getStringExtra("orderNo"));
        assertEquals(0, o.get("state").getAsInt());
        assertEquals("weixinPay", o.get("paymentType").getAsString());
        assertEquals(6, activity("1").get("nownum").getAsInt());
        // its pay screen hands WeChat the billing fields the sign-up answered for the order
        showing(BookEventActivity.class, "orderNo", next.getStringExtra("orderNo"), "微信").findViewById(R.id.llState).performClick();
        // Only the last request sent through WXAPIFactory is read. Its prepayId and partnerId must
        // equal the ones stored on the order.
        List<BaseReq> sent = WXAPIFactory.getSentRequests();
        PayReq req = (PayReq) sent.get(sent.size() - 1);
        assertEquals(o.get("prepayId").getAsString(), req.prepayId);
        assertEquals(o.get("partnerId").getAsString(), req.partnerId);

        // the pay screen: alipay order from the data answers not paid; the order stays unpaid
        Activity pay = showing(BookEventActivity.class, "orderNo", UNPAID, "待支付");
        assertTrue(TestSupport.texts(pay).contains("支付宝"));
        pay.findViewById(R.id.llState).performClick();
        toast("支付已取消");
        assertTrue(PayTask.getOrders().get(PayTask.getOrders().size() - 1).contains(UNPAID));
        assertEquals(0, state(UNPAID));
    }

    @Test
    public void j44_rules_freeActivityIsPaidAtOnce_deadlineAndFullAreRefused() {
        // Activity 2 is free: sign-up starts the next screen without a payment popup. Its order
        // has state 1 and nownum goes from 12 to 13.
        Activity free = showing(ClubEventDetailActivity.class, "clubActivityId", "2", "晨跑打卡活动");
        free.findViewById(R.id.btSignup).performClick();
        TestSupport.waitUntil("the order", () -> shadowOf(free).peekNextStartedActivity() != null);
        assertEquals(1, state(shadowOf(free).getNextStartedActivity().getStringExtra("orderNo")));
        assertEquals(13, activity("2").get("nownum").getAsInt());

        // performClick runs the click listener even though isClickable is false. This lets the
        // test go past the disabled button and see the server's own deadline refusal.
        Activity closed = showing(ClubEventDetailActivity.class, "clubActivityId", "4", "报名已结束");
        assertFalse(closed.findViewById(R.id.btSignup).isClickable());
        closed.findViewById(R.id.btSignup).performClick(); // the server refuses it too
        popup().findViewById(R.id.btnSubmit).performClick();
        toast("活动报名已截止");
        showing(ClubEventDetailActivity.class, "clubActivityId", "5", "活动已结束");

        // Activity 3 is full. The refusal leaves nownum at 8 and starts no screen.
        Activity full = showing(ClubEventDetailActivity.class, "clubActivityId", "3", "篮球3V3挑战赛");
        full.findViewById(R.id.btSignup).performClick();
        popup().findViewById(R.id.btnSubmit).performClick();
        toast("活动报名人数已满");
        assertEquals(8, activity("3").get("nownum").getAsInt());
        assertNull(shadowOf(full).getNextStartedActivity());
    }

    @Test
    public void j45_myActivityOrders_byTab_rowsOpenDetailAndPay() {
        // Starts the order manager on its first tab, whose list shows all of user 1's activity
        // orders.
        EventManagerActivity a = (EventManagerActivity) TestSupport.start(new Intent(TestSupport.app(), EventManagerActivity.class));
        ListView list = orders(a, RATED);
        assertEquals(4, list.getAdapter().getCount()); // user 1's activity orders only
        // A row tap passes the row view and its position. The started detail screen must carry the
        // tapped order's number.
        list.performItemClick(row(list, "订单号:" + PAID), at(list, "订单号:" + PAID), 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EventOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PAID, next.getStringExtra("orderNo"));
        // The UNPAID row's tvReply button starts a screen for that order without opening the
        // detail first.
        row(list, "订单号:" + UNPAID).findViewById(R.id.tvReply).performClick();
        assertEquals(UNPAID, shadowOf(a).getNextStartedActivity().getStringExtra("orderNo"));

        a.chooseTableItem(4); // 关闭
        // Two fragments means the first tab's page plus the one added for the chosen tab. Index 1
        // is read below as the closed tab's page.
        TestSupport.waitUntil("the closed tab", () -> a.getSupportFragmentManager().getFragments().size() == 2);
        ListView closed = a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.fg_second_listview);
        // The closed tab lists only RATED, as its single row at position 0.
        TestSupport.waitUntil("its rows", () -> closed.getAdapter().getCount() == 1 && at(closed, "订单号:" + RATED) == 0);
    }

    @Test
    public void j45_aRefundedOrder_inARowThatShowedThePayButton_hasNone() {
        // The state is changed before the screen starts, so the list loads PAID with state 5.
        order(PAID).addProperty("state", 5);
        EventManagerActivity a = (EventManagerActivity) TestSupport.start(new Intent(TestSupport.app(), EventManagerActivity.class));
        ListView list = orders(a, PAID);
        // Passes the UNPAID row, whose tvReply is shown, as convertView for the PAID position. The
        // adapter must hide the button on a reused view, not only on a fresh one.
        View r = list.getAdapter().getView(at(list, "订单号:" + PAID), row(list, "订单号:" + UNPAID), list);
        assertEquals(View.GONE, r.findViewById(R.id.tvReply).getVisibility());
    }

    @Test
    public void j45_myActivityOrders_recreated_showsOneListOfItsTab() {
        ActivityController<EventManagerActivity> c = Robolectric.buildActivity(EventManagerActivity.class,
                new Intent(TestSupport.app(), EventManagerActivity.class)).setup();
        c.get().chooseTableItem(4); // 关闭
        // The condition is never true, so this only lets queued work run for 100 ms.
        TestSupport.waitFor(() -> false, 100);
        c.recreate();
        EventManagerActivity a = c.get();
        TestSupport.waitFor(() -> false, 100);
        // After recreate the two restored pages are kept as they were, not added a second time.
        assertEquals(2, a.getSupportFragmentManager().getFragments().size());
        // Going back to tab 0 must leave exactly one fragment not hidden, and that page's list
        // must load all four orders.
        a.chooseTableItem(0);
        TestSupport.waitFor(() -> false, 100);
        List<android.support.v4.app.Fragment> shown = new ArrayList<>();
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown.add(f);
            }
        }
        assertEquals(1, shown.size());
        ListView list = shown.get(0).getView().findViewById(R.id.fg_second_listview);
        TestSupport.waitUntil("all the orders", () -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void j46_activityOrderDetail_showsTheOrderAndDials() {
        // The detail of the unpaid order lists its number, activity, amount, contact and payment
        // method, and offers 去支付.
        Activity a = showing(EventOrderDetailsActivity.class, "orderNo", UNPAID, "去支付");
        assertTrue(TestSupport.texts(a).containsAll(Arrays.asList(UNPAID, "周末羽毛球友谊赛", "¥ 50", "王教练", "支付宝")));
        click(a, "去支付");
        assertEquals(BookEventActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The phone icon starts a dial Intent whose data is a tel: URI of the contact's number.
        a.findViewById(R.id.ivPhone).performClick();
        assertEquals("tel:13900000001", shadowOf(a).getNextStartedActivity().getData().toString());
    }

    @Test
    public void j44_signUpBeforeTheDetailLoads_doesNothing() {
        // With the server stopped the detail never loads. The test checks that sign-up does
        // nothing until it has.
        TestSupport.stopServer(); // no answer yet
        Activity a = TestSupport.start(new Intent(TestSupport.app(), ClubEventDetailActivity.class).putExtra("clubActivityId", "1"));
        a.findViewById(R.id.btSignup).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void j47_hotActivities_recreated_keepOneList() {
        org.robolectric.android.controller.ActivityController<HotEventActivity> c =
                org.robolectric.Robolectric.buildActivity(HotEventActivity.class).setup();
        c.recreate();
        TestSupport.waitFor(() -> false, 100);
        // After recreate the restored fragment is reused: one fragment, and mFragment is set
        // again.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
        assertNotNull(c.get().mFragment);
    }

    @Test
    public void j47_hotActivities_pagedList_rowRunsItsCommand() {
        HotEventActivity a = (HotEventActivity) TestSupport.start(new Intent(TestSupport.app(), HotEventActivity.class));
        ListView list = a.findViewById(R.id.fg_second_listview);
        // Page 1 holds 10 rows plus the footer row, which reads 上滑加载更多数据!.
        TestSupport.waitUntil("page 1", () -> list.getAdapter().getCount() == 10 + 1); // and the footer
        assertTrue(TestSupport.texts(a).contains("上滑加载更多数据!"));
        // the list stops scrolling with the footer in view: the next page comes
        ((AbsListView.OnScrollListener) a.mFragment).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page 2 adds the one remaining row: 11 rows plus footer. The footer then reads 没有更多数据!.
        TestSupport.waitUntil("page 2", () -> list.getAdapter().getCount() == 11 + 1);
        assertTrue(TestSupport.texts(a).contains("没有更多数据!"));
        // Taps position 0, where 运动干货第1期 is expected. That row's command opens the web screen at
        // the URL ending in its id.
        list.performItemClick(row(list, "运动干货第1期"), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebSiteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.sportsite.example:8080/ApiServer/trainApi/onlineLearnDetail/1", next.getStringExtra("key_web_url"));
    }

    @Test
    public void j48_rateAFinishedOrder_fromTheList() {
        Activity a = TestSupport.start(new Intent(TestSupport.app(), EventManagerActivity.class));
        // The tvReply button of the finished order's row opens the rating window.
        row(orders(a, DONE), "订单号:" + DONE).findViewById(R.id.tvReply).performClick();
        View w = popup();
        ((EditText) w.findViewById(R.id.etContext)).setText("教练很专业");
        GridView grid = w.findViewById(R.id.gvScore);
        // The expected score is read from the grid's adapter at position 1 before that item is
        // tapped, so the test doesn't depend on the score values.
        int score = (Integer) grid.getAdapter().getItem(1);
        grid.performItemClick(null, 1, 1);
        w.findViewById(R.id.btnSubmit).performClick();
        toast("评价成功");
        // Rating moves the order to state 7 and appends a comment. Its fields are read from the
        // last entry of the comments list.
        assertEquals(7, state(DONE));
        JsonArray comments = TestSupport.state().list("comments");
        JsonObject c = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("80", c.get("type").getAsString());
        assertEquals("5", c.get("objectId").getAsString());
        assertEquals("教练很专业", c.get("content").getAsString());
        assertEquals(score, c.get("score").getAsInt());
        assertEquals("跑跑", c.get("realname").getAsString());
    }

    @Test
    public void j49_requestARefund_ofATrainingOrder() {
        // Adds a training order (type 10) in state 1 with three lessons, none started. This is the
        // case the detail screen offers a refund for.
        TestSupport.state().list("orders").add(JsonParser.parseString("{\"orderNo\":\"10201905010009\",\"type\":\"10\",\"state\":1,"
                + "\"userId\":\"1\",\"amount\":\"300\",\"createtime\":\"2019-05-01 10:00:00\",\"subject\":\"私教课\","
                + "\"totalNum\":3,\"startcoursenums\":0,\"orderStartCourseHistory\":[]}"));
        Activity a = TestSupport.start(new Intent(TestSupport.app(), OrderDetailActivity.class)
                .putExtra("orderNo", "10201905010009").putExtra("type", "10"));
        TestSupport.waitUntil("the refund button", () -> TestSupport.texts(a).contains("申请退款"));
        // btnStart carries the 申请退款 action here. The popup takes the reason, and after submit the
        // order must be in state 4 with that reason saved.
        a.findViewById(R.id.btnStart).performClick();
        View w = popup();
        ((EditText) w.findViewById(R.id.etContext)).setText("时间冲突");
        w.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil("退款中", () -> TestSupport.texts(a).contains("退款中"));
        assertEquals("时间冲突", order("10201905010009").get("reason").getAsString());
        assertEquals(4, state("10201905010009"));
    }

    @Test
    public void j50_confirmCompletion_thenTheOrderCanBeRated() {
        // The paid order's detail offers 确认完成. Confirming through the popup titled 确认订单 moves it
        // to state 3, and the screen then offers 评价.
        Activity a = showing(EventOrderDetailsActivity.class, "orderNo", PAID, "确认完成");
        click(a, "确认完成");
        View w = popup();
        assertEquals("确认订单", ((TextView) w.findViewById(R.id.tvTitle)).getText().toString());
        w.findViewById(R.id.btnConfirm).performClick();
        TestSupport.waitUntil("评价", () -> TestSupport.texts(a).contains("评价"));
        assertEquals(3, state(PAID));
    }

    @Test
    public void j51_cancelAnUnpaidOrder_givesThePlaceBack() {
        Activity a = showing(EventOrderDetailsActivity.class, "orderNo", UNPAID, "去支付");
        // Cancelling the unpaid order closes it with state 10 and gives its place back: nownum of
        // activity 1 goes from 5 to 4.
        a.findViewById(R.id.tvCancel).performClick();
        TestSupport.waitUntil("closed", () -> TestSupport.texts(a).contains("取消支付已关闭"));
        assertEquals(10, state(UNPAID));
        assertEquals(4, activity("1").get("nownum").getAsInt());
    }

    @Test
    public void j52_swipeDeleteRemovesTheOrderFromTheLists() {
        Activity a = TestSupport.start(new Intent(TestSupport.app(), EventManagerActivity.class));
        ListView list = orders(a, RATED);
        // item_right is the delete action of the row.
        row(list, "订单号:" + RATED).findViewById(R.id.item_right).performClick();
        // Waiting until DONE is still listed while RATED is gone shows the list reloaded rather
        // than emptied. The order is also removed from the server data.
        TestSupport.waitUntil("the row gone", () -> at(list, "订单号:" + RATED) < 0 && at(list, "订单号:" + DONE) >= 0);
        assertNull(order(RATED));
    }

    @Test
    public void rules_anotherUsersOrder_andAnOrderNotInTheNeededState_areRefused() {
        // The other user's order is answered with 订单不存在, while the screen still shows its 订单详情
        // title.
        showing(EventOrderDetailsActivity.class, "orderNo", OTHERS, "订单详情");
        toast("订单不存在");

        Activity list = TestSupport.start(new Intent(TestSupport.app(), EventManagerActivity.class));
        // Deleting the unpaid order is refused with 进行中的订单不能删除, and the order stays in the data.
        row(orders(list, UNPAID), "订单号:" + UNPAID).findViewById(R.id.item_right).performClick();
        toast("进行中的订单不能删除");
        assertNotNull(order(UNPAID));

        // the detail still offers confirming after the order moved on elsewhere
        Activity a = showing(EventOrderDetailsActivity.class, "orderNo", PAID, "确认完成");
        // The state is changed after the screen has loaded with the 确认完成 button. Only the server's
        // check can then refuse it, and state 2 is kept.
        order(PAID).addProperty("state", 2);
        click(a, "确认完成");
        popup().findViewById(R.id.btnConfirm).performClick();
        toast("该订单当前不能确认完成");
        assertEquals(2, state(PAID));
    }
}

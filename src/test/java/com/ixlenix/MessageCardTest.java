/*
 * Drives the message, card, wallet, picture-saving, sharing and push screens under Robolectric
 * against the shared server state, which TestSupport resets before each test. Each test logs in a
 * seeded user and starts an activity from an intent. It then waits with waitUntil for the
 * asynchronous loads to fill the views, and checks the visible texts, the started intents, the
 * toasts or the server's JSON lists. Several tests first edit those lists, for example by adding a
 * record or removing a card, to steer what the server answers. They lock on state() while doing
 * so, as find does. The private helpers wrap waiting for a list, reading a row, clicking a row and
 * looking up state, so that each test reads as one user path.
 */
package com.ixlenix;

import static com.ixlenix.TestSupport.login;
import static com.ixlenix.TestSupport.state;
import static com.ixlenix.TestSupport.texts;
import static com.ixlenix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlenix.avtivity.BookClubPActivity;
import com.ixlenix.avtivity.CardDetailActivity;
import com.ixlenix.avtivity.CardRecordActivity;
import com.ixlenix.avtivity.CardVenueDetailActivity;
import com.ixlenix.avtivity.LoginActivity;
import com.ixlenix.avtivity.MessageActivity;
import com.ixlenix.avtivity.MessageListActivity;
import com.ixlenix.avtivity.MyCardActivity;
import com.ixlenix.avtivity.MyWalletActivity;
import com.ixlenix.avtivity.ReplyMessageActivity;
import com.ixlenix.avtivity.TimeKeyPayActivity;
import com.ixlenix.avtivity.WebSiteActivity;
import com.ixlenix.bean.ModelChildItem;
import com.ixlenix.div.ShowRollingPicWindow;
import com.ixlenix.jsutil.JSInterface;
import com.ixlenix.stubserver.State;
import com.ixlenix.util.FileHelp;
import com.ixlenix.util.SharedPreferencesUtil;
import com.tencent.android.tpush.PushStandIn;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J70-J81: messages, cards, wallet, pictures, sharing, push. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery decodes a saved picture (J79)
public class MessageCardTest {

    /**
     * Every test relies on starting from the seeded data; for example, j71_emptyMessage expects
     * exactly 7 messages, which holds only if no earlier test's additions remain.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Adds one string extra only when key is non-null, so tests that need no extras pass null for
     * both key and value.
     */
    private static Activity open(Class<?> cls, String key, String value) {
        Intent i = new Intent(TestSupport.app(), cls);
        if (key != null) {
            i.putExtra(key, value);
        }
        return TestSupport.start(i);
    }

    private static ListView waitRows(Activity a, int id, int rows) {
        ListView list = a.findViewById(id);
        // Footer views are subtracted because a list with a footer counts it in getCount; the
        // record list, for instance, has 10 records plus foot_text, which gives 11 and still
        // matches rows=10. The null check covers the time before the activity sets an adapter.
        waitUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == rows);
        return list;
    }

    private static List<String> row(ListView list, int i) {
        // Inflates a fresh view for position i with no convertView, so no recycled state can leak
        // into the texts that are read.
        return texts(list.getAdapter().getView(i, null, list));
    }

    private static Intent clickRow(Activity a, ListView list, int i) {
        // Uses i as both position and id, then pops the next started activity; the result is null
        // when the click started nothing.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return shadowOf(a).getNextStartedActivity();
    }

    private static JsonObject find(String key, String field, Object id) {
        // The lookup runs under the state's lock, so it can't interleave with the edits that other
        // parts make to the same lists.
        synchronized (state()) {
            return State.find(state().list(key), field, id);
        }
    }

    private static void waitToast(String text) {
        // Only the latest toast is compared. When the same text is awaited twice, as in j79,
        // ShadowToast.reset must come in between, or the second wait would return at once on the
        // first toast.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j70_messageCentre_conversationsWithUnread_systemRowOpensDetail() {
        login(1);
        Activity a = open(MessageListActivity.class, null, null);
        ListView pri = waitRows(a, R.id.mListview, 1);
        assertEquals(List.of("2", "记得带球拍", "小羽", "2024-05-01 10:12:00"), row(pri, 0));
        // The chat intent carries the partner's id as the int extra toId, the same extra j71 puts
        // in by hand.
        Intent chat = clickRow(a, pri, 0);
        assertEquals(ReplyMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("toId", 0));

        ((View) a.findViewById(R.id.tab_bottom).findViewWithTag(1)).performClick();
        FragmentManager fm = ((MessageListActivity) a).getSupportFragmentManager();
        waitUntil("the system tab", () -> fm.getFragments().size() == 2);
        Fragment tab = fm.getFragments().get(1);
        ListView sys = tab.getView().findViewById(R.id.mListview);
        waitUntil("system messages", () -> sys.getCount() == 2);
        assertTrue(row(sys, 1).contains("欢迎加入，完善资料可获得更多推荐"));
        Intent detail = clickRow(a, sys, 0);
        assertEquals(MessageActivity.class.getName(), detail.getComponent().getClassName());
        // The detail activity is started from the captured intent alone, so every text checked
        // must come from what that intent carries.
        List<String> shown = texts(TestSupport.start(detail));
        assertTrue(shown.toString(), shown.containsAll(List.of("消息详情", "2024-04-20 08:30:00", "卡券通知", "您的游泳次卡已到账，可在卡券中查看")));
    }

    @Test
    public void j71_chat_marksRead_sendsAndTheOtherUserSeesIt() {
        login(1);
        Intent chat = new Intent(TestSupport.app(), ReplyMessageActivity.class).putExtra("toId", 2);
        Activity a = TestSupport.start(chat);
        // The 1-2 conversation holds four messages, and merely opening it must have marked message
        // 4 as read on the server, where isRead is read back as "1".
        ListView list = waitRows(a, R.id.mListview, 4);
        assertTrue(row(list, 1).containsAll(List.of("好的，几点？", "跑跑")));
        assertEquals("1", State.str(find("messages", "msgId", 4), "isRead"));

        EditText ed = a.findViewById(R.id.edText);
        ed.setText("三点见");
        a.findViewById(R.id.btnSend).performClick();
        // Both conditions are awaited together: the list grows to 5 when the send completes, and
        // the input is cleared.
        waitUntil("the sent message", () -> list.getAdapter().getCount() == 5 && ed.getText().length() == 0);
        // The new message is looked up as msgId 8, the next id after the seven seeded messages.
        JsonObject sent = find("messages", "msgId", 8);
        assertEquals("三点见", State.str(sent, "content"));
        assertEquals("2", State.str(sent, "toid"));

        // After switching to user 2, the recipient's conversation row must lead with the new text
        // and the sender's name.
        login(2);
        Activity other = open(MessageListActivity.class, null, null);
        ListView pri = waitRows(other, R.id.mListview, 1);
        assertEquals(List.of("1", "三点见", "跑跑"), row(pri, 0).subList(0, 3));
    }

    @Test
    public void j71_emptyMessage_isNotSent() {
        login(1);
        Activity a = TestSupport.start(new Intent(TestSupport.app(), ReplyMessageActivity.class).putExtra("toId", 2));
        waitRows(a, R.id.mListview, 4);
        // With an empty input, the toast is checked right after the click. The idle afterwards
        // gives any stray request time to land, and the message list must still hold the seeded 7.
        a.findViewById(R.id.btnSend).performClick();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        TestSupport.idleFor(500);
        assertEquals(7, state().list("messages").size());
    }

    @Test
    public void j73_myCards_expiringCount_useOpensDetail() {
        login(1);
        // Card 1 is set to expire in 10 days so that it shows in the expiring banner with tvAmount
        // 1. Without this edit, the banner stays hidden, as the next test checks.
        find("cards", "cardId", 1).addProperty("expireDate", LocalDate.now().plusDays(10).toString());
        Activity a = open(MyCardActivity.class, null, null);
        ListView list = waitRows(a, R.id.fg_second_listview, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llExpiring).getVisibility());
        assertEquals("1", ((TextView) a.findViewById(R.id.tvAmount)).getText().toString());
        // The use button sits inside the row view, so the click goes to a freshly inflated row
        // rather than through performItemClick.
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(texts(first).containsAll(List.of("游泳次卡", "18", "一天限2次")));
        first.findViewById(R.id.tvUse).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), detail.getComponent().getClassName());
        // cardId travels as a string extra, unlike toId in the chat intent, which is an int.
        assertEquals("1", detail.getStringExtra("cardId"));
    }

    @Test
    public void j73_expiredCard_useButtonIsOff() {
        login(1);
        Activity a = open(MyCardActivity.class, null, null);
        ListView list = waitRows(a, R.id.fg_second_listview, 2);
        assertEquals(View.GONE, a.findViewById(R.id.llExpiring).getVisibility());
        // Row 1 is the expired card. Both the clickable flag and the absence of a started activity
        // are checked, because performClick calls any attached listener regardless of that flag.
        View use = list.getAdapter().getView(1, null, list).findViewById(R.id.tvUse);
        assertFalse(use.isClickable());
        use.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void j74_cardDetail_leftToday_andItsButtons() {
        login(1);
        // Adds one use of card 1 dated today. The card allows 2 a day (its row shows 一天限2次), so
        // tvLeftTime should read 1; only the date part of createtime ties the record to today.
        JsonObject today = new JsonObject();
        today.addProperty("recordId", 99);
        today.addProperty("cardId", 1);
        today.addProperty("venueName", "南山游泳馆");
        today.addProperty("createtime", LocalDate.now() + " 08:00:00");
        state().list("cardRecords").add(today);
        Activity a = open(CardDetailActivity.class, "cardId", "1");
        TextView name = a.findViewById(R.id.tvCardName);
        // The card name serves as the sign that the card has loaded; the other fields are read
        // right after it.
        waitUntil("the card", () -> "游泳次卡".equals(name.getText().toString()));
        assertEquals("1", ((TextView) a.findViewById(R.id.tvLeftTime)).getText().toString());
        assertTrue(texts(a).containsAll(List.of("18", "2099-12-31", "张三", "13800000001", "NO.20240001")));

        // Buttons and their target screens are paired by index. The record and pay-code screens
        // get cardId "1", while the venue list gets no cardId, so it reads as null.
        Class<?>[] next = {CardRecordActivity.class, TimeKeyPayActivity.class, BookClubPActivity.class};
        int[] ids = {R.id.tvRecord, R.id.tvKeyPay, R.id.tvBook};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            Intent it = shadowOf(a).getNextStartedActivity();
            assertEquals(next[i].getName(), it.getComponent().getClassName());
            assertEquals(i < 2 ? "1" : null, it.getStringExtra("cardId"));
        }
    }

    @Test
    public void j75_cardRecords_pageByPage() {
        login(1);
        // The cast lets the test call onScrollStateChanged directly, standing in for the user's
        // scroll.
        CardRecordActivity a = (CardRecordActivity) open(CardRecordActivity.class, "cardId", "1");
        // The first page holds 10 records, and the footer shows the load-more text.
        ListView list = waitRows(a, R.id.fg_second_listview, 10);
        assertEquals(List.of("南山游泳馆", "2024-03-12 19:00:00"), row(list, 0));
        TextView foot = a.findViewById(R.id.foot_text);
        assertEquals("上滑加载更多数据!", foot.getText().toString());

        // The list is laid out tall enough to hold every row, so that its visible positions reach
        // the end before the idle scroll state is reported by hand.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds 2 rows, for 12 in all, and the footer switches to the no-more text.
        waitRows(a, R.id.fg_second_listview, 12);
        assertEquals("没有更多数据!", foot.getText().toString());
        assertEquals(List.of("福田体育中心", "2024-03-01 19:00:00"), row(list, 11));
    }

    @Test
    public void j75_nextPageFails_theNextScrollAsksItAgain() {
        login(1);
        CardRecordActivity a = (CardRecordActivity) open(CardRecordActivity.class, "cardId", "1");
        ListView list = waitRows(a, R.id.fg_second_listview, 10);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        com.google.gson.JsonObject card = find("cards", "cardId", 1);
        synchronized (state()) {
            // Without card 1, the server refuses the next page with the toast checked below. The
            // footer must keep its load-more text so that a later scroll can ask again.
            state().list("cards").remove(card); // the next page is refused
        }
        a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TextView foot = a.findViewById(R.id.foot_text);
        waitUntil("the failure", () -> "卡券不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上滑加载更多数据!", foot.getText().toString());
        synchronized (state()) {
            state().list("cards").add(card);
        }
        // The list is measured and laid out again before the retry scroll, the same way as before
        // the first one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitRows(a, R.id.fg_second_listview, 12);
        assertEquals(List.of("福田体育中心", "2024-03-01 19:00:00"), row(list, 11));
    }

    @Test
    @Config(instrumentedPackages = {"com.ixlenix.util.DateUtil", "com.ixlenix.avtivity.TimeKeyPayActivity"}) // their clock: the looper's
    public void j76_payCode_withQrAndCountdown_closesAfter90s() {
        login(1);
        Activity a = open(TimeKeyPayActivity.class, "cardId", "1");
        TextView code = a.findViewById(R.id.tvCode);
        // The six-character code must equal the payCode stored for card 1.
        waitUntil("the code", () -> code.getText().length() == 6);
        assertEquals(State.str(find("cards", "cardId", 1), "payCode"), code.getText().toString());
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) a.findViewById(R.id.ivQRCode)).getDrawable();
        // The QR code is drawn into a 300-pixel-wide bitmap.
        assertEquals(300, qr.getBitmap().getWidth());
        assertEquals("(1分30秒后验证码失效)", ((TextView) a.findViewById(R.id.tvCountDown)).getText().toString());
        // 91 s is one second past the 90 s limit, so the closing tick has run by then.
        TestSupport.idleFor(91_000);
        assertTrue(a.isFinishing());
    }

    @Test
    public void j77_cardVenues_rowOpensVenueDetail_whichDials() {
        login(1);
        // The venue list is opened without a cardId, so what it shows depends on the logged-in
        // user: user 1 sees 2 venues, and user 2 gets the error toast in the next test.
        Activity a = open(BookClubPActivity.class, null, null);
        ListView list = waitRows(a, R.id.fg_second_listview, 2);
        assertEquals(List.of("南山游泳馆", "深圳市南山区科技园南路8号", "0755-26000001"), row(list, 0));
        // The click goes to the row view itself rather than through performItemClick.
        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CardVenueDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity d = TestSupport.start(detail);
        d.findViewById(R.id.tvPhone).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer, with tel: followed by the number shown in the row.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-26000001", dial.getDataString());
    }

    @Test
    public void j77_noCards_noVenues_toast() {
        login(2);
        open(BookClubPActivity.class, null, null);
        waitToast("数据异常，请重试。");
    }

    @Test
    public void j78_wallet_balanceAndSignedBills() {
        login(1);
        Activity a = open(MyWalletActivity.class, null, null);
        TextView sum = a.findViewById(R.id.tv_sumofmoney);
        // Once the balance shows with two decimals, the bill rows are read without a further wait.
        waitUntil("the balance", () -> "268.50".equals(sum.getText().toString()));
        ListView list = a.findViewById(R.id.lv_billDetails);
        assertEquals(3, list.getAdapter().getCount());
        // Amounts are shown with a sign and 元: the refund and the top-up get +, and the venue
        // booking gets -.
        assertTrue(row(list, 0).containsAll(List.of("退款", "+18.50元")));
        assertTrue(row(list, 1).containsAll(List.of("场馆预订", "-50.00元")));
        assertTrue(row(list, 2).containsAll(List.of("充值", "+300.00元", "2024-04-01 12:00:00")));
    }

    @Test
    public void j78_wallet_billOfType4_isAnExpense_alsoInARecycledRow() {
        login(1);
        synchronized (state()) {
            JsonObject bill = new JsonObject();
            bill.addProperty("amount", "20.00");
            // The amount of this billtype 4 bill has no sign, yet its row must show -20.00元.
            bill.addProperty("billtype", "4");
            bill.addProperty("billname", "提现");
            bill.addProperty("createtime", "2024-04-06 10:00:00");
            find("wallet", "userId", 1).getAsJsonArray("bill").add(bill);
        }
        Activity a = open(MyWalletActivity.class, null, null);
        ListView list = waitRows(a, R.id.lv_billDetails, 4);
        // The added bill may be sorted first or last, so its position is found by its name. The
        // other index supplies a row view of a different bill to recycle.
        int row = row(list, 0).contains("提现") ? 0 : 3;
        View recycled = list.getAdapter().getView(row == 0 ? 1 : 0, null, list);
        // Passing another bill's view as convertView checks that the sign is set again on reuse,
        // not only on a fresh inflate.
        List<String> shown = texts(list.getAdapter().getView(row, recycled, list));
        assertTrue(shown.toString(), shown.containsAll(List.of("提现", "-20.00元")));
    }

    @Test
    public void j79_savePictures_fromViewerAndBridge() {
        // No login is needed; WebSiteActivity only hosts the picture window and JSInterface.
        Activity a = open(WebSiteActivity.class, null, null);
        ModelChildItem pic = new ModelChildItem();
        pic.setImg("http://api.server.example:8080/ApiServer/files/picture.png");
        // Index 0 selects the only picture. Its save button stores the picture under the file name
        // taken from the URL, inside the folder FileHelp.getSavePicFilePath gives.
        new ShowRollingPicWindow(a, Collections.singletonList(pic), 0).getContentView().findViewById(R.id.llSave).performClick();
        waitToast("保存成功");
        File dir = new File(FileHelp.getSavePicFilePath(a));
        // A length above zero proves that bytes were written, not just that an empty file was
        // created.
        assertTrue(new File(dir, "picture.png").length() > 0);

        ShadowToast.reset();
        // The bridge takes its arguments as one query-style string. downLoadImg saves imgUrl the
        // same way as the window does, here as banner1.png.
        new JSInterface(a).goOCFunction("downLoadImg", "", "imgUrl=http://api.server.example:8080/ApiServer/files/banner1.png");
        waitToast("保存成功");
        assertTrue(new File(dir, "banner1.png").length() > 0);
    }

    @Test
    public void j79_viewerStaysOnItsPicture_andOneWithoutAddressFailsToSave() {
        Activity a = open(WebSiteActivity.class, null, null);
        ModelChildItem pic = new ModelChildItem();
        pic.setImg("http://api.server.example:8080/ApiServer/files/picture.png");
        // The first item has no img and the window opens on it. The save must fail there rather
        // than fall through to the second picture.
        ShowRollingPicWindow w = new ShowRollingPicWindow(a, List.of(new ModelChildItem(), pic), 0);
        android.support.v4.view.ViewPager pager = w.getContentView().findViewById(R.id.rollingpager);
        TestSupport.sleep(200);
        TestSupport.idleFor(5000); // past the 4 s rolling delay
        // After a real pause and 5 s of looper time, the pager must still be on item 0, the
        // picture it was opened on.
        assertEquals(0, pager.getCurrentItem());

        w.getContentView().findViewById(R.id.llSave).performClick();
        waitToast("保存失败");
    }

    @Test
    public void j79_missingPicture_saysSaveFailed() {
        Activity a = open(WebSiteActivity.class, null, null);
        ModelChildItem pic = new ModelChildItem();
        pic.setImg("http://api.server.example:8080/ApiServer/files/gone.png");
        // gone.png is not served, so the download fails, and no file, not even an empty one, may
        // be left behind.
        new ShowRollingPicWindow(a, Collections.singletonList(pic), 0).getContentView().findViewById(R.id.llSave).performClick();
        waitToast("保存失败");
        assertFalse(new File(FileHelp.getSavePicFilePath(a), "gone.png").exists());
    }

    @Test
    public void j80_share_sendsIntent_andWeChatResultToasts() {
        Activity a = open(WebSiteActivity.class, null, null);
        // showShareButton reads title, content and url from the query-style argument and reveals
        // the title bar's right button.
        new JSInterface(a).goOCFunction("showShareButton", "", "title=周末约球&content=一起来打球&url=http://app.example/p/1");
        View share = a.findViewById(R.id.ib_fctitlebar_right);
        waitUntil("the share button", () -> share.getVisibility() == View.VISIBLE);
        share.performClick();
        // The activity starts a chooser, and the ACTION_SEND intent itself sits inside it as
        // EXTRA_INTENT, with content and url joined by a newline.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("周末约球", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("一起来打球\nhttp://app.example/p/1", send.getStringExtra(Intent.EXTRA_TEXT));

        // Each result code is paired by index with the toast the callback activity must show.
        int[] codes = {0, -2, -4, -5};
        String[] toasts = {"发送成功", "发送取消", "发送被拒绝", "发送返回"};
        try {
            for (int i = 0; i < codes.length; i++) {
                // setAnswerForTest sets the code that the next sendReq answers with. sendReq then
                // leaves a callback activity intent, which is started here and must toast and
                // finish.
                WXAPIFactory.setAnswerForTest(codes[i]);
                WXAPIFactory.createWXAPI(a, "WX_APP_ID_PLACEHOLDER").sendReq(new BaseReq());
                Activity entry = TestSupport.start(shadowOf(a).getNextStartedActivity());
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
                assertTrue(entry.isFinishing());
            }
        } finally {
            // The default answer is restored even when an assertion fails, so later tests never
            // see a leftover code.
            WXAPIFactory.setAnswerForTest(WXAPIFactory.NOT_PAID);
        }
    }

    @Test
    public void j81_pushedMessage_isSavedInPushDb() {
        // PushStandIn.push hands the app a message with a title and a body; the short idle lets
        // the app store it in pushDB.db.
        PushStandIn.push(TestSupport.app(), "活动提醒", "周六上午9点体育中心集合");
        TestSupport.idleFor(100);
        File db = TestSupport.app().getDatabasePath("pushDB.db");
        // The file is opened read-only and queried with raw SQL, so the test checks the stored
        // columns directly.
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery("SELECT title, msgBody, pushTime, time FROM com_ixlenix_xgpush_PushMessage", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("活动提醒", c.getString(0));
            assertEquals("周六上午9点体育中心集合", c.getString(1));
            // pushTime depends on the clock, so only its shape is checked: two groups of three
            // two-digit fields separated by a space. The numeric time only has to be positive.
            assertTrue(c.getString(2).matches("\\d\\d:\\d\\d:\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            assertTrue(c.getLong(3) > 0);
            // There must be exactly one row, so the single push was stored once.
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void expiredToken_closesMessagesAndOpensLogin() {
        // With this token, the message list's first request must lead to the toast, a
        // LoginActivity start and the list closing.
        SharedPreferencesUtil.setString(TestSupport.app(), "token", "expired");
        Activity a = open(MessageListActivity.class, null, null);
        waitToast("登录已失效，请重新登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}

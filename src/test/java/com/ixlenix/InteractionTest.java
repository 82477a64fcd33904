/*
 * Drives the app's discovery tab end to end under Robolectric against a local HTTP server whose
 * shared State each test seeds and inspects. Each test opens MainActivity on its fourth bottom tab
 * through discovery(), waits for the feed adapter to reach an expected row count, then clicks
 * views and checks toasts, started intents and the posts, comments, likes and feedback the server
 * stored. Replies arrive on other threads, so every check after a click goes through waitUntil,
 * and holding the state lock delays the server's answers so a test can put several clicks ahead of
 * one reply. The helpers chain: feed finds the interaction fragment, adapter unwraps its list
 * adapter, and pick and answer supply the image picker's result or replace one server action.
 */
package com.ixlenix;

import static com.ixlenix.TestSupport.app;
import static com.ixlenix.TestSupport.login;
import static com.ixlenix.TestSupport.start;
import static com.ixlenix.TestSupport.state;
import static com.ixlenix.TestSupport.texts;
import static com.ixlenix.TestSupport.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlenix.adapter.InteractionListAdapter;
import com.ixlenix.avtivity.AddTagActivity;
import com.ixlenix.avtivity.InteractionDetailsActivity;
import com.ixlenix.avtivity.LoginActivity;
import com.ixlenix.avtivity.SunPhotoActivity;
import com.ixlenix.avtivity.UserInteractionActivity;
import com.ixlenix.banner.BannerRollingHDPager;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.fragment.DiscoverySlidingFragment;
import com.ixlenix.fragment.InteractionFragment;
import com.ixlenix.modelitem.PhotoBaseMode3_1View;
import com.ixlenix.networkutil.HttpUtilPic;
import com.ixlenix.stubserver.State;
import com.ixlenix.util.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpContext;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J59-J69: the 发现 tab's feed, likes, comments, delete, report, likers, detail, posting, tags, place. */
@RunWith(RobolectricTestRunner.class)
public class InteractionTest {

    /**
     * Per-test folder that setUp fills with the pictures the image picker returns; JUnit deletes
     * it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Runs before anything else touches state(), so every test starts from the same seeded
        // posts; later tests depend on this, for example expecting a new post to get id 4 and the
        // feed to hold three rows.
        TestSupport.reset();
        // HttpUtilPic keeps the first screen's context for the process; each test is a new app
        Field f = HttpUtilPic.class.getDeclaredField("mHttpUtil");
        // The null target in set() works because the field is static; nulling it makes the next
        // use build an instance bound to this test's application.
        f.setAccessible(true);
        f.set(null, null);
        // the image selector stand-in's pictures: two copies of a server picture
        File pics = tmp.newFolder("pictures");
        // The same server picture is copied under two names, so the picker returns two separate
        // files. The source is read from the folder named by the ixlenix.stubs property, or from
        // "stubs" under the working directory.
        for (String n : asList("a.png", "b.png")) {
            Files.copy(new File(System.getProperty("ixlenix.stubs", "stubs"), "server/files/picture.png").toPath(),
                    new File(pics, n).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The folder's path is published as the ixlenix.pictures system property; addPhotos
        // expects a grid of three tiles after picking, which is these two pictures plus the add
        // tile.
        System.setProperty("ixlenix.pictures", pics.getPath());
    }

    @Test
    public void j59_feed_newestFirst_withPhotosTagsCommentsAndLikers() {
        // Rows follow post time, not id: row 0 is post 2, row 1 is post 1 and row 2 is post 3, and
        // the other tests' row positions rely on this order.
        InteractionListAdapter a = feed(discovery(), 3);
        // containsAll ignores order and any extra texts; the trailing "0" is the row's like count.
        assertTrue(texts(a.getView(0, null, null)).containsAll(asList("跑跑", "观前街", "晨跑十公里打卡", "#跑步", "#晨练", "0")));
        // Row 1 shows one like and both stored comments inline, a reply rendered as sender, the
        // reply word, receiver, a colon and the content, and a plain comment as sender and
        // content.
        assertTrue(texts(a.getView(1, null, null)).containsAll(asList("小羽", "苏州市体育中心", "周末羽毛球约起来！", "#羽毛球", "1",
                "小羽回复跑跑:好，周六见", "跑跑:算我一个")));
        View third = a.getView(2, null, null);
        // Post 3 has more comments than the row shows inline, so the row offers a link naming the
        // total of 4.
        assertTrue(texts(third).containsAll(asList("隐身了", "2", "查看全部4条评论")));
        // A post with photos fills llMode with one layout view chosen for its photo layout; here
        // the first child is a PhotoBaseMode3_1View.
        assertTrue(((ViewGroup) third.findViewById(R.id.llMode)).getChildAt(0) instanceof PhotoBaseMode3_1View);
    }

    @Test
    public void j59_shareAPostWithoutPhotos() {
        // The server thread reads this state while serving requests, so every change is made under
        // its lock.
        synchronized (state()) {
            // An empty photos array sends post 1's share through the path that has no image.
            post(1).add("photos", new JsonArray());
        }
        MainActivity main = discovery();
        feed(main, 3).getView(1, null, null).findViewById(R.id.llshare).performClick();
        // Sharing starts a chooser; the send intent itself is inside it as EXTRA_INTENT, and its
        // subject is the poster's name followed by a fixed suffix.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("小羽的动态", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void j59_eachPage_nextPageAskedOnceWhileLoading_andAskedAgainAfterAFailure() {
        // 互动 the feed, 惠玩 the hot activities; the copies of the list's first row that make 24 rows: three pages
        String[][] cases = {{"0", "interacts", "21"}, {"1", "interactNews", "13"}};
        // Each case is the top tab's index, the state list to grow and how many copies to add: 3
        // posts plus 21 copies, or 11 news plus 13 copies, both give 24 rows, so with pages of 10
        // the ListView counts reach 11, 21 and 25 including the footer.
        for (String[] k : cases) {
            // State is reset for each case, so the second case does not see the first case's
            // copies.
            TestSupport.reset();
            TestSupport.addCopies(k[1], Integer.parseInt(k[2]));
            MainActivity main = discovery();
            waitUntil("the 发现 tab", () -> interaction(main) != null);
            DiscoverySlidingFragment d = (DiscoverySlidingFragment) main.mDiscoveryFragment;
            ((ViewGroup) d.getView().findViewById(R.id.tab_bottom).findViewById(R.id.ll_parent)).getChildAt(Integer.parseInt(k[0])).performClick();
            BaseFragment page = k[0].equals("0") ? d.mFirstFragment : d.mSecondFragment;
            // The first page is loaded once it holds 10 rows plus the footer.
            waitUntil(k[1] + " page 1", () -> page.getView() != null
                    && ((ListView) page.getView().findViewById(R.id.fg_second_listview)).getAdapter().getCount() == 11);
            ListView lv = page.getView().findViewById(R.id.fg_second_listview);
            TestSupport.scrollToEnd(lv);
            // the list comes to rest at the footer again before the reply
            TestSupport.restsAtEnd(lv);
            // Only after resting at the end again does the second page arrive, making 20 rows plus
            // the footer.
            waitUntil(k[1] + " page 2", () -> lv.getAdapter().getCount() == 21);
            // A condition that is never true turns waitFor into a plain 300 ms pause; had the page
            // been asked twice, the count would have gone past 21 before the next assertion.
            TestSupport.waitFor(() -> false, 300);
            assertEquals(k[1], 21, lv.getAdapter().getCount());

            // With the server stopped, the next page request fails.
            TestSupport.stopServer();
            TestSupport.scrollToEnd(lv);
            // Position 20 is the footer, right after the 20 loaded rows.
            View foot = lv.getAdapter().getView(20, null, lv);
            // After the failure the footer falls back to its idle text, so the list can ask for
            // the page again.
            waitUntil(k[1] + " footer back to idle", () -> texts(foot).contains("上滑加载更多数据!"));
            TestSupport.reset();
            // The server answers again with the same 24 rows; reaching 25 proves the retry asked
            // for page 3, because a page number that had moved on after the failure would return
            // nothing and leave the count at 21.
            TestSupport.addCopies(k[1], Integer.parseInt(k[2]));
            TestSupport.scrollToEnd(lv);
            waitUntil(k[1] + " page 3", () -> lv.getAdapter().getCount() == 25);
        }
    }

    @Test
    public void j60_like_addsMeOnce() {
        // User 2 owns post 2, which is row 0.
        login(2);
        View row = feed(discovery(), 3).getView(0, null, null);
        TextView like = row.findViewById(R.id.tvLike);
        like.performClick();
        // The like count goes from 0 to 1 and one liker avatar is added to the row.
        waitUntil("the like", () -> "1".equals(like.getText().toString()));
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.llLikeUserHead)).getChildCount());
        // A second tap is refused with a toast; the count stays at 1 and the server holds user 2
        // only once in praise.
        like.performClick();
        waitUntil("the refusal", () -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", like.getText().toString());
        assertEquals("[2]", post(2).get("praise").toString());
    }

    @Test
    public void j60_likeWhileTheNextPageLoads_bothArrive() {
        login(2);
        // Ten copies of the first stored post with ids 100 to 109 make 13 posts, a page of 10 and
        // a page of 3.
        synchronized (state()) { // 13 posts: two pages
            JsonArray posts = state().list("interacts");
            for (int i = 0; i < 10; i++) {
                JsonObject p = posts.get(0).getAsJsonObject().deepCopy();
                p.addProperty("interactId", 100 + i);
                posts.add(p);
            }
        }
        MainActivity main = discovery();
        InteractionListAdapter a = feed(main, 10);
        ListView lv = interaction(main).getView().findViewById(R.id.fg_second_listview);
        TextView like = a.getView(0, null, null).findViewById(R.id.tvLike);
        // The count expected after the like, one more than the row shows now.
        String liked = "" + (Integer.parseInt(like.getText().toString()) + 1);
        synchronized (state()) { // the server answers once the lock is let go
            // Both the page request and the like are sent while the lock is held, so both are
            // waiting for the server at the same time.
            TestSupport.scrollToEnd(lv);
            like.performClick();
        }
        // Both replies must land: 13 rows and the raised like count, so neither reply's handling
        // undoes the other's.
        waitUntil("page 2 and the like", () -> a.getCount() == 13 && liked.equals(like.getText().toString()));
    }

    @Test
    public void j60_like_anErrorPageInsteadOfTheAnswer_changesNothing() {
        login(2);
        View row = feed(discovery(), 3).getView(0, null, null);
        TextView like = row.findViewById(R.id.tvLike);
        // For the praise action the server now returns an HTML page with status 200 instead of
        // JSON.
        HttpContext page = answer("homeApi/praiseInteract", "text/html;charset=UTF-8", "<html><body>502 Bad Gateway</body></html>");
        try {
            like.performClick();
            // The wait dialog shown during the request closes once the reply has been handled.
            waitUntil("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Removed in finally so the server's normal praise handling returns even if the wait
            // fails.
            TestSupport.server().http().removeContext(page);
        }
        // The like count is unchanged, since the reply carried no usable result.
        assertEquals("0", like.getText().toString());
    }

    @Test
    public void j61_commentInFeed_blankRefused() {
        login(1);
        InteractionListAdapter a = feed(discovery(), 3);
        View row = a.getView(1, null, null);
        ((EditText) row.findViewById(R.id.etInput)).setText("   ");
        row.findViewById(R.id.tvSend).performClick();
        assertEquals("内容不能为空，说点什么吧", ShadowToast.getTextOfLatestToast());
        ((EditText) row.findViewById(R.id.etInput)).setText("我也去");
        row.findViewById(R.id.tvSend).performClick();
        // Waits on the adapter's own data: post 1 now has 3 comments.
        waitUntil("the comment", () -> a.getData().get(1).getInteractComments().size() == 3);
        // The new comment is listed first inline, as the sender (user 1) followed by the content.
        assertEquals("跑跑:我也去", texts(a.getView(1, null, null).findViewById(R.id.llComment)).get(0));
        assertEquals(3, post(1).getAsJsonArray("comments").size());
    }

    @Test
    public void j61_replyInDetail_notToMyself() {
        login(1);
        // interactId is passed as a String extra.
        Activity d = start(new Intent(app(), InteractionDetailsActivity.class).putExtra("interactId", "1"));
        ViewGroup comments = d.findViewById(R.id.llComment);
        waitUntil("the comments", () -> comments.getChildCount() == 2);
        // Tapping one's own comment is refused and sets no reply target.
        comments.getChildAt(1).performClick(); // 跑跑's own
        assertEquals("不能自己评论自己", ShadowToast.getTextOfLatestToast());
        comments.getChildAt(0).performClick(); // 小羽's
        EditText input = d.findViewById(R.id.etInput);
        // Tapping another user's comment makes the input a reply to that user, shown in the hint.
        assertEquals("回复小羽", input.getHint().toString());
        input.setText("周六几点？");
        d.findViewById(R.id.tvSend).performClick();
        // After sending, the detail screen reloads its comments, 3 now, newest first.
        waitUntil("the reload", () -> comments.getChildCount() == 3);
        assertEquals("回复小羽: 周六几点？", text(comments.getChildAt(0), R.id.tvDesc));
        JsonArray stored = post(1).getAsJsonArray("comments");
        // The stored reply is appended at index 2 and keeps the replied-to user's id, 2, in toId.
        assertEquals("2", State.str(stored.get(2).getAsJsonObject(), "toId"));
    }

    @Test
    public void j62_deleteMyPost_anotherUsersRefusedByServer() {
        login(1);
        MainActivity main = discovery();
        InteractionListAdapter a = feed(main, 3);
        // The delete control on one's own post opens a confirmation popup.
        a.getView(0, null, null).findViewById(R.id.llDelete).performClick(); // my post 2
        // btn_take_photo in the popup is the button that confirms the delete.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
        // The row leaves the adapter and post 2 leaves the server.
        waitUntil("the row gone", () -> a.getCount() == 2);
        assertNull(post(2));
        ((InteractionFragment) interaction(main)).deleteInteract("1", 0);
        waitUntil("the refusal", () -> "只能删除自己的动态".equals(ShadowToast.getTextOfLatestToast()));
        // A refused delete removes no row and keeps post 1 stored.
        assertEquals(2, a.getCount());
        assertNotNull(post(1));
    }

    @Test
    public void j63_reportAnotherUsersPost() {
        login(1);
        MainActivity main = discovery();
        // On another user's post the same control starts the report screen instead.
        feed(main, 3).getView(1, null, null).findViewById(R.id.llDelete).performClick(); // 小羽's post 1
        Activity report = start(shadowOf(main).getNextStartedActivity());
        ((EditText) report.findViewById(R.id.edContent)).setText("广告");
        report.findViewById(R.id.btnCommit).performClick();
        // Submitting finishes the report screen.
        waitUntil("the report", report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The report is the newest feedback entry.
        JsonObject f = state().list("feedback").get(state().list("feedback").size() - 1).getAsJsonObject();
        // The title joins a fixed prefix with the post id; userId is the reporter, user 1.
        assertEquals(asList("举报动态1", "广告", "1"), asList(State.str(f, "title"), State.str(f, "content"), State.str(f, "userId")));
    }

    @Test
    public void j64_likers_tapOpensThatUsersFeed() {
        MainActivity main = discovery();
        // Tapping the likers strip of row 2, post 3, starts the likers list.
        feed(main, 3).getView(2, null, null).findViewById(R.id.llLikeUser).performClick(); // post 3
        Activity likers = start(shadowOf(main).getNextStartedActivity());
        ListView lv = likers.findViewById(R.id.fg_second_listview);
        // The ListView count includes its footer, so 3 means two likers.
        waitUntil("the likers", () -> lv.getAdapter().getCount() == 3); // two and the footer
        assertEquals("跑跑", text(lv.getAdapter().getView(0, null, lv), R.id.tvName));
        // Tapping liker 0 starts that user's feed with the userId as a String extra.
        lv.performItemClick(null, 0, 0);
        Intent userFeed = shadowOf(likers).getNextStartedActivity();
        assertEquals("1", userFeed.getStringExtra("userId"));
        // User 1's own feed holds one post.
        InteractionListAdapter a = feed(((UserInteractionActivity) start(userFeed)).mFragment, 1);
        assertTrue(texts(a.getView(0, null, null)).contains("晨跑十公里打卡"));
    }

    @Test
    public void j64_likersListRestsAtEndAgainWhilePageLoads_asksNoOtherPage() {
        synchronized (state()) {
            // Appends 23 ids, alternating the two original likers (i % 2 only reads indexes 0 and
            // 1, which stay unchanged), for 25 likers: pages of 10, 10 and 5.
            JsonArray praise = post(3).getAsJsonArray("praise");
            for (int i = 0; i < 23; i++) {
                praise.add(praise.get(i % 2).getAsString());
            }
        }
        Activity likers = start(new Intent(app(), com.ixlenix.avtivity.LikeUserListActivity.class).putExtra("interactId", "3"));
        ListView lv = likers.findViewById(R.id.fg_second_listview);
        waitUntil("page 1", () -> lv.getAdapter().getCount() == 11); // and the footer
        TestSupport.scrollToEnd(lv);
        TestSupport.restsAtEnd(lv); // again, before the reply
        waitUntil("page 2", () -> lv.getAdapter().getCount() == 21);
        // Pauses 300 ms; a second request for page 2 sent while the first was out would add rows
        // past 21.
        TestSupport.waitFor(() -> false, 300);
        assertEquals(21, lv.getAdapter().getCount());
    }

    @Test
    public void j64_usersFeed_recreatedWhileItLoads_keepsOneList() {
        ActivityController<UserInteractionActivity> c;
        // The lock keeps the first feed request unanswered until after recreate, so its reply
        // reaches a screen that has already been rebuilt.
        synchronized (state()) { // the first feed's reply comes after the screen is recreated
            c = Robolectric.buildActivity(UserInteractionActivity.class,
                    new Intent(app(), UserInteractionActivity.class).putExtra("userId", "1")).setup();
            // recreate destroys the activity and builds a new one, restoring its fragments.
            c.recreate();
        }
        // Only one fragment exists after the rebuild, and the activity's mFragment field points at
        // that restored one.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
        assertEquals(c.get().getSupportFragmentManager().getFragments().get(0), c.get().mFragment);
        assertTrue(texts(feed(c.get().mFragment, 1).getView(0, null, null)).contains("晨跑十公里打卡"));
    }

    @Test
    public void j65_detail_photosLikersAndCommentPages() {
        synchronized (state()) { // 12 comments: two pages
            // Eight comments with ids 10 to 17 join post 3's four, making 12: a page of 10 and a
            // page of 2.
            for (int i = 0; i < 8; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("commentId", 10 + i);
                c.addProperty("sendId", 1);
                c.addProperty("toId", 0);
                c.addProperty("content", "加油" + i);
                c.addProperty("createtime", "2024-04-21 08:00:00");
                post(3).getAsJsonArray("comments").add(c);
            }
        }
        MainActivity main = discovery();
        TextView more = feed(main, 3).getView(2, null, null).findViewById(R.id.tvMoreP);
        assertEquals("查看全部12条评论", more.getText().toString());
        more.performClick();
        IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        // A request started from a fragment carries the fragment's index in the upper 16 bits of
        // the request code, so only the lower 16 bits are compared.
        assertEquals(InteractionFragment.RequestCode_InterDetails, req.requestCode & 0xffff);
        Activity d = start(req.intent);
        // The detail is loaded once the poster's name shows.
        waitUntil("the post", () -> "小羽".equals(text(d.getWindow().getDecorView(), R.id.tvName)));
        assertEquals("隐身了", text(d.getWindow().getDecorView(), R.id.tvLocation));
        // In the detail, the photos are shown in a BannerRollingHDPager.
        assertTrue(((ViewGroup) d.findViewById(R.id.llMode)).getChildAt(0) instanceof BannerRollingHDPager);
        assertEquals(2, ((ViewGroup) d.findViewById(R.id.llLikeUserHead)).getChildCount());
        ViewGroup comments = d.findViewById(R.id.llComment);
        // The first comment page holds 10.
        assertEquals(10, comments.getChildCount());
        d.findViewById(R.id.tvMoreCommect).performClick();
        // The second page adds the last 2, and the more button is then hidden since nothing is
        // left.
        waitUntil("page 2", () -> comments.getChildCount() == 12);
        assertEquals(View.GONE, d.findViewById(R.id.tvMoreCommect).getVisibility());
    }

    @Test
    public void j66_postPhotos_fromTheTitleButton_thenTheFeedShowsIt() throws Exception {
        login(1);
        MainActivity main = discovery();
        feed(main, 3);
        IntentForResult req = fromPopup(main, R.id.tvSunPhoto);
        Activity sun = start(req.intent);
        View publish = sun.findViewById(R.id.tv_fctitlebar_right);
        // Publishing with no photo is refused before any upload.
        publish.performClick();
        assertEquals("图片不能少于一张", ShadowToast.getTextOfLatestToast());
        addPhotos(sun);
        ((EditText) sun.findViewById(R.id.etContext)).setText("新照片");
        publish.performClick();
        waitUntil("the upload", sun::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The new post gets id 4; it stores user 1, the text, a template value, the default hidden
        // place and the two picked photos.
        JsonObject p = post(4);
        assertEquals(asList("1", "新照片", "2.1", "我隐身了", "2"), asList(State.str(p, "userId"), State.str(p, "content"),
                State.str(p, "template"), State.str(p, "place"), String.valueOf(p.getAsJsonArray("photos").size())));

        // Handing the composer's result back to MainActivity makes the feed reload, now with 4
        // rows.
        shadowOf(main).receiveResult(req.intent, shadowOf(sun).getResultCode(), null);
        InteractionListAdapter a = feed(main, 4);
        // Row 0 is the new post; its first photo URL is fetched to check that the upload stored a
        // readable file.
        String img = a.getData().get(0).getPhotos().get(0).getImg();
        assertTrue(texts(a.getView(0, null, null)).contains("新照片"));
        HttpURLConnection c = (HttpURLConnection) new URL(img).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getInputStream().readAllBytes().length > 0);
    }

    @Test
    public void j66_postPhotos_answerWithoutCharset_orAnErrorPage() {
        login(1);
        Activity sun = start(new Intent(app(), SunPhotoActivity.class));
        addPhotos(sun);
        // The publish action first answers with an HTML page instead of JSON.
        HttpContext page = answer("homeApi/publishInteract", "text/html;charset=UTF-8", "<html><body>502 Bad Gateway</body></html>");
        try {
            sun.findViewById(R.id.tv_fctitlebar_right).performClick();
            // The wait dialog closes, but the composer stays open so the post can be sent again.
            waitUntil("the wait dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(sun.isFinishing());
        } finally {
            TestSupport.server().http().removeContext(page);
        }
        // Then it answers with JSON whose Content-Type names no charset; the upload is accepted
        // and the screen finishes.
        page = answer("homeApi/publishInteract", "application/json", "{\"code\":\"1\",\"success\":true,\"message\":\"\",\"data\":{}}");
        try {
            sun.findViewById(R.id.tv_fctitlebar_right).performClick();
            waitUntil("the upload", sun::isFinishing);
        } finally {
            TestSupport.server().http().removeContext(page);
        }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j67_templateCollage_everySlotFilled() {
        login(1);
        MainActivity main = discovery();
        feed(main, 3);
        // The second popup choice opens the template selection screen.
        Activity select = start(fromPopup(main, R.id.tvSunPhotoType).intent);
        shadowOf(select.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The first template holds two photos.
        select.findViewById(R.id.myImageView2).performClick(); // the first template: two photos
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("id", -1));
        // FORWARD_RESULT passes the composer's result straight to the discovery tab's original
        // request, past the template screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        Activity sun = start(next);
        // Fills only slot 1 of the template.
        sun.findViewById(R.id.myImageView1).performClick();
        pick(sun);
        View publish = sun.findViewById(R.id.tv_fctitlebar_right);
        // Publishing with an empty slot is refused.
        publish.performClick();
        waitUntil("the check", () -> "信息未填写完整".equals(ShadowToast.getTextOfLatestToast()));
        sun.findViewById(R.id.myImageView2).performClick();
        pick(sun);
        publish.performClick();
        waitUntil("the upload", sun::isFinishing);
        // The stored post keeps the template value and both photos.
        JsonObject p = post(4);
        assertEquals("2.1", State.str(p, "template"));
        assertEquals(2, p.getAsJsonArray("photos").size());
    }

    @Test
    public void j68_tags_historyAndTheChecks() {
        // User 2's earlier tags supply the history grid.
        login(2);
        Activity sun = start(new Intent(app(), SunPhotoActivity.class));
        sun.findViewById(R.id.tvTag).performClick();
        IntentForResult req = shadowOf(sun).getNextStartedActivityForResult();
        AddTagActivity tags = (AddTagActivity) start(req.intent);
        GridView history = tags.findViewById(R.id.gvPastRecords);
        // The history holds one earlier tag.
        waitUntil("the earlier tags", () -> history.getAdapter().getCount() == 1);
        history.performItemClick(null, 0, 0);
        // Tapping the same history tag twice adds it once; the second tap is refused.
        history.performItemClick(null, 0, 0);
        assertEquals("该标签已经添加", ShadowToast.getTextOfLatestToast());
        // Empty text is refused.
        addTag(tags, "");
        assertEquals("您的输入为空", ShadowToast.getTextOfLatestToast());
        // Eleven characters are refused; one tag can hold at most 10.
        addTag(tags, "一二三四五六七八九十一");
        assertEquals("单个标签最多10个字", ShadowToast.getTextOfLatestToast());
        addTag(tags, "早起");
        addTag(tags, "训练");
        // The history tag plus two typed tags reach the limit of three, so a fourth is refused.
        addTag(tags, "第四个");
        assertEquals("最多三个标签", ShadowToast.getTextOfLatestToast());
        tags.findViewById(R.id.tv_fctitlebar_right).performClick();
        Intent result = shadowOf(tags).getResultIntent();
        // The tags come back comma-joined in the order they were added.
        assertEquals("羽毛球,早起,训练", result.getStringExtra("tags"));
        // Delivered to the composer, they show as three tag views in that order.
        shadowOf(sun).receiveResult(req.intent, Activity.RESULT_OK, result);
        assertEquals(asList("羽毛球", "早起", "训练"), texts(sun.findViewById(R.id.llTags)));
    }

    @Test
    public void j69_placeFromTheMap() {
        Activity sun = start(new Intent(app(), SunPhotoActivity.class));
        // With no location fix, the location text shows a failure message asking to pick a place.
        assertEquals("定位失败,请点击重新选择位置", text(sun.getWindow().getDecorView(), R.id.tvLocation));
        // Location permissions are granted before the map screen opens.
        shadowOf(sun.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        sun.findViewById(R.id.tvLocation).performClick();
        IntentForResult req = shadowOf(sun).getNextStartedActivityForResult();
        Activity map = start(req.intent);
        ListView list = map.findViewById(R.id.locationList);
        waitUntil("the places around", () -> list.getAdapter().getCount() > 1);
        // The first entry offers hiding the location, ahead of the nearby places.
        assertEquals("我要隐身", ((PoiInfo) list.getAdapter().getItem(0)).name);
        map.findViewById(R.id.llTitleSearch).performClick();
        // A search with no text is refused.
        assertEquals("请输入地址搜索", ShadowToast.getTextOfLatestToast());
        // the map moves to the found places, and the list keeps them
        ((EditText) map.findViewById(R.id.edTitleKey)).setText("拙政园");
        map.findViewById(R.id.llTitleSearch).performClick();
        // After the search, the list's first entry is the place found.
        waitUntil("the search", () -> "拙政园".equals(((PoiInfo) list.getAdapter().getItem(0)).name));
        // Pauses 300 ms and checks again that moving the map to the found place did not replace
        // the list.
        TestSupport.waitFor(() -> false, 300);
        assertEquals("拙政园", ((PoiInfo) list.getAdapter().getItem(0)).name);
        list.performItemClick(null, 0, 0);
        // The map screen's result is handed back to the composer, which shows the chosen place.
        shadowOf(sun).receiveResult(req.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("拙政园", text(sun.getWindow().getDecorView(), R.id.tvLocation));
    }

    @Test
    public void expiredToken_postingAsksToLogIn() {
        login(1);
        // The stored token is replaced by one the server will not accept.
        SharedPreferencesUtil.setString(app(), "token", "expired");
        Activity sun = start(new Intent(app(), SunPhotoActivity.class));
        addPhotos(sun);
        sun.findViewById(R.id.tv_fctitlebar_right).performClick();
        waitUntil("the refusal", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal also starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(sun).getNextStartedActivity().getComponent().getClassName());
        // No post was stored: the server still has its three seeded posts.
        assertEquals(3, state().list("interacts").size());
    }

    // ---- helpers

    /** MainActivity with the settings the splash stores, on its 发现 tab. */
    private static MainActivity discovery() {
        // Stores the server's settings under key_system_setting, as the splash does, before
        // MainActivity reads them.
        SharedPreferencesUtil.setString(app(), "key_system_setting", state().obj("settings").toString());
        // setup() takes the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_bottom).findViewById(R.id.ll_parent)).getChildAt(3).performClick();
        return main;
    }

    private static BaseFragment interaction(MainActivity main) {
        // Null until the discovery fragment has built its pages, which is why callers wait on it.
        return ((DiscoverySlidingFragment) main.mDiscoveryFragment).mFirstFragment;
    }

    private static InteractionListAdapter feed(MainActivity main, int rows) {
        // The discovery fragment builds its pages after the tab click, so this waits for the
        // interaction page to appear.
        waitUntil("the 发现 tab", () -> interaction(main) != null);
        return feed(interaction(main), rows);
    }

    private static InteractionListAdapter feed(BaseFragment f, int rows) {
        // rows counts data rows only, since adapter() unwraps the footer; the ListView's own count
        // is one higher, as in 11 for a page of 10.
        waitUntil("the feed", () -> f.getView() != null && adapter(f).getCount() == rows);
        return adapter(f);
    }

    private static InteractionListAdapter adapter(BaseFragment f) {
        ListView lv = f.getView().findViewById(R.id.fg_second_listview);
        // The ListView wraps the feed adapter because of its footer; the cast fails if no wrapper
        // is present.
        return (InteractionListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    /** The title button's popup, one of its two choices: the screen the 发现 tab opens for its result. */
    private static IntentForResult fromPopup(MainActivity main, int choice) {
        // The title bar's right button opens the popup holding the two choices.
        main.mDiscoveryFragment.getView().findViewById(R.id.ll_fctitlebar_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        // The lower 16 bits must match the discovery fragment's request code.
        assertEquals(DiscoverySlidingFragment.RequestCode_SunPhoto, req.requestCode & 0xffff);
        return req;
    }

    /** The add tile of SunPhotoActivity's grid, then the picker. */
    private static void addPhotos(Activity sun) {
        // Storage reading is granted before the tap, as the template test also does before
        // picking.
        shadowOf(sun.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView grid = sun.findViewById(R.id.gvPic);
        // Tile 0 is the add tile.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivPic).performClick();
        pick(sun);
        // Two picked pictures plus the add tile make three tiles.
        assertEquals(3, grid.getAdapter().getCount());
    }

    /** The image selector stand-in answers the screen's request; its answer goes back to the screen. */
    private static void pick(Activity screen) {
        IntentForResult req = shadowOf(screen).getNextStartedActivityForResult();
        // Only create() runs: the selector sets its result while being created, so its result code
        // and intent are ready right after.
        Activity sel = Robolectric.buildActivity(ImageSelectorActivity.class, req.intent).create().get();
        // The selector's answer is handed back to the screen as the result of its request.
        shadowOf(screen).receiveResult(req.intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
    }

    /** The server answers the action with this page instead, until the context is removed. */
    private static HttpContext answer(String action, String type, String page) {
        // A context on the exact action path takes the requests for that action; creating one for
        // a path that is already registered throws, so each caller removes it before adding
        // another.
        return TestSupport.server().http().createContext("/ApiServer/" + action, ex -> {
            byte[] b = page.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            // The length is the UTF-8 byte count, not the character count, so a fixed-length
            // response stays correct for non-ASCII pages.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
    }

    private static void addTag(AddTagActivity a, String tag) {
        // The last child of the tag row is the add button.
        ViewGroup tags = (ViewGroup) ((ViewGroup) a.findViewById(R.id.llView)).getChildAt(0);
        tags.getChildAt(tags.getChildCount() - 1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The text is entered only when the tap opened a dialog; otherwise the caller checks the
        // toast the tap produced.
        if (d != null && d.isShowing()) {
            ((EditText) d.findViewById(R.id.etMessage)).setText(tag);
            // btnNegative is the dialog button that submits the entered tag.
            d.findViewById(R.id.btnNegative).performClick();
        }
    }

    private static JsonObject post(int id) {
        // Read under the lock because the server thread changes this list; j62 relies on it
        // returning null once a post is deleted.
        synchronized (state()) {
            return State.find(state().list("interacts"), "interactId", id);
        }
    }

    private static String text(View root, int id) {
        // The view with this id must be a TextView, or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

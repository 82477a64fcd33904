/*
 * Checks how the app starts. The splash (EntryActivity) must store the server's settings and the
 * location, then choose between the introduction and MainActivity after 1.5 s, and show a retry
 * path when the server is down or the settings can't be read. The tests also cover the
 * introduction's start button and the six main tabs. Most tests build the splash with Robolectric,
 * detect through settingsStored that the settings arrived, and advance the looper past the delay
 * before reading the started intent. The tab test reaches MainActivity the way the splash does,
 * taps each tab, and checks with assertShownAlone that only that tab's fragment is visible.
 */
package com.ixlenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlenix.avtivity.EntryActivity;
import com.ixlenix.avtivity.IntroductionActivity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.SystemInfoBean;
import com.ixlenix.fragment.DiscoverySlidingFragment;
import com.ixlenix.fragment.FifthFragment;
import com.ixlenix.fragment.FirstFragment;
import com.ixlenix.fragment.FourthFragment;
import com.ixlenix.fragment.SecondFragment;
import com.ixlenix.fragment.ThirdFragment;
import com.ixlenix.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J01 launch, J02 first-run introduction, and the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static boolean settingsStored() {
        // The settings count as stored once key_system_setting holds any text.
        return !SharedPreferencesUtil.getString(TestSupport.app(), "key_system_setting", "").isEmpty();
    }

    @Test
    public void j01_launch_storesSettingsAndLocation_thenIntroductionOnFirstRun() {
        // setup() takes the splash through its lifecycle to resumed.
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        TestSupport.waitUntil("the settings", StartTest::settingsStored);

        SystemInfoBean info = SharedPreferencesUtil.getSystemInfo(entry);
        assertEquals(6, info.getTab().size());
        assertEquals("首页", info.getTab().get(0).getName());
        assertTrue(info.getMatchFilters().size() >= 3);
        assertEquals(10, info.getSettingMenu().size());
        TestSupport.waitUntil("the location", () ->
                !SharedPreferencesUtil.getString(entry, "address_city", "").isEmpty()
                        && !SharedPreferencesUtil.getString(entry, "location_latitude", "").isEmpty());

        // the storage permission asked for; nothing else before the 1.5 s
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(entry).getNextStartedActivity().getAction());
        // The permission request must be the only activity started before the delay, so the queue
        // is now empty.
        assertNull(shadowOf(entry).getNextStartedActivity());
        // Advancing the looper 1.5 s fires the delayed move. Since isFirstRunApp was never
        // cleared, the next screen is the introduction.
        TestSupport.idleFor(1500);
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void j01_launch_afterFirstRun_opensMain() {
        // Clearing isFirstRunApp before the launch sends the splash to MainActivity instead of the
        // introduction.
        SharedPreferencesUtil.putBoolean("isFirstRunApp", false, TestSupport.app());
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        TestSupport.waitUntil("the settings", StartTest::settingsStored);
        TestSupport.idleFor(1500);
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j01_serverDown_showsRetry_andRetryLoads() {
        TestSupport.stopServer();
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        View retry = entry.findViewById(R.id.tvRefresh);
        // With the server stopped, the settings request fails and the retry and no-network views
        // appear. The 30 s limit allows for that failure to take a while.
        assertTrue("retry button", TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE, 30_000));
        assertEquals(View.VISIBLE, entry.findViewById(R.id.ivNoNetwork).getVisibility());
        assertFalse(settingsStored());

        // server() is called again so that the retry finds a server answering.
        TestSupport.server();
        retry.performClick();
        // The retry view hides itself at once, before the new request completes.
        assertEquals(View.GONE, retry.getVisibility());
        TestSupport.waitUntil("the settings", StartTest::settingsStored);
        TestSupport.idleFor(1500);
        assertEquals(IntroductionActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j01_unreadableSettings_showRetry() {
        synchronized (TestSupport.state()) {
            // A plain string in place of matchFilters makes the settings unreadable to the app, so
            // the splash shows retry and stores nothing.
            TestSupport.state().obj("settings").addProperty("matchFilters", "none");
        }
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        View retry = entry.findViewById(R.id.tvRefresh);
        TestSupport.waitUntil("retry button", () -> retry.getVisibility() == View.VISIBLE);
        assertFalse(settingsStored());
    }

    @Test
    public void j02_introduction_startButtonStoresFlagAndOpensMain() {
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class,
                new Intent(TestSupport.app(), IntroductionActivity.class)).setup().get();
        ViewPager pager = intro.findViewById(R.id.viewPage);
        assertEquals(3, pager.getAdapter().getCount());
        // On the last of the 3 pages (index 2), llStart shows, while the first-run flag stays true
        // until the button is tapped.
        pager.setCurrentItem(2);
        TestSupport.idleFor(100);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.llStart).getVisibility());
        assertTrue(SharedPreferencesUtil.getBoolean("isFirstRunApp", true, intro));

        intro.findViewById(R.id.imgStart).performClick();

        // Tapping start stores isFirstRunApp as false, which is what makes a later launch skip the
        // introduction.
        assertFalse(SharedPreferencesUtil.getBoolean("isFirstRunApp", true, intro));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void mainTabs_oneTabPerSettingsTab_eachShowsItsPage() {
        // the way the app gets there: the splash stores the settings and opens MainActivity
        SharedPreferencesUtil.putBoolean("isFirstRunApp", false, TestSupport.app());
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        TestSupport.waitUntil("the settings", StartTest::settingsStored);
        TestSupport.idleFor(1500);
        MainActivity main = (MainActivity) TestSupport.start(shadowOf(entry).getNextStartedActivity());

        // The tab row is tab_bottom's ll_parent. Its children are tapped by index in the order of
        // the texts listed.
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_bottom).findViewById(R.id.ll_parent);
        assertEquals(Arrays.asList("首页", "赛事", "培训", "发现", "资讯", "我的"), TestSupport.texts(tabs));
        assertTrue(main.mFirstFragment instanceof FirstFragment);
        assertTrue(main.mSecondFragment instanceof SecondFragment);
        assertTrue(main.mThirdFragment instanceof ThirdFragment);
        assertTrue(main.mDiscoveryFragment instanceof DiscoverySlidingFragment);
        assertTrue(main.mFifthFragment instanceof FifthFragment);
        // This shows how fields map to tabs: mDiscoveryFragment is the 4th tab, mFifthFragment the
        // 5th and mFourthFragment the last.
        assertTrue(main.mFourthFragment instanceof FourthFragment);

        // 首页: one view per module getTabContent answers for tk home, with the titles
        JsonArray home = TestSupport.state().obj("tabContent").getAsJsonArray("home");
        // modules gives -1 until the fragment has a view, so this wait can't pass on a missing
        // view.
        TestSupport.waitUntil("the home modules", () -> modules(main.mFirstFragment) == home.size());
        assertTrue(TestSupport.texts(main.mFirstFragment.getView()).containsAll(titles(home)));

        // 赛事: the three filters from the settings
        tap(tabs, 1);
        assertShownAlone(main, main.mSecondFragment);
        assertTrue(TestSupport.texts(main.mSecondFragment.getView()).containsAll(Arrays.asList("赛事", "地区", "项目", "级别")));

        // 培训: its own modules (tk train)
        tap(tabs, 2);
        assertShownAlone(main, main.mThirdFragment);
        JsonArray train = TestSupport.state().obj("tabContent").getAsJsonArray("train");
        TestSupport.waitUntil("the train modules", () -> modules(main.mThirdFragment) == train.size());
        assertTrue(TestSupport.texts(main.mThirdFragment.getView()).containsAll(titles(train)));

        // 发现: the feed and 惠玩
        tap(tabs, 3);
        assertShownAlone(main, main.mDiscoveryFragment);
        assertTrue(TestSupport.texts(main.mDiscoveryFragment.getView()).containsAll(Arrays.asList("互动", "惠玩")));

        // 资讯: titled by the tab, with 新闻 and 互动
        tap(tabs, 4);
        assertShownAlone(main, main.mFifthFragment);
        assertTrue(TestSupport.texts(main.mFifthFragment.getView()).containsAll(Arrays.asList("资讯", "新闻", "互动")));

        // 我的: logged out, with the menu names from the settings
        tap(tabs, 5);
        assertShownAlone(main, main.mFourthFragment);
        assertTrue(TestSupport.texts(main.mFourthFragment.getView()).containsAll(Arrays.asList("点击登录", "课程", "钱包", "设置")));

        // back to 首页: the same page, kept
        tap(tabs, 0);
        assertShownAlone(main, main.mFirstFragment);
        // Coming back shows the same fragment with its modules kept, not rebuilt from nothing.
        assertEquals(home.size(), modules(main.mFirstFragment));
    }

    /** The titles the module views show (the module types with a title row). */
    private static List<String> titles(JsonArray modules) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : modules) {
            JsonObject m = e.getAsJsonObject();
            if (Arrays.asList("13", "14", "34", "35", "36", "37").contains(m.get("type").getAsString())) {
                out.add(m.get("name").getAsString());
            }
        }
        // Fails when no module has a titled type, since containsAll on an empty list would always
        // pass.
        assertFalse(out.isEmpty());
        return out;
    }

    private static int modules(BaseFragment f) {
        // -1 marks a fragment that has no view yet, as distinct from a view with no modules.
        return f.getView() == null ? -1 : ((LinearLayout) f.getView().findViewById(R.id.ll_parent)).getChildCount();
    }

    private static void tap(ViewGroup tabs, int i) {
        tabs.getChildAt(i).performClick();
        // The condition never holds, so the app runs for 200 ms and the tab switch can complete.
        TestSupport.waitFor(() -> false, 200);
    }

    private static void assertShownAlone(MainActivity main, BaseFragment shown) {
        for (BaseFragment f : Arrays.asList(main.mFirstFragment, main.mSecondFragment, main.mThirdFragment,
                main.mDiscoveryFragment, main.mFifthFragment, main.mFourthFragment)) {
            // A fragment counts as visible only when it is added, not hidden, has a view, and that
            // view is shown. Each fragment's visibility must equal whether it is the expected one,
            // and the failure names its class.
            boolean visible = f.isAdded() && !f.isHidden() && f.getView() != null && f.getView().isShown();
            assertEquals(f.getClass().getSimpleName(), f == shown, visible);
        }
        assertNotNull(shown.getView());
    }
}
